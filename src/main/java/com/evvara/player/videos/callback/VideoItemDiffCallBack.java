/*
 * Compares two lists of files for DiffUtil, treating a null list as empty. Items match by their
 * path string and contents by absolute path. The change payload is a Boolean telling whether both
 * canonical paths are equal, or false when resolving either path fails.
 */
package com.evvara.player.videos.callback;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoItemDiffCallBack extends DiffUtil.Callback {
    private List<File> mOldFiles;
    private List<File> mNewFiles;

    public VideoItemDiffCallBack(List<File> oldList, List<File> newList) {
        this.mOldFiles = oldList;
        this.mNewFiles = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldFiles == null ? 0 : mOldFiles.size();
    }

    @Override
    public int getNewListSize() {
        return mNewFiles == null ? 0 : mNewFiles.size();
    }

    /**
     * Compares the raw path strings, so "videos/a.mp4" and "./videos/a.mp4" count as different
     * items.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        File newFile = mNewFiles.get(newItemPosition);
        File oldFile = mOldFiles.get(oldItemPosition);
        return oldFile.getPath().equals(newFile.getPath());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        File newFile = mNewFiles.get(newItemPosition);
        File oldFile = mOldFiles.get(oldItemPosition);
        return TextUtils.equals(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        File newFile = mNewFiles.get(newItemPosition);
        File oldFile = mOldFiles.get(oldItemPosition);
        try {
            return oldFile.getCanonicalPath().equals(newFile.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


}
