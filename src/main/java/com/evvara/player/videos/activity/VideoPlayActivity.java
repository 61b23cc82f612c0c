/*
 * Builds a LocalVideoModel from whichever extras opened the screen and starts playback at the
 * position that model carries. The model is the state shared across the screen's lifecycle:
 * onCreate reads it, the player seeks to its position, and onPause writes the reached position and
 * duration back into it. It is then stored as JSON through VideoManager. Every player is released
 * on each pause.
 */
package com.evvara.player.videos.activity;

import android.net.Uri;
import android.os.Bundle;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.evvara.player.videos.R;
import com.evvara.player.videos.activity.presenter.VideoPlayPresenter;
import com.evvara.player.videos.base.BaseActivity;
import com.evvara.player.videos.manager.AppCache;
import com.evvara.player.videos.manager.VideoManager;
import com.evvara.player.videos.model.LocalVideoModel;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.util.Util;
import com.evvara.player.videos.views.VideoView;

/**
 * Plays the video it is opened for and, when it leaves the foreground, records the position
 * reached for the Finished tab's resume header.
 */
public class VideoPlayActivity extends BaseActivity<VideoPlayPresenter> implements VideoPlayPresenter.IVideoPlayView {

    private VideoView mVideoView;
    private LocalVideoModel mVideoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        mVideoView = findViewById(R.id.video);
        mVideoModel = readVideoModel(getIntent().getExtras());
        // Without a readable video there is nothing to play, so the screen closes before touching
        // the player.
        if (mVideoModel == null) {
            finish();
            return;
        }
        mVideoView.setUp(mVideoModel.getPath(), mVideoModel.getName(), Jzvd.SCREEN_NORMAL);
        // Set before startVideo so playback begins at the recorded position; models built from a
        // list or a link carry 0 and play from the start.
        mVideoView.seekToInAdvance = mVideoModel.getCurrentPosition();
        mVideoView.startVideo();
    }

    /**
     * The video from whichever of the four ways the screen was opened: a LocalVideoModel, a
     * position in the Video tab's or the folder screen's list, or a deep link's type and content.
     */
    private LocalVideoModel readVideoModel(Bundle extras) {
        if (extras == null) {
            return null;
        }
        // A ready model takes priority over the other keys when several are present.
        if (extras.containsKey("localVideoModel")) {
            return (LocalVideoModel) extras.getSerializable("localVideoModel");
        }
        if (extras.containsKey("play_content")) {
            String content = extras.getString("play_content");
            // The play type becomes the title and the last URI segment becomes the name, so
            // content ending in /clips/a.mp4 gives the name a.mp4; dir stays null.
            return new LocalVideoModel(extras.getString("play_type"), Uri.parse(content).getLastPathSegment(), content, null);
        }
        Video video = null;
        if (extras.containsKey("video_fragment_position")) {
            // The position indexes the list listAllVideos gives now, which may trigger a scan, so
            // it must match the list the caller showed.
            video = Util.listAllVideos().get(extras.getInt("video_fragment_position"));
        } else if (extras.containsKey("inner_video_position")) {
            video = AppCache.getInstance().getDirInnerFiles().get(extras.getInt("inner_video_position"));
        }
        // Videos from a list use their path as both title and path, and their parent folder as
        // dir.
        return video == null ? null
                : new LocalVideoModel(video.getPath(), video.getName(), video.getPath(), video.getFile().getParent());
    }

    @Override
    public void onBackPressed() {
        // When Jzvd consumes the press the screen stays open; otherwise it closes as usual.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mVideoModel is null only when onCreate finished the screen early.
        if (mVideoModel != null) {
            mVideoModel.setCurrentPosition(mVideoView.getCurrentPositionWhenPlaying());
            mVideoModel.setDuration(mVideoView.getDuration());
            // This overwrites the single stored entry, so only the last video played is
            // remembered.
            VideoManager.getInstance().setCurrentPlayingVideoInfo(new Gson().toJson(mVideoModel));
        }
        // Players are released only after the position and duration have been read from the view.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected VideoPlayPresenter createPresenter() {
        return new VideoPlayPresenter();
    }
}
