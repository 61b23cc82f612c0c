/*
 * Sets up and drives a Robolectric device for the app's tests. It fakes media files on external
 * storage and gives their metadata to the shadow retriever and player, binds PlayerService by
 * hand, builds the activities the app starts from their intents, and advances the main looper's
 * clock. A test calls addMedia first, then launch or startSplash, then next or startNext for each
 * screen the app opens, with runUntil between steps so posted work and timers run. The static Jzvd
 * and AppCache fields are cleared in startSplash before every start.
 */
package com.evvara.player.videos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.SurfaceTexture;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvara.player.videos.activity.MainActivity;
import com.evvara.player.videos.activity.SplashActivity;
import com.evvara.player.videos.manager.AppCache;
import com.evvara.player.videos.service.PlayerService;
import com.evvara.player.videos.views.VideoView;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device's part under Robolectric, shared by the tests and AppRunner: storage, the media
 * layer, service binding, the clock and what a screen shows.
 */
public final class AppHost {

    private AppHost() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Puts a file on external storage and tells the media layer its duration, title and artist
     * (any may be null).
     */
    public static File addMedia(String path, Long durationMs, String title, String artist) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates missing folders such as Movies; the result is ignored, since an existing folder
        // also makes mkdirs return false.
        file.getParentFile().mkdirs();
        // A new file gets a single zero byte, so its size is 1, which FinishedTest reads as 1.00B;
        // an existing file keeps its content.
        if (!file.exists()) {
            Files.write(file.toPath(), new byte[]{0});
        }
        // Metadata is keyed by the absolute path, so the app must open the file by that same path
        // for the shadows to answer.
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        // With no duration neither shadow gets a duration or a MediaInfo, so only the title and
        // artist, if given, are known.
        if (durationMs != null) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            // The duration is cast to int, and 0 is the preparation delay, so prepare completes at
            // once.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs.intValue(), 0);
            // The first frame shows as soon as a video starts.
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            ShadowMediaPlayer.addMediaInfo(source, info);
        }
        if (title != null) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        }
        if (artist != null) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        }
        return file;
    }

    /**
     * What Android does when the app binds PlayerService: it creates the service and hands its
     * binder over.
     */
    public static PlayerService registerPlayerService() {
        // The service is created but not started; binding then hands back this instance's binder,
        // so the app and the test hold the same service object.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), PlayerService.class), service.onBind(new Intent()));
        return service;
    }

    /**
     * Starts SplashActivity with the intent, as Android does, with PlayerService ready to bind
     * and nothing held from an earlier run of the app.
     */
    public static ActivityController<SplashActivity> startSplash(Intent intent) {
        // Cleared so the splash sees no bound service and no current player left from a previous
        // launch.
        AppCache.setPlayService(null);
        Jzvd.CURRENT_JZVD = null;
        registerPlayerService();
        // setup runs create, start, post-create, resume and visible, so the splash's onCreate work
        // has begun when this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    public static Intent launcherIntent() {
        // Matches what the launcher sends: ACTION_MAIN with CATEGORY_LAUNCHER, aimed at
        // SplashActivity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), SplashActivity.class);
    }

    /**
     * The launch a user makes, storage permission allowed: the splash, then MainActivity with its
     * tabs' data loaded.
     */
    public static ActivityController<MainActivity> launch() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = startSplash(launcherIntent()).get();
        // Waits for the splash to finish after its delay, at most runUntil's ten seconds of clock.
        runUntil(splash::isFinishing);
        ActivityController<MainActivity> main = next();
        // A condition that never holds makes runUntil take all hundred steps, ten seconds of
        // clock, so scans and posted updates finish before the tabs are read.
        runUntil(() -> false);
        return main;
    }

    /**
     * What the display does for a player view: hands it a surface to draw on, so that its video
     * starts.
     */
    public static void showSurface(VideoView video) {
        // Cleared so a surface saved by an earlier player view is not reused for this one.
        JZMediaInterface.SAVED_SURFACE = null;
        // Calls the texture view's listener directly, as the display would when the surface is
        // created.
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // Returns once the player reaches STATE_PLAYING, or after ten seconds of clock if it never
        // does; the caller is not told which.
        runUntil(() -> video.state == Jzvd.STATE_PLAYING);
    }

    /**
     * The view of MainActivity's tab at position: 0 Finished, 1 Video, 2 Music.
     */
    public static View tab(MainActivity main, int position) {
        // Relies on the fragment manager listing the tab fragments in the order MainActivity added
        // them.
        return main.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /**
     * The row view at position of a list, as the list shows it, to read or click.
     */
    public static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a fresh row on each call, so two
        // calls give two different views of the same row.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the found view is not a TextView, and NullPointerException
        // if no view with that id is under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A pull on the refresh layout: its spinner's animation needs a display that draws, so the
     * spinner is shown and the refresh listener it would call at the end is called here. The
     * clock is left to the caller.
     */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // mListener is the private field that holds the listener set with setOnRefreshListener; if
        // none was set, onRefresh below throws NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Clicks an item of the "more" dialog that is showing.
     */
    public static void clickInDialog(int id) {
        // Acts on the dialog Robolectric recorded last, so a dialog the app reuses is found as
        // long as it was the one shown last.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Lets the full ten seconds pass so work the click starts, such as a delete and the rescan
        // after it, completes.
        runUntil(() -> false);
    }

    /**
     * Lets the main looper and the clock run in steps of 100 ms until the condition holds, for at
     * most ten seconds of both.
     */
    public static boolean runUntil(BooleanSupplier condition) {
        // Each step moves the main looper's clock by 100 ms, then sleeps 20 ms of real time so
        // pool threads can post their results; 100 steps give 10 s of clock and about 2 s of real
        // time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs tasks already due without moving the clock, so work posted during the
        // final step does not stay pending.
        shadowOf(Looper.getMainLooper()).idle();
        // Callers that only want time to pass give a condition that is always false and ignore
        // this result.
        return condition.getAsBoolean();
    }

    /**
     * Builds, starts and shows the activity that was started last, as Android would.
     */
    public static <T extends Activity> T startNext() {
        // The same as next, but returns the activity itself.
        return AppHost.<T>next().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next() {
        // getNextStartedActivity takes the intent off the queue, so each started activity is built
        // once; if none was started the intent is null and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        try {
            // The class comes from the intent's explicit component; the unchecked cast relies on
            // the caller's T matching it.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The shown views under root, one a line: class, id name, text; a list's rows below it.
     */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        // Ids whose top byte is zero, such as those from View.generateViewId, are not resource
        // ids, so only ids with a package byte are looked up by name.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 != 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        // Lists are described through their adapter rather than their laid-out children, so every
        // row shows, even ones that would be off screen.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                out.append(indent).append("  row ").append(i).append(":\n");
                // Each row sits four spaces in, under a two-space "row i:" line.
                describe(list.getAdapter().getView(i, null, list), indent + "    ", out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
