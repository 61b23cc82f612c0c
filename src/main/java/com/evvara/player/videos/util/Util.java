/*
 * Static helpers: the shared video list backed by VideoManager, time formatting, and renaming and
 * deleting files. listAllVideos and listNewVideos scan synchronously on the calling thread, so
 * each call can block while storage is walked.
 */
package com.evvara.player.videos.util;

import android.content.Context;

import com.blankj.utilcode.utils.FileUtils;
import com.evvara.player.videos.manager.VideoManager;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.service.ScanCallBack;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * File, time and video-list helpers shared by the screens.
 */
public class Util {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * The videos the last scan found; scans first when none are held.
     */
    public static List<Video> listAllVideos() {
        List<Video> videos = VideoManager.getInstance().getVideoList();
        // An empty list also follows a scan that found nothing, so each call rescans until a video
        // exists.
        return videos.isEmpty() ? listNewVideos() : videos;
    }

    /**
     * Scans the storage again and gives the fresh list, which listAllVideos gives from then on.
     */
    public static List<Video> listNewVideos() {
        // The scan calls back before it returns, so the list read afterwards is the new one; a
        // failed scan leaves the old list.
        VideoManager.getInstance().scanLocalVideos(new ScanCallBack() {
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
        return VideoManager.getInstance().getVideoList();
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on; 75000 gives "01:15".
     */
    public static String formatTime(long milliseconds) {
        // Whole seconds, rounded down: 1999 ms gives 1 second.
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        // Below an hour, the minutes are at most 59.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Renames the file at path to newName in its own folder.
     */
    public static boolean renameFile(String path, String newName) {
        return FileUtils.rename(new File(path), newName);
    }

    /**
     * True when the file at path is gone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Also true when the file was already missing.
        return file.delete() || !file.exists();
    }

    /**
     * Deletes the folder at path with all it holds; true when it is gone.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Depth first, so each folder is emptied before its own delete; only the final
                    // check on the top folder decides the result.
                    deleteDirectory(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete() || !dir.exists();
    }

    /**
     * The part after the last dot; "" when there is none.
     */
    public static String getExtFromFilename(String filename) {
        int dot = filename.lastIndexOf('.');
        // The last dot decides: "a.b.mp4" gives "mp4", and ".hidden" gives "hidden".
        return dot >= 0 ? filename.substring(dot + 1) : "";
    }

    /**
     * The part before the last dot; the whole name when there is none.
     */
    public static String getNameFromFilename(String filename) {
        int dot = filename.lastIndexOf('.');
        // ".hidden" gives an empty name, and "a.b.mp4" gives "a.b".
        return dot >= 0 ? filename.substring(0, dot) : filename;
    }
}
