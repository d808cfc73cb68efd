/*
 * Fetches the province list and runs a two-step city query over ReservedService. Each response
 * carries a JSON string that the shared Gson parses into RespReserved: statusCode picks the
 * branch, and result holds further JSON. loadCities parses that result into a sorted province list
 * for showCities. queryCities shows loading and, on success, chains requestToken, which hands the
 * parsed result and the token to showQueryResult. Each call is registered with addCall.
 */
package com.solvano.creditcat.reserved.cities;

import android.text.TextUtils;

import com.solvano.creditcat.base.AbsPresenter;
import com.solvano.creditcat.base.ResponseCallback;
import com.solvano.creditcat.data.GsonProvider;
import com.solvano.creditcat.data.api.ReservedService;
import com.solvano.creditcat.data.model.CommonResponse;
import com.solvano.creditcat.data.model.req.ReqReservedCommon;
import com.solvano.creditcat.data.model.resp.RespCities;
import com.solvano.creditcat.data.model.resp.RespReserved;
import com.solvano.creditcat.data.model.resp.RespReservedToken;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class CitiesPresenterImpl extends AbsPresenter<CitiesContract.CitiesView>
        implements CitiesContract.CitiesPresenter {

    private final ReservedService service;
    /**
     * Last parsed query result, set only in requestToken; inside loadCities a local String of the
     * same name hides it.
     */
    private RespReserved.Result result;

    public CitiesPresenterImpl(CitiesContract.CitiesView view, ReservedService service) {
        super(view);
        this.service = service;
    }

    @Override
    public void loadCities() {
        // Type HF with a null city code requests the whole province list.
        Call<CommonResponse<String>> citiesCall = service.getCities(new ReqReservedCommon("HF", null));
        citiesCall.enqueue(new ResponseCallback<String>(mView) {
            @Override
            protected void onSuccess(CommonResponse<String> response) {
                String json = response.getData();
                RespReserved reserved = GsonProvider.getInstance().getGson().fromJson(json, RespReserved.class);
                String statusCode = reserved.getStatusCode();
                // Status 0 carries the list as a JSON string inside result, and status 1 shows the
                // server's description. Any other status leaves the view unchanged.
                switch (statusCode) {
                    case "0":
                        String result = reserved.getResult();
                        List<RespCities> cities = GsonProvider.getInstance().getGson().fromJson(result, new TypeToken<List<RespCities>>() {
                        }.getType());
                        sortCities(cities);
                        CitiesPresenterImpl.this.mView.showCities(cities);
                        break;
                    case "1":
                        CitiesPresenterImpl.this.mView.showMessage(reserved.getStatusDescription());
                        break;
                }
            }

            // Both failure paths run the base handling first, then tell the view the load failed.
            @Override
            protected void onFailure(CommonResponse<String> response) {
                super.onFailure(response);
                CitiesPresenterImpl.this.mView.showLoadFailed();
            }

            @Override
            protected void onError(String s) {
                super.onError(s);
                CitiesPresenterImpl.this.mView.showLoadFailed();
            }
        });
        addCall(citiesCall);
    }

    private void sortCities(List<RespCities> citiesList) {
        Collections.sort(citiesList, new Comparator<RespCities>() {
            @Override
            public int compare(RespCities o1, RespCities o2) {
                return compareProvinces(o1, o2);
            }

            public int compareProvinces(RespCities p1, RespCities p2) {
                // When the first code is "#" this returns -1, placing it ahead. Otherwise codes
                // compare in String order, so AH precedes BJ, which keeps equal first letters
                // adjacent for the fragments' grouping.
                if (p1.getProvinceCode().equals("#")) {
                    // #排在最前
                    return -1;
                } else {
                    return p1.getProvinceCode().compareTo(p2.getProvinceCode());
                }
            }
        });
    }

    @Override
    public void queryCities(final String reservedType, final String cityCode) {
        // Loading shown here is hidden on each callback path: the non-zero status branch, the
        // error and failure handlers, or requestToken.
        mView.showLoading();
        Call<CommonResponse<String>> queryCall = service.queryReserved(new ReqReservedCommon(reservedType, cityCode));
        queryCall.enqueue(new ResponseCallback<String>(mView, false) {
            @Override
            protected void onSuccess(CommonResponse<String> response) {
                String json = response.getData();
                RespReserved reserved = GsonProvider.getInstance().getGson().fromJson(json, RespReserved.class);
                String resultJson = reserved.getResult();
                String statusCode = reserved.getStatusCode();
                switch (statusCode) {
                    case "0":
                        // The raw result JSON is held until the token arrives, so loading stays
                        // visible across both requests.
                        requestToken(reservedType, cityCode, resultJson);
                        break;
                    case "1":
                    default:
                        CitiesPresenterImpl.this.mView.hideLoading();
                        CitiesPresenterImpl.this.mView.showMessage(reserved.getStatusDescription());
                        break;
                }
            }

            @Override
            protected void onError(String msg) {
                super.onError(msg);
                CitiesPresenterImpl.this.mView.hideLoading();
            }

            @Override
            protected void onFailure(CommonResponse<String> response) {
                super.onFailure(response);
                CitiesPresenterImpl.this.mView.hideLoading();
            }
        });
        addCall(queryCall);
    }

    private void requestToken(String reservedType, String cityCode, final String resultJson) {
        Call<CommonResponse<RespReservedToken>> tokenCall = service.getToken(new ReqReservedCommon(reservedType, cityCode));
        tokenCall.enqueue(new ResponseCallback<RespReservedToken>(mView, false) {
            @Override
            protected void onSuccess(CommonResponse<RespReservedToken> response) {
                // Loading is hidden before the token is checked. A result is shown only when the
                // token reports success and has a non-empty random code; otherwise the response
                // message is shown.
                CitiesPresenterImpl.this.mView.hideLoading();
                RespReservedToken token = response.getData();
                if (token.isSuccess() && !TextUtils.isEmpty(token.getRandomCodeBase64())) {
                    result = GsonProvider.getInstance().getGson().fromJson(resultJson, RespReserved.Result.class);
                    CitiesPresenterImpl.this.mView.showQueryResult(result, token);
                } else {
                    CitiesPresenterImpl.this.mView.showMessage(response.getMsg());
                }
            }

            @Override
            protected void onError(String msg) {
                super.onError(msg);
                CitiesPresenterImpl.this.mView.hideLoading();
            }

            @Override
            protected void onFailure(CommonResponse<RespReservedToken> response) {
                super.onFailure(response);
                CitiesPresenterImpl.this.mView.hideLoading();
            }
        });
        addCall(tokenCall);
    }
}
