/*
 * Holds one recharge option: an initial price, a discounted price and whether it is selected. The
 * class and its methods are final, so they cannot be overridden.
 */
package com.valdato.xxgreenenergy.entity;

public final class RechargeMoney {
    private double initialPrice;
    private double discountedPrice;
    private boolean isSelected;

    /**
     * Leaves discountedPrice at 0.0 until setDiscountedPrice is called.
     */
    public RechargeMoney(double initialPrice, boolean isSelected) {
        this.initialPrice = initialPrice;
        this.isSelected = isSelected;
    }

    public final double getDiscountedPrice() {
        return discountedPrice;
    }

    public final void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public final double getInitialPrice() {
        return initialPrice;
    }

    public final void setInitialPrice(double initialPrice) {
        this.initialPrice = initialPrice;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    /**
     * The same flag, for callers that read it as selected.
     */
    public final boolean getSelected() {
        return isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
