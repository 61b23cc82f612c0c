/*
 * Immutable record of one track. When AppCache's scan builds it, the name and artist already carry
 * their fallbacks and the duration has passed the minimum-length check.
 */
package com.evvara.player.videos.model;

import java.io.File;

/**
 * A track on the device: its file, title, artist and duration in milliseconds.
 */
public class Music {

    private File file;
    private String name;
    private String artist;
    private long duration;

    public Music(File file, String name, String artist, long duration) {
        this.file = file;
        this.name = name;
        this.artist = artist;
        this.duration = duration;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }
}
