/*
 * Base Retrofit callback for answers wrapped in CommonResponse. It decides which of its three
 * hooks runs and pairs showLoading with hideLoading around the request.
 */
package com.solvano.creditcat.base;

import com.solvano.creditcat.data.model.CommonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits an answer into onSuccess (code 0), onFailure (the server refused: its msg is shown) and
 * onError (no answer). With showLoading it also shows the loading until the answer arrives.
 */
public abstract class ResponseCallback<T> implements Callback<CommonResponse<T>> {
    private final BaseView mView;
    private final boolean mShowLoading;

    public ResponseCallback(BaseView view) {
        this(view, true);
    }

    public ResponseCallback(BaseView view, boolean showLoading) {
        mView = view;
        mShowLoading = showLoading;
        // Loading starts when the callback is built, so build it just before enqueueing the call.
        if (showLoading) {
            view.showLoading();
        }
    }

    protected abstract void onSuccess(CommonResponse<T> response);

    protected void onFailure(CommonResponse<T> response) {
        mView.showMessage(response.getMsg());
    }

    protected void onError(String msg) {
        mView.showMessage(msg);
    }

    @Override
    public void onResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
        // A cancelled call runs no hook and does not touch the view.
        if (call.isCanceled()) return;
        if (mShowLoading) mView.hideLoading();
        CommonResponse<T> body = response.body();
        // No body, as for a non-2xx status: onError gets a message carrying the status code, such
        // as 500.
        if (body == null) {
            onError("网络异常(" + response.code() + ")");
        } else if (body.getCode() == 0) {
            onSuccess(body);
        } else {
            onFailure(body);
        }
    }

    @Override
    public void onFailure(Call<CommonResponse<T>> call, Throwable t) {
        if (call.isCanceled()) return;
        if (mShowLoading) mView.hideLoading();
        // No answer at all, such as a network or parse failure, and the Throwable is not passed
        // on.
        onError("网络异常，请稍后重试");
    }
}
