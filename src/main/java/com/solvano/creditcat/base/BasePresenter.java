package com.solvano.creditcat.base;

/**
 * A screen's presenter; onDestroy ends it when the screen is destroyed.
 */
public interface BasePresenter {
    /**
     * Called from BaseFragment.onDestroy; requests still running should stop here.
     */
    void onDestroy();
}
