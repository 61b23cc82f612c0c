/*
 * Holds shared constants: intent action and message key strings, a playback duration in
 * milliseconds, the file extensions a video scan accepts, screen-ratio codes and orientation
 * codes.
 */
package com.evvara.player.videos.util.constant;

public class Constant {

    public static final String ACTION__NEXT = "action_next";
    public static final String ACTION__PREVIOUS = "action_previous";
    public static final String ACTION_PLAY_STOP = "action_play_stop";
    public static final String ACTION__CONTROL_PROGRESS = "action__control_progress";

    public static final String MSG_PROGRESS = "msg_progress";

    /**
     * Not final, so any code can change this shared value; it starts at 10 * 1000 = 10000 ms.
     */
    public static int MUSIC_DURATION = 10 * 1000;

    /**
     * Each entry includes its leading dot and is written in lower case.
     */
    public static final String[] SUPPORT_VIDEO_SCAN_TYPE = {
            ".mp4", ".3gp", ".wmv", ".rmvb", ".mpg", ".swf", ".ndivx",
            ".xvid", ".ts", ".flv", ".m4v", ".mov", ".rm", ".mkv", ".asf",
            ".m2v"};

    // 默认屏幕大小
    public static final int SCREEN_TYPE_DEFAULT = 0;
    // 全屏宽高填充
    public static final int SCREEN_MATCH_FULL = 5;
    /**
     * Screen codes here use 0 to 6 without repeats; the 18:9 code is 2 here, while VideoType gives
     * 5.
     */
    public static final int SCREEN_TYPE_18_9 = 2;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 3;
    public static final int SCREEN_TYPE_FULL = 4;   //全面屏
    public static final int SCREEN_TYPE_ADAPTER = 6;    //适配屏幕大小

    //竖屏
    public static final int ORIENTATION_PORTRAIT = 1;
    //横屏
    public static final int ORIENTATION_LANDSCAPE = 2;
    //传感器
    public static final int ORIENTATION_SENSOR = 3;



}
