/*
 * Runs the search screen under Robolectric, from the search button on the main screen's first tab
 * to playback. Three videos are registered before launch. The test checks that a query filters
 * them and tints the matched part of each title, that clearing empties both the query and the
 * list, and that clicking a result hands that video to the player.
 */
package com.evvara.player.videos;

import static com.evvara.player.videos.AppHost.row;
import static com.evvara.player.videos.AppHost.text;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvara.player.videos.activity.VideoPlayActivity;
import com.evvara.player.videos.activity.VideoSearchActivity;
import com.evvara.player.videos.model.LocalVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typedWordsListTheMatchingVideosTintedAndAClickPlaysOne() throws Exception {
        AppHost.addMedia("Camera/Birthday.mkv", 30000L, null, null);
        AppHost.addMedia("Movies/Holiday.mp4", 60000L, null, null);
        // Only Trip's file is kept, because its absolute path is what the player must receive at
        // the end.
        File trip = AppHost.addMedia("Movies/Trip.mp4", 90000L, null, null);
        AppHost.tab(AppHost.launch().get(), 0).findViewById(R.id.search).performClick();
        VideoSearchActivity search = AppHost.startNext();
        EditText words = search.findViewById(R.id.search_edit);
        ListView list = search.findViewById(R.id.listview);

        // Upper-case DAY still matches Birthday and Holiday but not Trip, so the match ignores
        // case and the count is 2.
        words.setText("DAY");
        assertEquals(2, list.getCount());
        // Holiday being row 1 means Birthday is listed ahead of it.
        assertEquals("Holiday.mp4", text(row(list, 1), R.id.video_title));
        Spanned title = (Spanned) ((TextView) row(list, 1).findViewById(R.id.video_title)).getText();
        ForegroundColorSpan tint = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // In "Holiday" the letters run H0 o1 l2 i3 d4, so the tint starts at 4, where "day"
        // begins; only the first span is checked.
        assertEquals(4, title.getSpanStart(tint));
        assertEquals(search.getResources().getColor(R.color.search_marked_keyword_color), tint.getForegroundColor());

        search.findViewById(R.id.clear).performClick();
        assertEquals("", words.getText().toString());
        // An empty query lists no rows rather than every video.
        assertEquals(0, list.getCount());

        words.setText("trip");
        // Only Trip matches "trip", so it is row 0.
        row(list, 0).performClick();
        VideoPlayActivity player = AppHost.startNext();
        // The clicked video reaches the player as a serialized LocalVideoModel under the key
        // "localVideoModel".
        LocalVideoModel model = (LocalVideoModel) player.getIntent().getSerializableExtra("localVideoModel");
        assertEquals(trip.getAbsolutePath(), model.getPath());
    }
}
