// Stand-in for GSYVideoPlayer (a video renderer no registry here serves): the measure listener type
// that GSYRenderView.addView names.
package com.shuyu.gsyvideoplayer.utils;

public class MeasureHelper {

    public interface MeasureFormVideoParamsListener {
    }
}
