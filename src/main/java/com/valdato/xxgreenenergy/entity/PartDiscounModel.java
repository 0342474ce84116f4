/*
 * Holds a parking discount: amount and time as boxed Doubles plus a plate number string. The
 * Doubles stay null until set, so callers must check them before unboxing.
 */
package com.valdato.xxgreenenergy.entity;

public class PartDiscounModel {
    private Double discountAmount;
    private Double discountTime;
    private String plateNumber;

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getDiscountTime() {
        return discountTime;
    }

    public void setDiscountTime(Double discountTime) {
        this.discountTime = discountTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
