/*
 * Plain holder of a file's name, size, modification time and folder flag.
 */
package com.evvara.player.videos.model;

/**
 * What FileSortHelper compares of a file or folder.
 */
public class FileInfo {

    public String fileName;

    public long fileSize;

    public long ModifiedDate;

    public boolean IsDir;
}
