package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * Summary of every order that can still be invoiced.
 */
public class AllOrderBean implements Serializable {

    private double settlementMoney;
    /** the order codes joined by commas */
    private String orderCodes;
    /** number of orders */
    private String total;

    public double getSettlementMoney() {
        return settlementMoney;
    }

    public void setSettlementMoney(double settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public String getOrderCodes() {
        return orderCodes;
    }

    public void setOrderCodes(String orderCodes) {
        this.orderCodes = orderCodes;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
