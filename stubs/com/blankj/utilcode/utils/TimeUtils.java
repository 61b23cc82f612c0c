// Stand-in for the old com.blankj.utilcode.utils package, which no registry here serves: the time
// format VideoAdapter's detail dialog calls.
package com.blankj.utilcode.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {}

    public static String milliseconds2String(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(milliseconds));
    }
}
