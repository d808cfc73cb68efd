/*
 * Contract between the fund query screen and its presenter. The presenter fetches a verify code
 * and submits the form, then reports back through the view's three callbacks. The view reads the
 * presenter's current token through getToken.
 */
package com.solvano.creditcat.reserved.query;

import com.solvano.creditcat.base.BasePresenter;
import com.solvano.creditcat.base.BaseView;
import com.solvano.creditcat.data.model.resp.RespReserved;
import com.solvano.creditcat.data.model.resp.RespReservedToken;

public interface ReservedContract {

    interface ReservedQueryView extends BaseView {
        void onQueryStart();

        void onQueryFailed(String tips);

        void onQueryResult(ReservedResult result);

    }

    interface ReservedPresenter extends BasePresenter {
        void submitQuery(RespReserved.Result form, String[] inputs, String bankCode, String cityCode);

        void requestVerifyCode(String bankCode, String cityCode);

        RespReservedToken getToken();
    }

}
