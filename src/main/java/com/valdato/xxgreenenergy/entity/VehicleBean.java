/*
 * Carries a vehicle record as a flat set of fields, each read and written through a plain getter
 * and setter with no checks or conversions. Most fields are typed Object, so any value can be
 * stored and callers must cast on read, while the String and int fields fix their type. The class
 * is Serializable, so every value it holds must itself be serializable for an instance to be
 * written out. Apart from isSelected, which starts false, every field starts at null or 0.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

public class VehicleBean implements Serializable {

    /**
     * Object-typed fields like this one keep whatever the setter was given, including null, and
     * the getter hands back that same reference.
     */
    private Object accountId;
    private Object accountMoney;
    private Object cardPileList;
    private Object cardState;
    private Object cardStateName;
    private Object cardType;
    private Object cardTypeName;
    private Object consumeAmount;
    /**
     * String fields such as corpId start null, not empty, so code that compares or prints them has
     * to handle null.
     */
    private String corpId;
    private String corpName;
    private Object createTime;
    private Object creator;
    private Object creatorName;
    private Object data;
    private Object department;
    private Object effectiveDate;
    private Object effectiveTime;
    private Object endUseTime;
    private Object externalCode;
    private Object finallyTime;
    /**
     * groupCode and group_code are separate fields with separate accessors; writing one leaves the
     * other unchanged, so a reader must know which of them was filled.
     */
    private String groupCode;
    private Object group_code;
    private String insideCode;
    private Object invalidDate;
    private Object invalidTime;
    private Object keyword;
    private Object lockTime;
    private Object modifier;
    private Object modifierName;
    private Object modifyTime;
    private Object nature;
    private Object order;
    private Object pageNo;
    private Object pageSize;
    private Object phone;
    private String pileId;
    private String pileName;
    private String plateNumber;
    private Object prop;
    private String publisherCorp;
    private String publisherCorpName;
    private Object publisherId;
    private Object publisherName;
    private Object publisherTime;
    /**
     * int fields start at 0 when never set, so a stored 0 cannot be told apart from an unset
     * value.
     */
    private int reporType;
    private int reportState;
    private Object startUseTime;
    private String stationCode;
    private String stationName;
    private Object stationQty;
    private Object useQty;
    private Object userId;
    private Object userName;
    private String uuid;
    private Object uuidlist;
    private String vehicleCode;
    private String vehicleId;
    private Object whetherSynchron;
    private Object whetherSynchronName;
    /**
     * Unlike the other flags here it is a primitive, so it can never be null.
     */
    private boolean isSelected = false;

    public Object getAccountId() {
        return accountId;
    }

    public Object getAccountMoney() {
        // Returns the stored Object unchanged; any numeric use needs a cast or a parse by the
        // caller, and that fails at run time if a different type was stored.
        return accountMoney;
    }

    public Object getCardPileList() {
        // Typed Object, so a caller must check the runtime type before treating the value as a
        // collection.
        return cardPileList;
    }

    public Object getCardState() {
        return cardState;
    }

    public Object getCardStateName() {
        return cardStateName;
    }

    public Object getCardType() {
        return cardType;
    }

    public Object getCardTypeName() {
        return cardTypeName;
    }

    public Object getConsumeAmount() {
        return consumeAmount;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public Object getCreator() {
        return creator;
    }

    public Object getCreatorName() {
        return creatorName;
    }

    public Object getData() {
        return data;
    }

    public Object getDepartment() {
        return department;
    }

    public Object getEffectiveDate() {
        return effectiveDate;
    }

    public Object getEffectiveTime() {
        return effectiveTime;
    }

    public Object getEndUseTime() {
        return endUseTime;
    }

    public Object getExternalCode() {
        return externalCode;
    }

    public Object getFinallyTime() {
        return finallyTime;
    }

    public String getGroupCode() {
        // Returns only the String field; a value set through setGroup_code is not seen here.
        return groupCode;
    }

    public Object getGroup_code() {
        // Reads the Object-typed field, independently of getGroupCode.
        return group_code;
    }

    public String getInsideCode() {
        return insideCode;
    }

    public Object getInvalidDate() {
        return invalidDate;
    }

    public Object getInvalidTime() {
        return invalidTime;
    }

    public Object getKeyword() {
        return keyword;
    }

    public Object getLockTime() {
        return lockTime;
    }

    public Object getModifier() {
        return modifier;
    }

    public Object getModifierName() {
        return modifierName;
    }

    public Object getModifyTime() {
        return modifyTime;
    }

    public Object getNature() {
        return nature;
    }

    public Object getOrder() {
        return order;
    }

    public Object getPageNo() {
        return pageNo;
    }

    public Object getPageSize() {
        return pageSize;
    }

    public Object getPhone() {
        return phone;
    }

    public String getPileId() {
        return pileId;
    }

    public String getPileName() {
        return pileName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public Object getProp() {
        return prop;
    }

    public String getPublisherCorp() {
        return publisherCorp;
    }

    public String getPublisherCorpName() {
        return publisherCorpName;
    }

    public Object getPublisherId() {
        return publisherId;
    }

    public Object getPublisherName() {
        return publisherName;
    }

    public Object getPublisherTime() {
        return publisherTime;
    }

    public int getReporType() {
        // Returns 0 until setReporType is called.
        return reporType;
    }

    public int getReportState() {
        // Returns 0 until setReportState is called.
        return reportState;
    }

    public Object getStartUseTime() {
        return startUseTime;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public Object getStationQty() {
        return stationQty;
    }

    public Object getUseQty() {
        return useQty;
    }

    public Object getUserId() {
        return userId;
    }

    public Object getUserName() {
        return userName;
    }

    public String getUuid() {
        // Returns the String field only; uuidlist is a separate Object field with its own
        // accessors.
        return uuid;
    }

    public Object getUuidlist() {
        return uuidlist;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public Object getWhetherSynchron() {
        return whetherSynchron;
    }

    public Object getWhetherSynchronName() {
        return whetherSynchronName;
    }

    public boolean isSelected() {
        // Uses the is prefix for the primitive flag, whereas TransactionType exposes its boxed
        // flag through getSelected, which may return null.
        return isSelected;
    }

    public void setAccountId(Object accountId) {
        // Setters store the reference as given, with no null check and no copy, so later changes
        // to a mutable argument show through the matching getter.
        this.accountId = accountId;
    }

    public void setAccountMoney(Object accountMoney) {
        this.accountMoney = accountMoney;
    }

    public void setCardPileList(Object cardPileList) {
        this.cardPileList = cardPileList;
    }

    public void setCardState(Object cardState) {
        this.cardState = cardState;
    }

    public void setCardStateName(Object cardStateName) {
        this.cardStateName = cardStateName;
    }

    public void setCardType(Object cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeName(Object cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public void setConsumeAmount(Object consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setCreator(Object creator) {
        this.creator = creator;
    }

    public void setCreatorName(Object creatorName) {
        this.creatorName = creatorName;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDepartment(Object department) {
        this.department = department;
    }

    public void setEffectiveDate(Object effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEffectiveTime(Object effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setEndUseTime(Object endUseTime) {
        this.endUseTime = endUseTime;
    }

    public void setExternalCode(Object externalCode) {
        this.externalCode = externalCode;
    }

    public void setFinallyTime(Object finallyTime) {
        this.finallyTime = finallyTime;
    }

    public void setGroupCode(String groupCode) {
        // Does not touch group_code; a caller that wants both values in step must call both
        // setters.
        this.groupCode = groupCode;
    }

    public void setGroup_code(Object group_code) {
        // Does not touch groupCode.
        this.group_code = group_code;
    }

    public void setInsideCode(String insideCode) {
        this.insideCode = insideCode;
    }

    public void setInvalidDate(Object invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setInvalidTime(Object invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setKeyword(Object keyword) {
        this.keyword = keyword;
    }

    public void setLockTime(Object lockTime) {
        this.lockTime = lockTime;
    }

    public void setModifier(Object modifier) {
        this.modifier = modifier;
    }

    public void setModifierName(Object modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifyTime(Object modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNature(Object nature) {
        this.nature = nature;
    }

    public void setOrder(Object order) {
        this.order = order;
    }

    public void setPageNo(Object pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Object pageSize) {
        this.pageSize = pageSize;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public void setPlateNumber(String plateNumber) {
        // Stores the string exactly as passed, with no trimming or format check.
        this.plateNumber = plateNumber;
    }

    public void setProp(Object prop) {
        this.prop = prop;
    }

    public void setPublisherCorp(String publisherCorp) {
        this.publisherCorp = publisherCorp;
    }

    public void setPublisherCorpName(String publisherCorpName) {
        this.publisherCorpName = publisherCorpName;
    }

    public void setPublisherId(Object publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublisherName(Object publisherName) {
        this.publisherName = publisherName;
    }

    public void setPublisherTime(Object publisherTime) {
        this.publisherTime = publisherTime;
    }

    public void setReporType(int reporType) {
        // Accepts any int, including negative values, because no range is checked.
        this.reporType = reporType;
    }

    public void setReportState(int reportState) {
        // Accepts any int in the same way as setReporType.
        this.reportState = reportState;
    }

    public void setSelected(boolean selected) {
        // The parameter name differs from the field name, so no this qualifier is needed here.
        isSelected = selected;
    }

    public void setStartUseTime(Object startUseTime) {
        this.startUseTime = startUseTime;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationQty(Object stationQty) {
        this.stationQty = stationQty;
    }

    public void setUseQty(Object useQty) {
        this.useQty = useQty;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        // Sets only the single String uuid and leaves uuidlist as it was.
        this.uuid = uuid;
    }

    public void setUuidlist(Object uuidlist) {
        this.uuidlist = uuidlist;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setWhetherSynchron(Object whetherSynchron) {
        this.whetherSynchron = whetherSynchron;
    }

    public void setWhetherSynchronName(Object whetherSynchronName) {
        // Like every setter in this class it returns void, so calls cannot be chained, unlike the
        // setters of TimeCounter.
        this.whetherSynchronName = whetherSynchronName;
    }
}
