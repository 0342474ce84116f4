/*
 * Holds one invoiceable order for the order picker as a serializable bean; check is the picker's
 * own flag and starts false.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * An order that can be invoiced, with the check flag of the order picker.
 */
public class ChooseOrderBean implements Serializable {

    private String orderCode;
    private String orderStartDate;
    private String address;
    /** amount as text; may hold thousands separators */
    private String settlementMoney;
    private boolean check;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderStartDate() {
        return orderStartDate;
    }

    public void setOrderStartDate(String orderStartDate) {
        this.orderStartDate = orderStartDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSettlementMoney() {
        return settlementMoney;
    }

    /**
     * Kept as text, so summing the picked orders means removing separators first, e.g. "1,234.50"
     * parses as 1234.50 only after the comma is dropped.
     */
    public void setSettlementMoney(String settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
