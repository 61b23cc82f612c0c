/*
 * Singleton that recursively lists the files under external storage whose names end with given
 * suffixes, for both the video and the music scans. The walk is depth-first and sorted within each
 * folder, so results come out in path order.
 */
package com.evvara.player.videos.phone;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Walks the device's external storage for the files that the video and music scans look for.
 */
public class FileManager {

    private static final FileManager INSTANCE = new FileManager();

    private Context mContext;

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Every file under external storage whose lower-case name ends with one of the suffixes, in
     * path order; null when the storage can't be read.
     */
    public List<File> listFiles(String[] suffixes) {
        File root = Environment.getExternalStorageDirectory();
        // Null tells the caller the storage could not be read, unlike an empty list, which means
        // nothing matched.
        if (root == null || !root.canRead()) {
            return null;
        }
        List<File> found = new ArrayList<>();
        collect(root, suffixes, found);
        return found;
    }

    private void collect(File dir, String[] suffixes, List<File> found) {
        File[] files = dir.listFiles();
        // listFiles gives null for unreadable folders; they are skipped rather than failing the
        // whole walk.
        if (files == null) {
            return;
        }
        // Sorting keeps the order stable between scans, so list positions stay meaningful.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, suffixes, found);
                continue;
            }
            // Lower-casing lets "CLIP.MP4" match ".mp4"; the suffixes must be lower case
            // themselves.
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String suffix : suffixes) {
                if (name.endsWith(suffix)) {
                    found.add(file);
                    // Stopping at the first match adds each file once.
                    break;
                }
            }
        }
    }
}
