/*
 * Extends GSYVideoType with an adapt-to-screen code, an 18:9 screen code and orientation codes 111
 * to 113.
 */
package com.evvara.player.videos.util.constant;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class VideoType extends GSYVideoType {

    //适配屏幕大小
    public static final int SCREEN_MATCH_ADAPTER = 6;
    /**
     * Read through VideoType, this name is 5 and hides any same-named field inherited from
     * GSYVideoType.
     */
    public static final int SCREEN_TYPE_18_9 = 5;
    //竖屏
    public static final int ORIENTATION_TYPE_VERTICAL = 111;
    //横屏
    public static final int ORIENTATION_TYPE_LANDSCAPE = 112;
    //传感器
    public static final int ORIENTATION_TYPE_SENSOR = 113;
}
