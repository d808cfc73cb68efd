package com.solvano.creditcat.base;

/**
 * What a presenter may ask of its screen while a request runs.
 */
public interface BaseView {
    /**
     * Called on the main thread, because ApiClient delivers answers there.
     */
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showLoadFailed();
}
