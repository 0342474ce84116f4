package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * Withdrawal limits of the wallet.
 */
public class DepositDescBean implements Serializable {

    /** largest amount of one withdrawal */
    private String limitAmount;
    /** withdrawals allowed per month */
    private String monthLimitTimes;

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getMonthLimitTimes() {
        return monthLimitTimes;
    }

    public void setMonthLimitTimes(String monthLimitTimes) {
        this.monthLimitTimes = monthLimitTimes;
    }
}
