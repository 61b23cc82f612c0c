/*
 * Binds MainActivity's navigation bar from a view tree, by default the window's decor view, and
 * clears it on unbind.
 */
package com.evvara.player.videos.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.evvara.player.videos.R;
import com.evvara.player.videos.base.BaseActivity_ViewBinding;
import com.next.easynavigation.view.EasyNavigationBar;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);
        this.target = target;
        // Throws if the id is missing or is not an EasyNavigationBar.
        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", EasyNavigationBar.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Unbinding twice throws; otherwise the field is cleared before the base class unbinds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.navigationBar = null;
            super.unbind();
        }
    }

}
