/*
 * Fills BaseActivity's optional toolbar field from a view tree, which defaults to the window's
 * decor view, and leaves the field null when no view has that id. unbind clears both the field and
 * the target, so a second call throws IllegalStateException.
 */
package com.evvara.player.videos.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.liveo.view.TitleActionBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvara.player.videos.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", TitleActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
