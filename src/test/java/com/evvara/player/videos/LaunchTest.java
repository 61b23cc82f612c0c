/*
 * Covers the launch path through SplashActivity. With storage permission granted, the splash scans
 * media, binds PlayerService and opens MainActivity after its delay. When permission is denied,
 * the splash finishes with nothing scanned. A deep link opens VideoPlayActivity directly on its
 * content, and on MainActivity the navigation bar switches between the tab fragments. Each test
 * starts the splash through AppHost, which registers the service binder first.
 */
package com.evvara.player.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.evvara.player.videos.activity.MainActivity;
import com.evvara.player.videos.activity.SplashActivity;
import com.evvara.player.videos.activity.VideoPlayActivity;
import com.evvara.player.videos.manager.AppCache;
import com.evvara.player.videos.manager.VideoManager;
import com.evvara.player.videos.service.PlayerService;
import com.evvara.player.videos.views.VideoView;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void grantedScansStartsTheServiceAndOpensMainAfterThreeSeconds() throws Exception {
        AppHost.addMedia("Movies/Holiday.mp4", 60000L, null, null);
        AppHost.addMedia("Music/song.mp3", 180000L, "Song", "Alice");
        AppHost.addMedia("Music/beep.mp3", 3000L, "Beep", "Nobody");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = AppHost.startSplash(AppHost.launcherIntent()).get();

        // 2.9 seconds of clock are not yet enough for the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        // One track, not two: beep.mp3 at 3000 ms is left out of the music list, and song.mp3 at
        // 180000 ms is kept.
        assertTrue(AppHost.runUntil(() -> AppCache.getLocalMusicList().size() == 1));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        // Holiday.mp4 is the first entry in VideoManager's list after the scan.
        assertEquals("Holiday.mp4", VideoManager.getInstance().getVideoList().get(0).getName());
        assertEquals("Alice", AppCache.getLocalMusicList().get(0).getArtist());
        // The binder registered by startSplash has reached AppCache.
        assertTrue(AppCache.getPlayService() != null);
    }

    @Test
    public void deniedFinishesTheSplashAndScansNothing() {
        // The permission library asks through its BridgeService, bound by an action in the app's
        // package; registering that binder lets the request reach the library's permission
        // activity.
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        Intent bridgeIntent = new Intent("com.evvara.player.videos.andpermission.bridge").setPackage(AppHost.app().getPackageName());
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindServiceForIntent(bridgeIntent,
                new ComponentName(AppHost.app(), BridgeService.class), bridge.onBind(bridgeIntent));
        SplashActivity splash = AppHost.startSplash(AppHost.launcherIntent()).get();

        // Waits until the bridge has started its permission activity, then builds it.
        AppHost.runUntil(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Activity bridgeActivity = AppHost.startNext();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Answers request code 1 with both permissions denied, as a user who taps deny would.
        bridgeActivity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertTrue(AppHost.runUntil(splash::isFinishing));
        AppHost.runUntil(() -> false);
        // No service was bound, and the loop drains every started-service intent, so none of them
        // may be PlayerService.
        assertNull(AppCache.getPlayService());
        for (Intent started; (started = shadowOf(AppHost.app()).getNextStartedService()) != null; ) {
            assertFalse(started.getComponent() != null && started.getComponent().getClassName().equals(PlayerService.class.getName()));
        }
    }

    @Test
    public void deepLinkOpensThePlayerOnItsContent() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The query gives type video and a content path; no surface is handed to the player, so it
        // stays at STATE_PREPARING.
        ActivityController<SplashActivity> splash = AppHost.startSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("evvaraplayer://play?type=video&content=/sdcard/clip.mp4")));

        VideoPlayActivity player = AppHost.startNext();
        assertEquals("video", player.getIntent().getStringExtra("play_type"));
        VideoView video = player.findViewById(R.id.video);
        assertEquals("/sdcard/clip.mp4", video.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.STATE_PREPARING, video.state);

        // Android destroys the finished splash, and no main screen comes to cover the player.
        splash.pause().stop().destroy();
        AppHost.runUntil(() -> false);
        // startNext already took the player's intent off the queue, so null means nothing else was
        // started.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void deepLinkWithoutContentOpensNoPlayer() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without a content parameter the link is handled as a normal launch, and MainActivity
        // follows the splash.
        SplashActivity splash = AppHost.startSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("evvaraplayer://play?type=video"))).get();

        AppHost.runUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTabClickShowsItsFragmentAndHidesTheOthers() {
        MainActivity main = AppHost.launch().get();
        // The tab buttons are navigationBar's second child, and the button at index 1 is the Video
        // tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1);

        tabs.getChildAt(1).performClick();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Only the clicked tab's fragment is shown, since the fragments are listed in tab order.
        assertTrue(fragments.get(0).isHidden());
        assertFalse(fragments.get(1).isHidden());
        assertTrue(fragments.get(2).isHidden());
    }
}
