// Stand-in for the old com.blankj.utilcode.utils package, which no registry here serves: the two
// file helpers the adapters call.
package com.blankj.utilcode.utils;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {}

    /**
     * The file's length in the largest unit that keeps it at or above 1, e.g. "1.50MB"; "" for a
     * missing file.
     */
    public static String getFileSize(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /**
     * Renames the file to newName in its own folder; false if the name is taken or the rename
     * fails.
     */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists() || newName == null || newName.isEmpty()) {
            return false;
        }
        File target = new File(file.getParentFile(), newName);
        return !target.exists() && file.renameTo(target);
    }
}
