/*
 * Test screen that plays one fixed remote video in a Jzvd-based VideoView, with a thumbnail loaded
 * by Glide, using the activity_main layout. Back presses go to the player first, and every video
 * is released on pause. playSDVideo and the asset copy both use one file under DCIM/film on
 * external storage.
 */
package com.evvara.player.videos.activity;

import android.os.Bundle;
import android.os.Environment;

import br.liveo.ui.IMVPBasePresenter;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.evvara.player.videos.R;
import com.evvara.player.videos.base.BaseActivity;
import com.evvara.player.videos.views.VideoView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TestActivity extends BaseActivity {

    private VideoView mVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Null if the layout has no view with this id; playUrlVideo then returns without setting
        // anything up.
        mVideoView = findViewById(R.id.video);
        playUrlVideo();
        String imgUrl = "http://img.example/jzvd-pic/1bb2ebbe-140d-4e2e-abd2-9e7e564f71ac.png";
        Glide.with(this)
                .load(imgUrl)
                .into(mVideoView.thumbImageView);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, such as by leaving full
        // screen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private void playUrlVideo() {
        if (mVideoView == null){
            return;
        }
        // SCREEN_NORMAL sets the player up in its inline, not full-screen, state.
        mVideoView.setUp("http://video.example/342a5f7ef6124a4a8faf00e738b8bee4/cf6d9db0bd4d41f59d09ea0a81e918fd-5287d2089db37e62345123a1be272f8b.mp4", "饺子快长大", Jzvd.SCREEN_NORMAL);
    }

    private void playSDVideo() {
        if (mVideoView == null){
            return;
        }
        // This is the same path cpAssertVideoToLocalPath writes, so that copy must run first for
        // this file to exist.
        String url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/film/1.mp4";
        mVideoView.setUp(url, "饺子不信", Jzvd.SCREEN_NORMAL);

    }


    /**
     * Copies asset 1.mp4 to the path playSDVideo reads, in 1 KB chunks; the target folder must
     * already exist, and errors are only printed. Both streams are closed either way.
     */
    public void cpAssertVideoToLocalPath() {
        try (OutputStream os = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/film/1.mp4");
             InputStream is = getAssets().open("1.mp4")) {
            byte[] buffer = new byte[1024];
            int temp = is.read(buffer);
            // read returns -1 at the end of the asset, which ends the loop.
            while (temp > 0) {
                os.write(buffer, 0, temp);
                temp = is.read(buffer);
            }
            os.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected IMVPBasePresenter createPresenter() {
        return null;
    }

}
