/*
 * Holds one bound bank card as a serializable bean with plain getters and setters.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * A bound bank card.
 */
public class BankBean implements Serializable {

    private String uuid;
    private String bankName;
    private String cardType;
    /** full card number; the list shows only its last four digits */
    private String cardCode;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardCode() {
        return cardCode;
    }

    /**
     * Keeps the full number; masking is left to the list, e.g. a code ending in "1234" shows as
     * "1234".
     */
    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
