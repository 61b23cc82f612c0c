/*
 * Wraps Jzvd's standard player so the app reads the poster image through thumbImageView, which
 * stays null until init has run.
 */
package com.evvara.player.videos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

/**
 * The app's video player view: Jzvd's standard player with its controls and thumbnail.
 */
public class VideoView extends JzvdStd {

    /**
     * The image shown before the video starts: Jzvd's poster view.
     */
    public ImageView thumbImageView;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Copied only after super.init, which sets up posterImageView; read before that, the field
        // would still be null.
        thumbImageView = posterImageView;
    }
}
