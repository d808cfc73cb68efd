package com.solvano.creditcat.data.model.req;

import java.util.Map;

/**
 * A filled form: each form param's code with its input, and the token whose captcha it answers.
 */
public class ReqReservedQuery {
    private final String reservedType;
    private final String cityCode;
    private final String tokenId;
    /**
     * Keyed by parameterCode; Gson writes the map as a JSON object, and a duplicate code keeps
     * only the last input.
     */
    private final Map<String, String> params;

    public ReqReservedQuery(String reservedType, String cityCode, String tokenId, Map<String, String> params) {
        this.reservedType = reservedType;
        this.cityCode = cityCode;
        this.tokenId = tokenId;
        this.params = params;
    }
}
