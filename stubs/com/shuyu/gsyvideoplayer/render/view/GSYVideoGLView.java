// Stand-in for GSYVideoPlayer (a video renderer no registry here serves): the shader type that
// GSYRenderView.addView names.
package com.shuyu.gsyvideoplayer.render.view;

public class GSYVideoGLView {

    public interface ShaderInterface {
    }
}
