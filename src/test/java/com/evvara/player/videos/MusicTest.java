/*
 * Covers the Music tab. Three tracks are added, one of them 3000 ms long, which the list leaves
 * out; the app is then launched and the tab opened. Clicking a row starts playback in the play
 * bar, and its time text and its next, pause and close buttons are checked as the looper clock
 * moves. At the end of a track the next one plays, and the more dialog and pull to refresh change
 * the list.
 */
package com.evvara.player.videos;

import static com.evvara.player.videos.AppHost.row;
import static com.evvara.player.videos.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvara.player.videos.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * The two durations are parameters, so a test can pick long tracks or ones that end within
     * seconds.
     */
    private View openMusicTab(long firstDuration, long secondDuration) throws Exception {
        AppHost.addMedia("Music/a.mp3", firstDuration, "First", "Alice");
        AppHost.addMedia("Music/b.mp3", secondDuration, "Second", "Bob");
        AppHost.addMedia("Music/beep.mp3", 3000L, "Beep", "Nobody");
        MainActivity main = AppHost.launch().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1)).getChildAt(2).performClick();
        AppHost.runUntil(() -> false);
        return AppHost.tab(main, 2);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aClickPlaysTheTrackInThePlayBarWhoseControlsWork() throws Exception {
        View tab = openMusicTab(180000L, 200000L);
        ListView list = tab.findViewById(R.id.listview);
        // Two rows, because beep.mp3 is not listed.
        assertEquals(2, list.getCount());
        assertEquals("Alice", text(row(list, 0), R.id.singer));

        row(list, 0).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.play_bar).getVisibility());
        assertEquals("First", text(tab.findViewById(R.id.play_bar), R.id.music_name));
        // The playing row's name takes the playing colour.
        assertEquals(tab.getResources().getColor(R.color.music_playing_color),
                ((TextView) row(list, 0).findViewById(R.id.music_name)).getCurrentTextColor());
        idle(3);
        // After three seconds the time reads 00:02 or 00:03 of 180000 ms, shown as 03:00, which
        // allows for when the count starts.
        assertTrue(text(tab, R.id.played_time).matches("00:0[23]/03:00"));

        tab.findViewById(R.id.next).performClick();
        assertEquals("Second", text(tab.findViewById(R.id.play_bar), R.id.music_name));
        AppHost.runUntil(() -> false);
        // Next from the last track wraps round to the first.
        tab.findViewById(R.id.next).performClick();
        assertEquals("First", text(tab.findViewById(R.id.play_bar), R.id.music_name));

        AppHost.runUntil(() -> false);
        // play_control pauses here, so three more seconds leave the time text unchanged.
        tab.findViewById(R.id.play_control).performClick();
        String paused = text(tab, R.id.played_time);
        idle(3);
        assertEquals(paused, text(tab, R.id.played_time));
        AppHost.runUntil(() -> false);
        tab.findViewById(R.id.close).performClick();
        // Close hides the play bar.
        assertEquals(View.GONE, tab.findViewById(R.id.play_bar).getVisibility());
    }

    @Test
    public void atATracksEndTheNextPlaysAndTheTabFollows() throws Exception {
        View tab = openMusicTab(11000L, 12000L);
        ListView list = tab.findViewById(R.id.listview);
        // Row 1 is Second, 12000 ms long; after 13 seconds it has ended and playback has wrapped
        // to First.
        row(list, 1).performClick();
        idle(13);
        assertEquals("First", text(tab.findViewById(R.id.play_bar), R.id.music_name));
        idle(3);
        // First is 11000 ms, shown as 00:11.
        assertTrue(text(tab, R.id.played_time).matches("00:0[23]/00:11"));
    }

    @Test
    public void moreDeletesTheTrackOpenedLastAndPullingScansTheMusicAgain() throws Exception {
        View tab = openMusicTab(180000L, 200000L);
        ListView list = tab.findViewById(R.id.listview);
        row(list, 0).findViewById(R.id.more).performClick();
        // The first dialog is cancelled, so the delete acts on b.mp3, the track opened last.
        AppHost.clickInDialog(R.id.cancel);
        row(list, 1).findViewById(R.id.more).performClick();
        AppHost.clickInDialog(R.id.delete_layout);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        assertFalse(new File(music, "b.mp3").exists());
        assertTrue(new File(music, "a.mp3").exists());
        assertTrue(AppHost.runUntil(() -> list.getCount() == 1));

        AppHost.addMedia("Music/c.mp3", 60000L, "Third", "Carol");
        // The pull rescans, and c.mp3, added meanwhile, brings the list back to two rows and a
        // "complete" toast.
        AppHost.pull(tab.findViewById(R.id.refreshlayout));
        assertTrue(AppHost.runUntil(() -> list.getCount() == 2));
        assertEquals("complete", ShadowToast.getTextOfLatestToast());

        // A rescan that finds fewer tracks leaves the playing one in the play bar; a click plays
        // from the list shown.
        row(list, 1).performClick();
        // Row 1 is Third; its file is deleted while it plays, and a second pull shrinks the list
        // to one row.
        assertTrue(new File(music, "c.mp3").delete());
        AppHost.pull(tab.findViewById(R.id.refreshlayout));
        assertTrue(AppHost.runUntil(() -> list.getCount() == 1));
        idle(2);
        assertEquals("Third", text(tab.findViewById(R.id.play_bar), R.id.music_name));
        // The play bar keeps Third's length, 60000 ms, shown as 01:00.
        assertTrue(text(tab, R.id.played_time).endsWith("/01:00"));
        row(list, 0).performClick();
        assertEquals("First", text(tab.findViewById(R.id.play_bar), R.id.music_name));
    }
}
