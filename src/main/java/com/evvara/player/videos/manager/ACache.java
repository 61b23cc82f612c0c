/*
 * Stores string values as files under the app's cache directory, one file per key, each starting
 * with a line that holds its expiry time in milliseconds. get builds a fresh instance on each call
 * and creates the folder when it is missing.
 */
package com.evvara.player.videos.manager;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A file cache in the app's cache folder; each value is kept with the time it expires.
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * Writes the value under key, to be kept for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        // saveTime is in seconds, so 60 gives an expiry 60000 ms after now; the long multiplier
        // keeps large values from overflowing int.
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        // The file is named after the key's hash code, not the key text.
        try (FileOutputStream out = new FileOutputStream(new File(mCacheDir, String.valueOf(key.hashCode())))) {
            out.write((expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
