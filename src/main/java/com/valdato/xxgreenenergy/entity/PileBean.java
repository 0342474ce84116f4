/*
 * Holds one pile record as a mutable bean with a getter and setter per field, storing values as
 * given with no checks or links between fields. It differs from the other entity classes in this
 * package in two ways: it does not implement Serializable, and it carries a boolean flag, isCheck,
 * explicitly initialised to false, whose accessors are isCheck() and setIsCheck(boolean) rather
 * than a matching getX/setX pair.
 */
package com.valdato.xxgreenenergy.entity;

public class PileBean {

    /**
     * isCheck starts false for every new instance and changes only through setIsCheck; no other
     * method in the class reads or writes it.
     */
    private boolean isCheck = false;
    private int corpId;
    private String corpName;
    private String createTime;
    private int creator;
    private String creatorName;
    private String deviceId;
    /**
     * modifier is an int here, unlike the String modifier in OrderListBean and OrderDetails, while
     * modifierName stays a String.
     */
    private int modifier;
    private String modifierName;
    private String modifyTime;
    private String pileCode;
    /**
     * pileId is an int kept separately from the String pileCode and uuid; none of these three is
     * derived from another, so each must be set on its own.
     */
    private int pileId;
    private String pileName;
    private String stationCode;
    private String stationName;
    private String uuid;

    public int getCorpId() {
        return corpId;
    }

    public String getCorpName() {
        return corpName;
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

    public String getDeviceId() {
        return deviceId;
    }

    public int getModifier() {
        return modifier;
    }

    public String getModifierName() {
        return modifierName;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getPileCode() {
        return pileCode;
    }

    public int getPileId() {
        return pileId;
    }

    public String getPileName() {
        return pileName;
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

    public boolean isCheck() {
        return isCheck;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The parameter is named check and assigns the field isCheck; because the names differ there
     * is no shadowing, so no this. prefix is needed.
     */
    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public void setModifier(int modifier) {
        this.modifier = modifier;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public void setPileId(int pileId) {
        this.pileId = pileId;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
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
