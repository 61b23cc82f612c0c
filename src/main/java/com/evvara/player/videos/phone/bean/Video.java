/*
 * Describes one video file found by a scan; the name and path are cached from the File and change
 * only through setFile.
 */
package com.evvara.player.videos.phone.bean;

import java.io.File;

/**
 * A video found on the device's storage: its file, its name and its path.
 */
public class Video {

    private File file;
    private String name;
    private String path;

    public Video(File file) {
        setFile(file);
    }

    public File getFile() {
        return file;
    }

    /**
     * Name and path follow the file, so a renamed video shows its new name.
     */
    public void setFile(File file) {
        this.file = file;
        this.name = file.getName();
        // The path is absolute, so any screen can use it without knowing a base folder.
        this.path = file.getAbsolutePath();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
