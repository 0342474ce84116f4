/*
 * Holds the signed-in user's profile as a serializable bean; every field is a String with a plain
 * getter and setter and no checks.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * The signed-in user as GET /uaa/user returns it (no envelope).
 */
public class AuthUserBean implements Serializable {

    /**
     * Kept apart from accountName and mobilePhone, which are separate fields and may each be null
     * on their own.
     */
    private String userId;
    private String userName;
    private String accountName;
    private String mobilePhone;
    /** head image path on the file server */
    private String userImg;
    /** "-1" for a personal user, else the enterprise the user acts for */
    private String corpId;
    /**
     * Name shown with corpId; the bean does not keep the two in step.
     */
    private String cusCorpName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getCorpId() {
        return corpId;
    }

    /**
     * Kept as text, so the personal marker is the string "-1", not a number; compare with equals.
     */
    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCusCorpName() {
        return cusCorpName;
    }

    public void setCusCorpName(String cusCorpName) {
        this.cusCorpName = cusCorpName;
    }
}
