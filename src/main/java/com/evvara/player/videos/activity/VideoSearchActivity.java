/*
 * Search screen that filters the scanned video list by file name as the user types and opens the
 * player for a chosen result. Each text change reruns search over listAllVideos and hands the
 * query and its matches to the adapter. A click turns the File into a LocalVideoModel extra, which
 * VideoPlayActivity checks before its other keys.
 */
package com.evvara.player.videos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import br.liveo.ui.IMVPBasePresenter;

import butterknife.BindView;

import com.evvara.player.videos.R;
import com.evvara.player.videos.adapter.VideoSearchAdapter;
import com.evvara.player.videos.base.BaseActivity;
import com.evvara.player.videos.model.LocalVideoModel;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the videos whose file names hold the typed words, case aside, and plays the one clicked.
 */
public class VideoSearchActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.search_edit)
    EditText mSearchEdit;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.listview)
    ListView mListView;

    private VideoSearchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        mAdapter = new VideoSearchAdapter(this);
        mListView.setAdapter(mAdapter);
        mBack.setOnClickListener(v -> finish());
        // Clearing the text fires afterTextChanged, which empties the results.
        mClear.setOnClickListener(v -> mSearchEdit.setText(""));
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so spaces alone count as an empty query.
                search(s.toString().trim());
            }
        });
        mAdapter.setOnItemClickLitener(file -> {
            // Title and path both take the absolute path, as the player does for videos opened
            // from a list position.
            LocalVideoModel model = new LocalVideoModel(file.getAbsolutePath(), file.getName(), file.getAbsolutePath(), file.getParent());
            Bundle bundle = new Bundle();
            bundle.putSerializable("localVideoModel", model);
            startActivity(new Intent(this, VideoPlayActivity.class).putExtras(bundle));
        });
    }

    private void search(String words) {
        List<File> found = new ArrayList<>();
        // An empty query gives an empty list rather than every video.
        if (!words.isEmpty()) {
            // Locale.ROOT keeps lower-casing the same on every device, so "Clip" matches "clip"
            // whatever the user's language.
            String key = words.toLowerCase(Locale.ROOT);
            for (Video video : Util.listAllVideos()) {
                if (video.getName().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(video.getFile());
                }
            }
        }
        // The empty list is passed too, so old results are cleared.
        mAdapter.setDatas(words, found);
    }

    @Override
    protected IMVPBasePresenter createPresenter() {
        // No presenter: the search runs in the activity itself.
        return null;
    }
}
