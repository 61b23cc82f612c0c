/*
 * Drives the video list on the main screen's second tab under Robolectric, with media files
 * registered through AppHost before launch. One test follows a row click into the player and
 * checks the path and duration it receives. One deletes a video from a row's menu and then pulls
 * to refresh so that a newly added file appears. One renames through the long-press menu, first
 * with a blank name and then with a real one.
 */
package com.evvara.player.videos;

import static com.evvara.player.videos.AppHost.row;
import static com.evvara.player.videos.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvara.player.videos.activity.MainActivity;
import com.evvara.player.videos.activity.VideoPlayActivity;
import com.evvara.player.videos.views.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void theVideoTabListsTheVideosAndPlaysTheOneClicked() throws Exception {
        AppHost.addMedia("Camera/Birthday.mkv", 30000L, null, null);
        File holiday = AppHost.addMedia("Movies/Holiday.mp4", 60000L, null, null);
        MainActivity main = AppHost.launch().get();
        ListView videos = AppHost.tab(main, 1).findViewById(R.id.listview);
        // Both registered files are listed, Birthday first and Holiday second.
        assertEquals(2, videos.getCount());
        assertEquals("Holiday.mp4", text(row(videos, 1), R.id.video_title));
        // The file on disk is one byte long, so FileUtils.getFileSize never divides by 1024 and
        // gives 1 as "1.00B". The 60000 passed to addMedia is the duration, as the player check
        // below shows.
        assertEquals("1.00B", text(row(videos, 1), R.id.video_size));

        row(videos, 1).performClick();
        VideoPlayActivity player = AppHost.startNext();
        // The clicked row's position travels in the intent under "video_fragment_position",
        // defaulting to -1 when absent.
        assertEquals(1, player.getIntent().getIntExtra("video_fragment_position", -1));
        VideoView video = player.findViewById(R.id.video);
        assertEquals(holiday.getAbsolutePath(), video.jzDataSource.getCurrentUrl());
        // The duration is read only after the surface is shown, so the player has opened the
        // source by then.
        AppHost.showSurface(video);
        assertTrue(video.getDuration() == 60000);
    }

    @Test
    public void moreDeletesAVideoAndPullingRefreshesTheList() throws Exception {
        File birthday = AppHost.addMedia("Camera/Birthday.mkv", 30000L, null, null);
        AppHost.addMedia("Movies/Holiday.mp4", 60000L, null, null);
        MainActivity main = AppHost.launch().get();
        // Child 1 of the navigation bar is the tab strip, because EasyNavigationBar adds its
        // fragment container first; child 1 of the strip is the video tab, whose click shows that
        // fragment.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1);
        tabs.getChildAt(1).performClick();
        ListView videos = AppHost.tab(main, 1).findViewById(R.id.listview);

        row(videos, 0).findViewById(R.id.more_menu).performClick();
        // The file is gone as soon as the dialog item is clicked, but the list shrinks later, so
        // the count is polled rather than read at once.
        AppHost.clickInDialog(R.id.delete_layout);
        assertFalse(birthday.exists());
        assertTrue(AppHost.runUntil(() -> videos.getCount() == 1));

        // Trip is added after the list was built, so only the refresh can bring it in: Holiday
        // plus Trip makes 2.
        AppHost.addMedia("Movies/Trip.mp4", 90000L, null, null);
        SwipeRefreshLayout pull = AppHost.tab(main, 1).findViewById(R.id.pull_to_refresh);
        AppHost.pull(pull);
        // The refresh's work off the main thread is done; the spinner stays until the list shows it.
        Thread.sleep(500);
        // The spinner still being on after the sleep shows that it is cleared only when the main
        // thread shows the new list.
        assertTrue(pull.isRefreshing());
        assertTrue(AppHost.runUntil(() -> !pull.isRefreshing()));
        assertEquals(2, videos.getCount());
    }

    @Test
    public void aLongPressOpensTheMenuWhoseRenameTakesTheTypedName() throws Exception {
        File birthday = AppHost.addMedia("Camera/Birthday.mkv", 30000L, null, null);
        AppHost.addMedia("Movies/Holiday.mp4", 60000L, null, null);
        MainActivity main = AppHost.launch().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1)).getChildAt(1).performClick();
        // The condition never holds, so the result is ignored; the call is made for the queued
        // work it lets run.
        AppHost.runUntil(() -> false);
        ListView videos = AppHost.tab(main, 1).findViewById(R.id.listview);

        // Toasts are counted from here, so those shown earlier do not affect the check.
        int toasts = ShadowToast.shownToastCount();
        // A blank name leaves the file in place and shows exactly one toast.
        rename(videos, "  ");
        assertTrue(birthday.exists());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        rename(videos, "Clip");
        assertFalse(birthday.exists());
        // The new name keeps the same folder and gets ".mp4" appended, even though the file was a
        // .mkv.
        assertTrue(new File(birthday.getParentFile(), "Clip.mp4").exists());
        // Row 0 now shows the new name, so the list was refreshed after the rename.
        assertEquals("Clip.mp4", text(row(videos, 0), R.id.video_title));
    }

    /** A long press on the first row shown, "rename" in its menu, then the name typed and confirmed. */
    private static void rename(ListView videos, String name) {
        videos.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The long-press menu has three items, and item 0 is rename.
        assertEquals(3, menu.getListView().getCount());
        menu.getListView().performItemClick(null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is the first child of the dialog's androidx.appcompat custom panel.
        ViewGroup custom = ask.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(name);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the rename and any list refresh or toast run before the caller checks them.
        AppHost.runUntil(() -> false);
    }
}
