/*
 * Presenter for the form screen. requestVerifyCode fetches a captcha token and, when it carries an
 * image, keeps it as mToken and tells the view to start. submitQuery pairs the inputs with the
 * form's parameter codes and posts them with mToken's id. Both calls are registered for
 * cancellation. A refusal or a missing answer reaches the view as onQueryFailed, after
 * ResponseCallback's own message.
 */
package com.solvano.creditcat.reserved.query;

import android.text.TextUtils;

import com.solvano.creditcat.base.AbsPresenter;
import com.solvano.creditcat.base.ResponseCallback;
import com.solvano.creditcat.data.api.ApiService;
import com.solvano.creditcat.data.model.CommonResponse;
import com.solvano.creditcat.data.model.req.ReqReservedCommon;
import com.solvano.creditcat.data.model.req.ReqReservedQuery;
import com.solvano.creditcat.data.model.resp.RespReserved;
import com.solvano.creditcat.data.model.resp.RespReservedToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Asks for captcha tokens and submits the form with the latest one. A refused submission ends in
 * onQueryFailed, since its captcha is spent.
 */
public class ReservedQueryPresenter extends AbsPresenter<ReservedContract.ReservedQueryView>
        implements ReservedContract.ReservedPresenter {

    private final ApiService service;
    /**
     * Set by the constructor or by a successful token request; it must be non-null before
     * submitQuery.
     */
    private RespReservedToken mToken;

    public ReservedQueryPresenter(ReservedContract.ReservedQueryView view, ApiService service, RespReservedToken token) {
        super(view);
        this.service = service;
        mToken = token;
    }

    @Override
    public RespReservedToken getToken() {
        return mToken;
    }

    @Override
    public void requestVerifyCode(String bankCode, String cityCode) {
        // bankCode is sent as the request's reserved type.
        Call<CommonResponse<RespReservedToken>> call = service.getToken(new ReqReservedCommon(bankCode, cityCode));
        // No loading dialog is shown for the captcha request.
        call.enqueue(new QueryCallback<RespReservedToken>(false) {
            @Override
            protected void onSuccess(CommonResponse<RespReservedToken> response) {
                RespReservedToken token = response.getData();
                // A token counts only if it succeeded and has an image. Otherwise the view gets
                // onQueryFailed with the answer's msg, which is not shown as a toast here.
                if (token.isSuccess() && !TextUtils.isEmpty(token.getRandomCodeBase64())) {
                    mToken = token;
                    mView.onQueryStart();
                } else {
                    mView.onQueryFailed(response.getMsg());
                }
            }
        });
        addCall(call);
    }

    @Override
    public void submitQuery(RespReserved.Result form, String[] inputs, String bankCode, String cityCode) {
        // Only the first form setting is used, and inputs must line up with its params by index,
        // one input per param.
        List<RespReserved.RespFormParam> params = form.getFormSettings().get(0).getFormParams();
        Map<String, String> values = new HashMap<>();
        // Example: inputs A and B with params of codes c1 and c2 give the map c1 to A and c2 to B.
        for (int i = 0; i < inputs.length; i++) {
            values.put(params.get(i).getParameterCode(), inputs[i]);
        }
        Call<CommonResponse<ReservedResult>> call = service.submitQuery(
                new ReqReservedQuery(bankCode, cityCode, mToken.getTokenId(), values));
        call.enqueue(new QueryCallback<ReservedResult>(true) {
            @Override
            protected void onSuccess(CommonResponse<ReservedResult> response) {
                mView.onQueryResult(response.getData());
            }
        });
        // Registered after enqueue; onDestroy cancels it and the callback then stays silent.
        addCall(call);
    }

    /**
     * Ends a refusal or an error in onQueryFailed, once ResponseCallback has shown why.
     */
    private abstract class QueryCallback<T> extends ResponseCallback<T> {
        QueryCallback(boolean showLoading) {
            super(mView, showLoading);
        }

        @Override
        protected void onFailure(CommonResponse<T> response) {
            super.onFailure(response);
            mView.onQueryFailed(response.getMsg());
        }

        @Override
        protected void onError(String msg) {
            super.onError(msg);
            mView.onQueryFailed(msg);
        }
    }
}
