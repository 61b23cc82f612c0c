/*
 * Supplies comparators for sorting FileInfo items by name, size, modified date or type, picked by
 * the current SortMethod, which is name by default. Every comparator first separates directories
 * from files and applies its own rule only between two items of the same kind. setFileFirst
 * decides which kind leads, and directories lead by default.
 */
package com.evvara.player.videos.util;

import com.evvara.player.videos.model.FileInfo;

import java.util.Comparator;
import java.util.HashMap;

public class FileSortHelper {
    private HashMap<SortMethod, Comparator> mComparatorList = new HashMap<>();
    private Comparator cmpName = new FileComparator() {
        public int doCompare(FileInfo f1, FileInfo f2) {
            return f1.fileName.compareToIgnoreCase(f2.fileName);
        }
    };

    private Comparator cmpSize = new FileComparator() {
        public int doCompare(FileInfo f1, FileInfo f2) {
            return longToCompareInt(f1.fileSize - f2.fileSize);
        }
    };

    // Newest first
    private Comparator cmpDate = new FileComparator() {
        @Override
        protected int doCompare(FileInfo f1, FileInfo f2) {
            return longToCompareInt(f2.ModifiedDate - f1.ModifiedDate);
        }
    };

    private Comparator cmpType = new FileComparator() {
        @Override
        protected int doCompare(FileInfo f1, FileInfo f2) {
            // Compares the extension strings Util derives from each name, ignoring case, and falls
            // back to the derived base names only on a tie.
            int result = Util.getExtFromFilename(f1.fileName)
                    .compareToIgnoreCase(Util.getExtFromFilename(f2.fileName));
            if(result != 0 ) return result;
            return Util.getNameFromFilename(f1.fileName).compareToIgnoreCase(Util.getNameFromFilename(f2.fileName));
        }
    };

    public FileSortHelper() {
        mSort = SortMethod.name;
        mComparatorList.put(SortMethod.name, cmpName);
        mComparatorList.put(SortMethod.size, cmpSize);
        mComparatorList.put(SortMethod.date, cmpDate);
        mComparatorList.put(SortMethod.type, cmpType);
    }

    private abstract class FileComparator implements Comparator<FileInfo> {
        public int compare(FileInfo f1, FileInfo f2) {
            if (f1.IsDir == f2.IsDir) {
                return doCompare(f1, f2);
            }

            // Reached only for a directory against a file: with mFileFirst true the directory gets
            // 1 and sorts after the file; with the default false the file gets 1, so the directory
            // sorts first.
            return mFileFirst ? (f1.IsDir ? 1 : -1) : (!f1.IsDir ? 1 : -1);
        }

        protected abstract int doCompare(FileInfo f1, FileInfo f2);
    }

    public enum SortMethod {
        name, size, date, type
    }

    private SortMethod mSort;

    public void setSortMethod(SortMethod sort) {
        mSort = sort;
    }

    public SortMethod getSortMethod() {
        return mSort;
    }

    private boolean mFileFirst;

    public void setFileFirst(boolean value) {
        mFileFirst = value;
    }

    /**
     * Returns the comparator mapped in the constructor for the current method; a null method
     * yields null.
     */
    public Comparator getComparator() {
        return mComparatorList.get(mSort);
    }

    /**
     * Collapses a difference to its sign, e.g. sizes 5000 and 200 give 4800 and so 1, putting the
     * larger file later.
     */
    private int longToCompareInt(long result) {
        return result > 0 ? 1 : (result < 0 ? -1 : 0);
    }

}
