// Stand-in for the Toast library com.hjq.toast, which no registry here serves: only show(), which
// BaseActivity calls, through the platform's Toast on the running application.
package com.hjq.toast;

import android.app.ActivityThread;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {}

    public static void show(CharSequence text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
