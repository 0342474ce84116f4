/*
 * Holds two order counts, charging and finished. Both are primitive ints, so they read 0 until
 * their setters run.
 */
package com.valdato.xxgreenenergy.entity;

public class RedPointBean {

    private int chargingOrderCount;// 充电中订单数量
    private int endOrderCount;     // 已完成订单数量

    public int getChargingOrderCount() {
        return chargingOrderCount;
    }

    public int getEndOrderCount() {
        return endOrderCount;
    }

    public void setChargingOrderCount(int chargingOrderCount) {
        this.chargingOrderCount = chargingOrderCount;
    }

    public void setEndOrderCount(int endOrderCount) {
        this.endOrderCount = endOrderCount;
    }
}
