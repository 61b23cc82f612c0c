/*
 * Subclasses supply only the layout, the presenter and the data load. The binding made in
 * onCreateView is undone in onDestroyView, so bound views must not be touched outside that span.
 */
package com.evvara.player.videos.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.liveo.ui.IMVPBasePresenter;
import br.liveo.ui.IMVPBaseView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for the tab fragments: inflates onCreateFragmentView(), binds its views, attaches the
 * fragment to its presenter before onViewCreated, and calls fetchData() once the views exist.
 */
public abstract class BaseFragment<P extends IMVPBasePresenter> extends Fragment implements IMVPBaseView {

    protected P mPresenter;
    private Unbinder mUnbinder;

    @LayoutRes
    protected abstract int onCreateFragmentView();

    protected abstract P createPresenter();

    public abstract void fetchData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(onCreateFragmentView(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // A new presenter is created with each view, so no presenter outlives its view hierarchy.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs again whenever the view is recreated, so fetchData should tolerate repeated
        // calls.
        fetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references so destroyed views are not held; onCreateView binds
        // again.
        mUnbinder.unbind();
    }
}
