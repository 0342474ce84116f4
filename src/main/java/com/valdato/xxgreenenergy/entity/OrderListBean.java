/*
 * Carries one row of an order listing as a mutable, Serializable bean of 26 private fields, each
 * exposed through a matching getter and setter that store and return the value unchanged. Nothing
 * checks ranges, formats or nullness, and no field depends on another, so setters may be called in
 * any order and a partly filled object is legal. Times and dates are kept as Strings here, while
 * creator, corporation and status values are ints, unlike OrderDetails where createTime is a long;
 * code moving values between the two classes must convert them itself.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

public class OrderListBean implements Serializable {

    private String accountOwName;
    private String advanceOrderCode;
    private String createTime;
    /**
     * creator is an int while modifier further down is a String, so the two identifiers are not
     * interchangeable without conversion; an unset creator reads 0.
     */
    private int creator;
    private String creatorName;
    /**
     * customerAccount and customerCorpId are primitive ints, so an unset value cannot be told
     * apart from a real 0; customerUserId, by contrast, is a String and stays null until set.
     */
    private int customerAccount;
    private int customerCorpId;
    private String customerCorpName;
    private String customerName;
    private String customerUserId;
    private String modifier;
    private String modifierName;
    /**
     * modifyTime, like createTime, orderStartDate and orderEndDate, is stored as the raw String it
     * was set with; no parsing happens here, so comparing or sorting these values needs the caller
     * to parse them first.
     */
    private String modifyTime;
    private String orderEndDate;
    private String orderStartDate;
    /**
     * orderStatus and orderTime are plain ints with no allowed range enforced by their setters;
     * whatever int is passed is stored and returned as is.
     */
    private int orderStatus;
    private int orderTime;
    private String outputModel;
    private String pileCode;
    private String pileName;
    private String plateNumber;
    /**
     * serviceCorp is the int counterpart of the String serviceCorpName; the class does not keep
     * the two consistent, so setting one leaves the other untouched.
     */
    private int serviceCorp;
    private String serviceCorpName;
    private String stationCode;
    private String stationName;
    /**
     * uuid is a String with no format check and is null until setUuid is called.
     */
    private String uuid;

    public String getAccountOwName() {
        return accountOwName;
    }

    public String getAdvanceOrderCode() {
        return advanceOrderCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getCustomerAccount() {
        return customerAccount;
    }

    public int getCustomerCorpId() {
        return customerCorpId;
    }

    public String getCustomerCorpName() {
        return customerCorpName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifierName() {
        return modifierName;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getOrderEndDate() {
        return orderEndDate;
    }

    public String getOrderStartDate() {
        return orderStartDate;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderTime() {
        return orderTime;
    }

    public String getOutputModel() {
        return outputModel;
    }

    public String getPileCode() {
        return pileCode;
    }

    public String getPileName() {
        return pileName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getServiceCorp() {
        return serviceCorp;
    }

    public String getServiceCorpName() {
        return serviceCorpName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAccountOwName(String accountOwName) {
        this.accountOwName = accountOwName;
    }

    public void setAdvanceOrderCode(String advanceOrderCode) {
        this.advanceOrderCode = advanceOrderCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCustomerAccount(int customerAccount) {
        this.customerAccount = customerAccount;
    }

    public void setCustomerCorpId(int customerCorpId) {
        this.customerCorpId = customerCorpId;
    }

    public void setCustomerCorpName(String customerCorpName) {
        this.customerCorpName = customerCorpName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOrderEndDate(String orderEndDate) {
        this.orderEndDate = orderEndDate;
    }

    public void setOrderStartDate(String orderStartDate) {
        this.orderStartDate = orderStartDate;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }

    public void setOutputModel(String outputModel) {
        this.outputModel = outputModel;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setServiceCorp(int serviceCorp) {
        this.serviceCorp = serviceCorp;
    }

    public void setServiceCorpName(String serviceCorpName) {
        this.serviceCorpName = serviceCorpName;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
