// Stand-in for GSYVideoPlayer (a video renderer no registry here serves): the render view base
// that VideoRenderView extends; a subclass builds mShowView in addView.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public abstract class GSYRenderView {

    protected View mShowView;

    public abstract void addView(Context context, ViewGroup textureViewContainer, int rotate,
                                 IGSYSurfaceListener gsySurfaceListener,
                                 MeasureHelper.MeasureFormVideoParamsListener videoParamsListener,
                                 GSYVideoGLView.ShaderInterface effectFilter, float[] transform,
                                 GSYVideoGLViewBaseRender customRender, int renderMode);
}
