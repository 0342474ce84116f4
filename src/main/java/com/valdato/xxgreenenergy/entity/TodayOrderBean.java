/*
 * Holds one order record as a plain mutable bean, with private fields for the order's codes,
 * customer, creator and modifier, station, pile, plate number and time values, each exposed
 * through a getter and setter pair. No method reads or changes any field but its own, so no call
 * order is required and nothing is derived or validated: whatever a caller sets is what the
 * matching getter returns. Instances are not synchronized, so sharing one across threads needs
 * outside coordination.
 */
package com.valdato.xxgreenenergy.entity;

public class TodayOrderBean {

    private String accountOwName;
    private String advanceOrderCode;
    /**
     * Timestamps and dates in this class are raw long values, and the class fixes no unit or zone
     * for them; an instance whose time fields were never set reports 0 for each.
     */
    private long createTime;
    private String creator;
    private String creatorName;
    private String customerAccount;
    private String customerCorpId;
    private String customerCorpName;
    private String customerName;
    private String customerUserId;
    private String modifier;
    private String modifierName;
    private long modifyTime;
    private long orderEndDate;
    private long orderStartDate;
    /**
     * Status and pattern are bare ints with no constants or range checks here, and both default to
     * 0, so an unset value cannot be told apart from a status or pattern of 0.
     */
    private int orderStatus;
    /**
     * Unlike the long time fields, orderTime is kept as text, so any parsing or formatting is left
     * to the caller.
     */
    private String orderTime;
    private int pattern;
    private String pileCode;
    private String pileName;
    private String plateNumber;
    private String serviceCorp;
    private String serviceCorpName;
    private String stationCode;
    private String stationName;
    /**
     * Every String field starts as null until its setter runs, so readers should expect null for
     * any value the source did not supply.
     */
    private String uuid;


    /**
     * Getters return the stored value directly; for String fields that is the same reference the
     * setter received, which cannot be altered through it because String is immutable.
     */
    public String getAccountOwName() {
        return this.accountOwName;
    }

    public String getAdvanceOrderCode() {
        return this.advanceOrderCode;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public String getCustomerAccount() {
        return this.customerAccount;
    }

    public String getCustomerCorpId() {
        return this.customerCorpId;
    }

    public String getCustomerCorpName() {
        return this.customerCorpName;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getCustomerUserId() {
        return this.customerUserId;
    }

    public String getModifier() {
        return this.modifier;
    }

    public String getModifierName() {
        return this.modifierName;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public long getOrderEndDate() {
        return this.orderEndDate;
    }

    public long getOrderStartDate() {
        return this.orderStartDate;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public int getPattern() {
        return this.pattern;
    }

    public String getPileCode() {
        return this.pileCode;
    }

    public String getPileName() {
        return this.pileName;
    }

    public String getPlateNumber() {
        return this.plateNumber;
    }

    public String getServiceCorp() {
        return this.serviceCorp;
    }

    public String getServiceCorpName() {
        return this.serviceCorpName;
    }

    public String getStationCode() {
        return this.stationCode;
    }

    public String getStationName() {
        return this.stationName;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Setters assign without checks, so null, empty or duplicate values are stored as given and
     * overwrite any earlier value.
     */
    public void setAccountOwName(final String accountOwName) {
        this.accountOwName = accountOwName;
    }

    public void setAdvanceOrderCode(final String advanceOrderCode) {
        this.advanceOrderCode = advanceOrderCode;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(final String creator) {
        this.creator = creator;
    }

    public void setCreatorName(final String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCustomerAccount(final String customerAccount) {
        this.customerAccount = customerAccount;
    }

    public void setCustomerCorpId(final String customerCorpId) {
        this.customerCorpId = customerCorpId;
    }

    public void setCustomerCorpName(final String customerCorpName) {
        this.customerCorpName = customerCorpName;
    }

    public void setCustomerName(final String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerUserId(final String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void setModifier(final String modifier) {
        this.modifier = modifier;
    }

    public void setModifierName(final String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifyTime(final long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOrderEndDate(final long orderEndDate) {
        this.orderEndDate = orderEndDate;
    }

    public void setOrderStartDate(final long orderStartDate) {
        this.orderStartDate = orderStartDate;
    }

    /**
     * Any int is accepted, including negatives, because nothing here bounds the status.
     */
    public void setOrderStatus(final int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(final String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPattern(final int pattern) {
        this.pattern = pattern;
    }

    public void setPileCode(final String pileCode) {
        this.pileCode = pileCode;
    }

    public void setPileName(final String pileName) {
        this.pileName = pileName;
    }

    public void setPlateNumber(final String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setServiceCorp(final String serviceCorp) {
        this.serviceCorp = serviceCorp;
    }

    public void setServiceCorpName(final String serviceCorpName) {
        this.serviceCorpName = serviceCorpName;
    }

    public void setStationCode(final String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(final String stationName) {
        this.stationName = stationName;
    }

    /**
     * The uuid is only stored here; nothing in this class generates it or checks that it is
     * unique.
     */
    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

}
