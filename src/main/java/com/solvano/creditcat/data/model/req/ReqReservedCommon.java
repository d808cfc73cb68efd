/*
 * Request body naming a reserved type and a city, sent as JSON by Gson.
 */
package com.solvano.creditcat.data.model.req;

public class ReqReservedCommon {
    private final String reservedType;
    private final String cityCode;

    public ReqReservedCommon(String reservedType, String cityCode) {
        this.reservedType = reservedType;
        this.cityCode = cityCode;
    }
}
