/*
 * Keeps the scanned list of videos on external storage in memory and keeps the last played video's
 * state in DatabaseClient. Scanning goes through FileManager with the video suffixes and replaces
 * the list in one step. The playback record is a JSON string that the player screen writes on
 * pause.
 */
package com.evvara.player.videos.manager;

import com.evvara.player.videos.database.DatabaseClient;
import com.evvara.player.videos.phone.FileManager;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.service.ScanCallBack;
import com.evvara.player.videos.util.constant.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the videos found on the device and the video the player screen recorded last.
 */
public class VideoManager {

    private static final String KEY_CURRENT_PLAYING_VIDEO = "current_playing_video";
    private static final VideoManager INSTANCE = new VideoManager();

    /**
     * Volatile and swapped whole, so other threads see a complete list; it starts empty, which
     * makes Util.listAllVideos scan.
     */
    private volatile List<Video> mVideoList = new ArrayList<>();

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the held list with the videos now on external storage.
     */
    public synchronized void scanLocalVideos(ScanCallBack callBack) {
        List<File> files = FileManager.getInstance().listFiles(Constant.SUPPORT_VIDEO_SCAN_TYPE);
        // When the scan fails, the old list is kept.
        if (files == null) {
            callBack.onFail("external storage can't be read");
            return;
        }
        List<Video> videos = new ArrayList<>();
        for (File file : files) {
            videos.add(new Video(file));
        }
        // An empty result replaces the list too.
        mVideoList = videos;
        callBack.onFinish();
    }

    public List<Video> getVideoList() {
        return mVideoList;
    }

    /**
     * The JSON of the LocalVideoModel that the player screen recorded last, or null.
     */
    public String getCurrentPlayingVideoInfo() {
        // DatabaseClient.init must have run first.
        return DatabaseClient.getInstance().getString(KEY_CURRENT_PLAYING_VIDEO);
    }

    public void setCurrentPlayingVideoInfo(String videoJson) {
        DatabaseClient.getInstance().putString(KEY_CURRENT_PLAYING_VIDEO, videoJson);
    }
}
