/*
 * Holds one rate row for display: rate item, per-kWh rate, service and electricity money, total,
 * start and end interval and a time, all kept as Strings with no parsing or checks. The three
 * flags isMax, isMin and isCurrent start false and change only through their setters, so nothing
 * here works out which row is highest, lowest or current. A caller has to set them, and more than
 * one row may carry the same flag.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

public class OrderPriceBean implements Serializable {
    private String rateItem;
    private String rateValue;//电费电价/千瓦时
    private String serviceMoney;
    private String electricMoney;
    private String total;
    private String rateStartInterval;//费率时段(点)
    private String rateEndInterval;
    private String time;

    /**
     * The boolean getters are named isMax, isMin and isCurrent, while the setters drop the is
     * prefix, as setMax, setMin and setCurrent.
     */
    private boolean isMax = false;
    private boolean isMin = false;
    private boolean isCurrent = false;

    public String getRateItem() {
        return rateItem;
    }

    public void setRateItem(String rateItem) {
        this.rateItem = rateItem;
    }

    public String getRateValue() {
        return rateValue;
    }

    public void setRateValue(String rateValue) {
        this.rateValue = rateValue;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public String getElectricMoney() {
        return electricMoney;
    }

    public void setElectricMoney(String electricMoney) {
        this.electricMoney = electricMoney;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRateStartInterval() {
        return rateStartInterval;
    }

    public void setRateStartInterval(String rateStartInterval) {
        this.rateStartInterval = rateStartInterval;
    }

    public String getRateEndInterval() {
        return rateEndInterval;
    }

    public void setRateEndInterval(String rateEndInterval) {
        this.rateEndInterval = rateEndInterval;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean max) {
        isMax = max;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean isMin() {
        return isMin;
    }

    public void setMin(boolean min) {
        isMin = min;
    }
}
