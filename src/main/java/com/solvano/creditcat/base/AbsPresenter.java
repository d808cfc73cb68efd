/*
 * Base presenter that keeps its screen and every call registered with addCall, so that onDestroy
 * cancels them all.
 */
package com.solvano.creditcat.base;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Holds the view and the calls in flight, which onDestroy cancels.
 */
public abstract class AbsPresenter<V extends BaseView> implements BasePresenter {
    protected V mView;
    private final List<Call<?>> mCalls = new ArrayList<>();

    public AbsPresenter(V view) {
        mView = view;
    }

    /**
     * Only calls added here are cancelled, and ResponseCallback then ignores their late answers.
     */
    protected void addCall(Call<?> call) {
        mCalls.add(call);
    }

    @Override
    public void onDestroy() {
        for (Call<?> call : mCalls) {
            call.cancel();
        }
        mCalls.clear();
    }
}
