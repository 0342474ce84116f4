/*
 * Describes one rate line of a station's charging plan as four strings: a rate item, its value,
 * and the start and end of its interval. It is Serializable so it can be passed whole, and no
 * parsing or checks happen here.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * 电站收费方案
 */
public class ChargemanageScheme implements Serializable {

    /**
     * 费率区间结束时间
     */
    private String rateEndInterval;
    /**
     * 费率项
     */
    private String rateItem;
    /**
     * Interval start, paired with rateEndInterval; both stay as raw strings.
     */
    private String rateStartInterval;
    /**
     * Rate amount kept as text, so callers must parse it before any arithmetic.
     */
    private String rateValue;

    public String getRateEndInterval() {
        return rateEndInterval;
    }

    public String getRateItem() {
        return rateItem;
    }

    public String getRateStartInterval() {
        return rateStartInterval;
    }

    public String getRateValue() {
        return rateValue;
    }

    public void setRateEndInterval(String rateEndInterval) {
        this.rateEndInterval = rateEndInterval;
    }

    public void setRateItem(String rateItem) {
        this.rateItem = rateItem;
    }

    public void setRateStartInterval(String rateStartInterval) {
        this.rateStartInterval = rateStartInterval;
    }

    public void setRateValue(String rateValue) {
        this.rateValue = rateValue;
    }
}
