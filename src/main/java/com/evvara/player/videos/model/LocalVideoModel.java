/*
 * Passed to the player as a Serializable extra and saved as JSON, so its fields make up both
 * formats. Position and duration start at 0 and are set only after playback.
 */
package com.evvara.player.videos.model;

import java.io.Serializable;

/**
 * A video handed to the player screen, and the position it reached there; stored as JSON.
 */
public class LocalVideoModel implements Serializable {

    private String title;
    private String name;
    private String path;
    private String dir;
    private long currentPosition;
    private long duration;

    /**
     * dir may be null, as it is for videos opened from a link.
     */
    public LocalVideoModel(String title, String name, String path, String dir) {
        this.title = title;
        this.name = name;
        this.path = path;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
