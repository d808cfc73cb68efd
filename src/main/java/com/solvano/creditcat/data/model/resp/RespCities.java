/*
 * Province entry parsed by Gson from the server's JSON, with its cities. It is Serializable, so it
 * can be stored in a Bundle.
 */
package com.solvano.creditcat.data.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * A province; a municipality (isMdu) is queried as its one city level.
 */
public class RespCities implements Serializable {
    private String provinceCode;
    private String provinceName;
    /**
     * Gson fills it from a JSON key named isMdu, matching the field name.
     */
    private boolean isMdu;
    /**
     * Null when the JSON has no cityLevel key.
     */
    private List<CitiesLevelResp> cityLevel;

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public boolean isMdu() {
        return isMdu;
    }

    public List<CitiesLevelResp> getCityLevel() {
        return cityLevel;
    }

    public static class CitiesLevelResp implements Serializable {
        private String cityCode;
        private String cityName;

        public String getCityCode() {
            return cityCode;
        }

        /**
         * Setters let a city entry be built in code as well as parsed.
         */
        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
