/*
 * Callbacks a presenter can use to report loading, success, errors and empty results to its
 * screen.
 */
package br.liveo.ui;

/**
 * View side of the MVP pair; the loading and result callbacks are empty unless a screen overrides
 * them.
 */
public interface IMVPBaseView {

    default void showLoading(String content) {
    }

    default void showSuccess() {
    }

    default void hideLoading() {
    }

    default void showError(String msg) {
    }

    default void showEmpty() {
    }
}
