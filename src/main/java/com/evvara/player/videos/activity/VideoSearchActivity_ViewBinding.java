/*
 * Binds the search screen's back button, search field, clear button and list view to fields on the
 * activity, and nulls them again in unbind. The one-argument constructor uses the activity's decor
 * view as the root for lookups. The two-argument constructor lets the base binding run first, then
 * fills the four fields.
 */
package com.evvara.player.videos.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.evvara.player.videos.R;
import com.evvara.player.videos.base.BaseActivity_ViewBinding;

public class VideoSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoSearchActivity target;

  @UiThread
  public VideoSearchActivity_ViewBinding(VideoSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSearchActivity_ViewBinding(VideoSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the root or the view is of another type, and
    // the quoted field name appears in the message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    VideoSearchActivity target = this.target;
    // The target is cleared below, so a second unbind on the same binding fails here instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mSearchEdit = null;
    target.mClear = null;
    target.mListView = null;

    super.unbind();
  }
}
