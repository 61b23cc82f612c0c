/*
 * A TextureView for the GSY video player that serves as its own SurfaceTextureListener and passes
 * the wrapped Surface on to an IGSYSurfaceListener. addSurfaceView replaces the container's
 * content with a new full-size view, so each call leaves exactly one render view. The Surface
 * created when the texture becomes available is the same one handed back when it is destroyed.
 */
package com.evvara.player.videos.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

/**
 * The texture view a video is drawn on; it tells its surface listener when its surface comes and
 * goes.
 */
public class VideoTextureSurface extends TextureView implements TextureView.SurfaceTextureListener {

    private IGSYSurfaceListener mSurfaceListener;
    private Surface mSurface;

    public VideoTextureSurface(Context context) {
        super(context);
        // Registering itself here routes surface events through this view's own callbacks.
        setSurfaceTextureListener(this);
    }

    /**
     * Builds the surface view, turned by rotate degrees, and puts it in the container in place of
     * what it held.
     */
    public static VideoTextureSurface addSurfaceView(Context context, ViewGroup textureViewContainer, int rotate,
                                                     IGSYSurfaceListener surfaceListener,
                                                     MeasureHelper.MeasureFormVideoParamsListener measureListener) {
        textureViewContainer.removeAllViews();
        VideoTextureSurface surfaceView = new VideoTextureSurface(context);
        // Set before the view is attached and its texture can exist, so the first availability
        // event already has a listener.
        surfaceView.mSurfaceListener = surfaceListener;
        surfaceView.setRotation(rotate);
        textureViewContainer.addView(surfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return surfaceView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each new texture.
        mSurface = new Surface(surfaceTexture);
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceAvailable(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceDestroyed(mSurface);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
