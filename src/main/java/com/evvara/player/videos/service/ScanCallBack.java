/*
 * Completion callback for the video and music scans: either a failure with a message or success.
 */
package com.evvara.player.videos.service;

/**
 * Told when a scan of the device's videos or music ends.
 */
public interface ScanCallBack {

    void onFail(String error);

    void onFinish();
}
