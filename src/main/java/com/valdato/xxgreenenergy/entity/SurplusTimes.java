/*
 * Holds the remaining order counts for the current day and month as Serializable primitive ints,
 * which read 0 until set; nothing here decrements or checks them.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

public class SurplusTimes implements Serializable {

    private int surplusDayTimes;//当日订单剩余次数
    private int surplusMonthTimes;//当月订单剩余次数

    public int getSurplusDayTimes() {
        return surplusDayTimes;
    }

    public int getSurplusMonthTimes() {
        return surplusMonthTimes;
    }

    public void setSurplusDayTimes(int surplusDayTimes) {
        this.surplusDayTimes = surplusDayTimes;
    }

    public void setSurplusMonthTimes(int surplusMonthTimes) {
        this.surplusMonthTimes = surplusMonthTimes;
    }
}
