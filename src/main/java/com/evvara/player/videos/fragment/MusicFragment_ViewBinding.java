/*
 * Binds the views of a MusicFragment's layout to its fields and wires three of them to click
 * methods. The constructor looks up each view in source by id. It fails when a view is missing or
 * has the wrong type. It keeps the three clickable views so that unbind() can detach their
 * listeners later. unbind() may run only once: it clears the target's fields and the listeners,
 * and a second call throws.
 */
package com.evvara.player.videos.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvara.player.videos.R;

public class MusicFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind(). A null value here is what marks the bindings as already cleared.
     */
    private MusicFragment target;

    /**
     * Kept only so unbind() can remove the close button's listener. The two fields below do the
     * same for their views.
     */
    private View view7f080072;

    private View view7f080115;

    private View view7f080101;

    @UiThread
    public MusicFragment_ViewBinding(final MusicFragment target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mMusicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
        target.mPlayedTime = Utils.findRequiredViewAsType(source, R.id.played_time, "field 'mPlayedTime'", TextView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
        // Fetched as a plain View first because it serves both the field and the click method.
        // castView then checks its type. For example, if R.id.close were a TextView, the cast
        // would fail and the error would carry the description given here.
        view = Utils.findRequiredView(source, R.id.close, "field 'mCloseBar' and method 'closePlayBar'");
        target.mCloseBar = Utils.castView(view, R.id.close, "field 'mCloseBar'", ImageView.class);
        view7f080072 = view;
        // The debouncing listener ignores a click that follows another too closely, so a double
        // tap does not run closePlayBar twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closePlayBar();
            }
        });
        target.mAlbumIcon = Utils.findRequiredViewAsType(source, R.id.album_icon, "field 'mAlbumIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.play_control, "field 'mPlayControl' and method 'playControl'");
        target.mPlayControl = Utils.castView(view, R.id.play_control, "field 'mPlayControl'", ImageView.class);
        view7f080115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playControl();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'playNext'");
        target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", ImageView.class);
        view7f080101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playNext();
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mMusicIcon = Utils.findRequiredViewAsType(source, R.id.music, "field 'mMusicIcon'", ImageView.class);
        target.mPlayBar = Utils.findRequiredViewAsType(source, R.id.play_bar, "field 'mPlayBar'", ViewGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local before this.target is nulled, so the fields below can still be cleared
        // through it.
        MusicFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mMusicName = null;
        target.mPlayedTime = null;
        target.mSearch = null;
        target.mCloseBar = null;
        target.mAlbumIcon = null;
        target.mPlayControl = null;
        target.mNext = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mMusicIcon = null;
        target.mPlayBar = null;

        // Removing the listeners stops these views from keeping the fragment reachable through the
        // anonymous listeners.
        view7f080072.setOnClickListener(null);
        view7f080072 = null;
        view7f080115.setOnClickListener(null);
        view7f080115 = null;
        view7f080101.setOnClickListener(null);
        view7f080101 = null;

    }
}
