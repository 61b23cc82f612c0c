/*
 * Base activity that builds its presenter in onCreate and hands itself over as the view, so the
 * presenter can call back the screen's loading and result methods.
 */
package br.liveo.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Creates the screen's presenter and attaches the screen to it; a screen without a presenter
 * returns null from createPresenter().
 */
public abstract class MVPBaseActivity<P extends IMVPBasePresenter> extends AppCompatActivity implements IMVPBaseView {

    protected P mPresenter;
    protected Context mContext;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // This runs inside super.onCreate, so a subclass's mPresenter is ready as soon as that
        // call returns.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }
}
