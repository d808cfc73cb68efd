package com.solvano.creditcat.data.api;

import com.solvano.creditcat.data.model.CommonResponse;
import com.solvano.creditcat.data.model.req.ReqReservedCommon;
import com.solvano.creditcat.data.model.resp.RespReservedToken;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The fund query server: provinces, a city's form, and a captcha token. Provinces and form come as
 * a JSON string of RespReserved.
 */
public interface ReservedService {
    @POST("reserved/cities")
    Call<CommonResponse<String>> getCities(@Body ReqReservedCommon req);

    @POST("reserved/query")
    Call<CommonResponse<String>> queryReserved(@Body ReqReservedCommon req);

    @POST("reserved/token")
    Call<CommonResponse<RespReservedToken>> getToken(@Body ReqReservedCommon req);
}
