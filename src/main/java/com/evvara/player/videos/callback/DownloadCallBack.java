/*
 * Callback with one method for a successful download and one for a failed download.
 */
package com.evvara.player.videos.callback;

public interface DownloadCallBack {
    public void onMusicSuccess();

    public void onMusicFail();
}
