/*
 * Base screen for MVP activities. setContentView inflates the layout, binds annotated views with
 * ButterKnife, installs the optional toolbar as the action bar with its built-in title hidden, and
 * makes the root content view fit system windows. onDestroy releases the binding. showToast shows
 * a toast; the other view-state callbacks do nothing here.
 */
package com.evvara.player.videos.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import br.liveo.ui.IMVPBasePresenter;
import br.liveo.ui.MVPBaseActivity;
import br.liveo.view.TitleActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.toast.ToastUtils;
import com.evvara.player.videos.R;

public abstract class BaseActivity<P extends IMVPBasePresenter> extends MVPBaseActivity<P> {
    private Unbinder mUnbinder;
    private View contentViewGroup;
    /**
     * Nullable, so layouts without a toolbar id bind without error and simply skip the action-bar
     * setup.
     */
    @BindView(R.id.toolbar)
    @Nullable
    protected TitleActionBar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must come after inflation, because it looks up views in the layout just set.
        mUnbinder = ButterKnife.bind(this);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            // 去掉默认标题
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        setFitSystemWindow(true);

    }


    /**
     * Caches the first child of the content frame on its first call, so setContentView must
     * already have run; if the layout is swapped later, the cached view is still used.
     */
    protected void setFitSystemWindow(boolean fit) {
        if (contentViewGroup == null) {
            contentViewGroup = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fit);
    }

    @Override
    public void showLoading(String content) {
        if (!TextUtils.isEmpty(content)) {

        }
    }

    public void showToast(String msg) {

        ToastUtils.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if setContentView never ran.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void hideLoading() {
    }


    @Override
    public void showError(String msg) {
    }

    @Override
    public void showEmpty() {
    }

}
