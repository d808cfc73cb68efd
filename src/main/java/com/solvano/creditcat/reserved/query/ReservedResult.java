/*
 * Result of a submitted query, parsed by Gson from the submit answer. City and date are set
 * afterwards through setters, and the amounts are filled only by parsing.
 */
package com.solvano.creditcat.reserved.query;

import java.io.Serializable;

/**
 * A submitted query's amounts, with the city and date the form screen adds.
 */
public class ReservedResult implements Serializable {
    private String cityName;
    private String queryDate;
    private double personalAmount;
    private double companyAmount;
    /**
     * Read as sent, not computed from the personal and company amounts.
     */
    private double totalAmount;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public double getPersonalAmount() {
        return personalAmount;
    }

    public double getCompanyAmount() {
        return companyAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
