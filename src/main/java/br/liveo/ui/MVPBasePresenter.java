/*
 * Default presenter that only stores the view attached to it and gives it back to subclasses
 * through getMvpView.
 */
package br.liveo.ui;

/**
 * Holds the attached view; init() does nothing until a presenter overrides it.
 */
public class MVPBasePresenter<V extends IMVPBaseView> implements IMVPBasePresenter<V> {

    private V mMvpView;

    @Override
    public void attachView(V view) {
        mMvpView = view;
    }

    public V getMvpView() {
        return mMvpView;
    }

    @Override
    public void init() {
    }
}
