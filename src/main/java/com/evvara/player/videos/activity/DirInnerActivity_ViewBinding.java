/*
 * Binds DirInnerActivity's list view and title bar from a view tree and clears them on unbind; the
 * one-argument constructor searches the window's decor view.
 */
package com.evvara.player.videos.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.evvara.player.videos.R;
import com.evvara.player.videos.base.BaseActivity_ViewBinding;

public class DirInnerActivity_ViewBinding extends BaseActivity_ViewBinding{
    private DirInnerActivity target;
    @UiThread
    public DirInnerActivity_ViewBinding(DirInnerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DirInnerActivity_ViewBinding(DirInnerActivity target, View source) {
        super(target,source);
        this.target=target;
        // Each lookup throws an exception naming the field if the id is missing or has another
        // view type.
        target.mListView= Utils.findRequiredViewAsType(source, R.id.listview, "field \'mListView\'", ListView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field \'mTitleBar\'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        DirInnerActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // This class's fields are nulled before the base class unbinds its own bindings.
            this.target = null;
            target.mListView=null;
            target.mTitleBar = null;
            super.unbind();
        }
    }
}
