/*
 * Contract between a presenter and its view: the view is attached first, then the presenter is
 * initialised.
 */
package br.liveo.ui;

/**
 * Presenter side of the MVP pair: a view is attached to it before init() loads its data.
 */
public interface IMVPBasePresenter<V extends IMVPBaseView> {

    void attachView(V view);

    void init();
}
