/*
 * Declares what the province and city pickers and their presenter exchange: the presenter loads
 * provinces or queries one city, and the view receives either the province list or a query result
 * with its token.
 */
package com.solvano.creditcat.reserved.cities;

import com.solvano.creditcat.base.BasePresenter;
import com.solvano.creditcat.base.BaseView;
import com.solvano.creditcat.data.model.resp.RespCities;
import com.solvano.creditcat.data.model.resp.RespReserved;
import com.solvano.creditcat.data.model.resp.RespReservedToken;

import java.util.List;

public interface CitiesContract {

    interface CitiesView extends BaseView {
        void showCities(List<RespCities> cities);

        void showQueryResult(RespReserved.Result form, RespReservedToken token);
    }

    interface CitiesPresenter extends BasePresenter {
        void loadCities();

        void queryCities(String reservedType, String cityCode);
    }
}
