/*
 * Covers MainActivity's Finished tab, which lists video folders under a "Recent Added" header,
 * together with DirInnerActivity and the player it opens. Each test puts two videos in Movies and
 * one in Camera, launches the app, clicks rows built by the list's adapter, and builds each
 * activity the app starts with AppHost.next or startNext. The resume test plays a video for five
 * seconds of clock so the tab can show where it stopped.
 */
package com.evvara.player.videos;

import static com.evvara.player.videos.AppHost.row;
import static com.evvara.player.videos.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evvara.player.videos.activity.DirInnerActivity;
import com.evvara.player.videos.activity.MainActivity;
import com.evvara.player.videos.activity.VideoPlayActivity;
import com.evvara.player.videos.views.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FinishedTest {

    /**
     * Kept so the tests can check paths, and whether files still exist, after renames and deletes.
     */
    private File holiday;
    private File trip;

    private ActivityController<MainActivity> launch() throws Exception {
        holiday = AppHost.addMedia("Movies/Holiday.mp4", 60000L, null, null);
        trip = AppHost.addMedia("Movies/Trip.mp4", 90000L, null, null);
        AppHost.addMedia("Camera/Birthday.mkv", 30000L, null, null);
        return AppHost.launch();
    }

    @Test
    public void foldersAreListedAndAFolderOpensItsVideos() throws Exception {
        ListView folders = AppHost.tab(launch().get(), 0).findViewById(R.id.listview);
        // Three rows: the Recent Added header, then one row per folder, Camera before Movies.
        assertEquals(3, folders.getCount());
        assertEquals("Recent Added", text(row(folders, 0), R.id.directory_name));
        assertEquals("Camera", text(row(folders, 1), R.id.directory_name));
        // Movies holds Holiday.mp4 and Trip.mp4, hence 2.
        assertEquals("2", text(row(folders, 2), R.id.video_num));
        // Rows the list recycles between "Recent Added" and a folder take the new row's button
        // and click.
        View recycled = folders.getAdapter().getView(1, row(folders, 0), folders);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.more).getVisibility());
        folders.getAdapter().getView(0, recycled, folders).performClick();
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        // Row 2 is Movies; its click starts DirInnerActivity, whose title bar shows the folder
        // name.
        row(folders, 2).performClick();
        DirInnerActivity dir = AppHost.startNext();
        assertEquals("Movies", text(dir.findViewById(R.id.title_bar), R.id.title));
        ListView videos = dir.findViewById(R.id.listview);
        // Row 1 in Movies is Trip.mp4, and its size is the one byte that addMedia writes.
        assertEquals("Trip.mp4", text(row(videos, 1), R.id.video_title));
        assertEquals("1.00B", text(row(videos, 1), R.id.video_size));

        row(videos, 1).performClick();
        VideoPlayActivity player = AppHost.startNext();
        // The player gets the row's index as inner_video_position and plays the file's absolute
        // path.
        assertEquals(1, player.getIntent().getIntExtra("inner_video_position", -1));
        assertEquals(trip.getAbsolutePath(), ((VideoView) player.findViewById(R.id.video)).jzDataSource.getCurrentUrl());
    }

    @Test
    public void moreSharesRenamesAndDeletes() throws Exception {
        ListView folders = AppHost.tab(launch().get(), 0).findViewById(R.id.listview);
        // Opens the more dialog for Movies; sharing from it starts a chooser whose wrapped intent
        // carries a stream Uri from the app's file provider authority.
        row(folders, 2).findViewById(R.id.more).performClick();
        AppHost.clickInDialog(R.id.share_layout);
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.evvara.player.videos.fileProvider", shared.getAuthority());

        // The reused dialog acts on the folder it was opened for last, not on Movies.
        row(folders, 1).findViewById(R.id.more).performClick();
        AppHost.clickInDialog(R.id.delete_layout);
        // Camera is deleted while Movies stays, and the list drops to two rows once the app has
        // updated it.
        assertFalse(new File(holiday.getParentFile().getParentFile(), "Camera").exists());
        assertTrue(holiday.getParentFile().exists());
        assertTrue(AppHost.runUntil(() -> folders.getAdapter().getCount() == 2));

        // After the delete, row 1 is Movies.
        row(folders, 1).performClick();
        DirInnerActivity dir = AppHost.startNext();
        ListView videos = dir.findViewById(R.id.listview);
        row(videos, 0).findViewById(R.id.more_menu).performClick();
        // The rename removes Holiday.mp4 and leaves a file named "coming soon..." in Movies.
        AppHost.clickInDialog(R.id.rename_layout);
        assertFalse(holiday.exists());
        assertTrue(new File(holiday.getParentFile(), "coming soon...").exists());

        row(videos, 1).findViewById(R.id.more_menu).performClick();
        AppHost.clickInDialog(R.id.delete_layout);
        assertFalse(trip.exists());
        // The delete also updates the shown list, which falls from two rows to one.
        assertEquals(1, videos.getCount());

        // Deleting the last folder that holds videos empties the list.
        row(folders, 1).findViewById(R.id.more).performClick();
        AppHost.clickInDialog(R.id.delete_layout);
        assertTrue(AppHost.runUntil(() -> folders.getCount() == 0));
    }

    @Test
    public void thePositionReachedShowsTheResumeHeaderWhichPlaysOnFromThere() throws Exception {
        ActivityController<MainActivity> main = launch();
        ListView videos = AppHost.tab(main.get(), 1).findViewById(R.id.listview);
        // The Video tab's row 1 is the video that the header later names as Holiday.mp4.
        row(videos, 1).performClick();
        ActivityController<VideoPlayActivity> player = AppHost.next();
        // Main is paused and stopped as Android would do when the player covers it, then restarted
        // after the player pauses, so the tab is read after playback has stopped.
        main.pause().stop();
        AppHost.showSurface(player.get().findViewById(R.id.video));
        // Five seconds of clock while playing put the position at 5000 ms of the 60000 ms file,
        // shown as 00:05/01:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.pause();
        main.restart().resume();

        ListView folders = AppHost.tab(main.get(), 0).findViewById(R.id.listview);
        View header = row(folders, 0);
        assertEquals("Holiday.mp4", text(header, R.id.video_name));
        assertEquals("00:05/01:00", text(header, R.id.played_time));
        header.performClick();
        VideoPlayActivity resumed = AppHost.startNext();
        VideoView video = resumed.findViewById(R.id.video);
        AppHost.showSurface(video);
        // At least 5000 ms once playing again, so playback went on from the point reached rather
        // than from zero.
        assertTrue(video.getCurrentPositionWhenPlaying() >= 5000);
    }
}
