// Stand-in for GSYVideoPlayer (a video renderer no registry here serves): the GL renderer type
// that GSYRenderView.addView names.
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
