/*
 * Retrofit interface for the whole query flow: the lookups of ReservedService plus the form
 * submission.
 */
package com.solvano.creditcat.data.api;

import com.solvano.creditcat.data.model.CommonResponse;
import com.solvano.creditcat.data.model.req.ReqReservedQuery;
import com.solvano.creditcat.reserved.query.ReservedResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * ReservedService with the submission of a filled form.
 */
public interface ApiService extends ReservedService {
    /**
     * Unlike the string answers of ReservedService, this answer's data is parsed straight into
     * ReservedResult.
     */
    @POST("reserved/submit")
    Call<CommonResponse<ReservedResult>> submitQuery(@Body ReqReservedQuery req);
}
