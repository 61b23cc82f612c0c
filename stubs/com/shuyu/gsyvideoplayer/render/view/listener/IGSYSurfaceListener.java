// Stand-in for GSYVideoPlayer (a video renderer no registry here serves): told when the surface
// that VideoTextureSurface builds comes and goes.
package com.shuyu.gsyvideoplayer.render.view.listener;

import android.view.Surface;

public interface IGSYSurfaceListener {

    void onSurfaceAvailable(Surface surface);

    void onSurfaceDestroyed(Surface surface);
}
