/*
 * Process-wide holder for state that several screens share: the bound PlayerService, the scanned
 * music list and the video list of the folder being browsed. scanLocalMusic walks external storage
 * through FileManager and reads each file's duration, title and artist with
 * MediaMetadataRetriever. It swaps in the finished list as a whole before calling back. The music
 * list and the service are static, the folder list belongs to the single instance, and init only
 * records the Application.
 */
package com.evvara.player.videos.manager;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.evvara.player.videos.model.Music;
import com.evvara.player.videos.phone.FileManager;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.service.PlayerService;
import com.evvara.player.videos.service.ScanCallBack;
import com.evvara.player.videos.util.Util;
import com.evvara.player.videos.util.constant.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state: the bound music service, the music found on the device and the folder whose
 * videos DirInnerActivity shows.
 */
public class AppCache {

    /**
     * The suffixes are lower case to match the lower-cased names FileManager compares them with.
     */
    private static final String[] SUPPORT_MUSIC_SCAN_TYPE = {
            ".mp3", ".m4a", ".aac", ".wav", ".flac", ".ogg", ".wma", ".amr", ".ape"};
    private static final AppCache INSTANCE = new AppCache();

    private static PlayerService sPlayService;
    /**
     * Volatile and replaced whole, so readers on other threads see either the old list or the new,
     * complete one.
     */
    private static volatile List<Music> sLocalMusicList = new ArrayList<>();

    private Application mApplication;
    private ArrayList<Video> mDirInnerFiles = new ArrayList<>();

    public static void init(Application application) {
        INSTANCE.mApplication = application;
    }

    public static AppCache getInstance() {
        return INSTANCE;
    }

    public static PlayerService getPlayService() {
        return sPlayService;
    }

    public static void setPlayService(PlayerService playService) {
        sPlayService = playService;
    }

    public static List<Music> getLocalMusicList() {
        return sLocalMusicList;
    }

    public ArrayList<Video> getDirInnerFiles() {
        return mDirInnerFiles;
    }

    public void setDirInnerFiles(ArrayList<Video> dirInnerFiles) {
        // The list is kept as passed, not copied, so later changes to it show up here.
        mDirInnerFiles = dirInnerFiles;
    }

    /**
     * Replaces the music list with the tracks on external storage, as the media layer describes
     * them, leaving out those shorter than Constant.MUSIC_DURATION.
     */
    public synchronized void scanLocalMusic(ScanCallBack callBack) {
        // The scan runs on the calling thread; synchronized keeps two scans from running at once.
        List<File> files = FileManager.getInstance().listFiles(SUPPORT_MUSIC_SCAN_TYPE);
        // Null means the storage could not be read; an empty list is a valid result that still
        // clears the tracks.
        if (files == null) {
            callBack.onFail("external storage can't be read");
            return;
        }
        List<Music> musicList = new ArrayList<>();
        for (File file : files) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration metadata is in milliseconds; a missing value, or one below
                // Constant.MUSIC_DURATION, skips the file.
                if (TextUtils.isEmpty(duration) || Long.parseLong(duration) < Constant.MUSIC_DURATION) {
                    continue;
                }
                String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                // A missing title falls back to the file name without its extension, so song.mp3
                // becomes song; a missing artist becomes "unknown".
                musicList.add(new Music(file, TextUtils.isEmpty(title) ? Util.getNameFromFilename(file.getName()) : title,
                        TextUtils.isEmpty(artist) ? "unknown" : artist, Long.parseLong(duration)));
            } catch (RuntimeException e) {
                // A file the media layer can't read is no track.
            } finally {
                // Release runs for skipped and failed files too, so every retriever is freed; a
                // failure during release is ignored.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        // The list is published only after the whole loop, so readers never see one half built.
        sLocalMusicList = musicList;
        callBack.onFinish();
    }
}
