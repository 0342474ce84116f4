/*
 * Holds one withdrawal entry as a serializable bean with the account, amount, apply and pay dates
 * as text, fail reason, pay channel, payment order, state and an int transaction type, each with a
 * plain getter and setter and no validation.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape, so adding, removing or
 * retyping a field can make older serialized forms fail to load.
 */
public class WithdrawalRecord implements Serializable {

    private String account;

    /**
     * The amount is a binary double, so decimal sums can drift: for example, 0.1 + 0.2 gives
     * 0.30000000000000004. It defaults to 0.0.
     */
    private double amount;

    private String applyDate;

    private String failReason;

    private String payChannel;

    private String payDate;

    private String paymentOrder;

    private String state;

    private int transactionType;


    public String getAccount() {
        return this.account;
    }

    public double getAmount() {
        return this.amount;
    }

    public String getApplyDate() {
        return this.applyDate;
    }

    public String getFailReason() {
        return this.failReason;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getPayDate() {
        return this.payDate;
    }

    public String getPaymentOrder() {
        return this.paymentOrder;
    }

    public String getState() {
        return this.state;
    }

    public int getTransactionType() {
        return this.transactionType;
    }

    public void setAccount(final String account) {
        this.account = account;
    }

    public void setAmount(final double amount) {
        this.amount = amount;
    }

    public void setApplyDate(final String applyDate) {
        this.applyDate = applyDate;
    }

    public void setFailReason(final String failReason) {
        this.failReason = failReason;
    }

    public void setPayChannel(final String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayDate(final String payDate) {
        this.payDate = payDate;
    }

    public void setPaymentOrder(final String paymentOrder) {
        this.paymentOrder = paymentOrder;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setTransactionType(final int transactionType) {
        this.transactionType = transactionType;
    }

}
