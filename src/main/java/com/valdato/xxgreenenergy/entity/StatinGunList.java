/*
 * Holds one record with area and company names, map coordinates, fee strings, a phone, a picture,
 * a type, two time lists and counts of fast and slow guns. It implements Serializable, so the
 * whole object can be written with Java serialization. The gun counts exist twice: boxed Integer
 * fields that start null, and primitive int fields that start at 0. Each has its own accessors,
 * and no code links the two sets. Accessors store and return references as given, without copies
 * or checks.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;
import java.util.List;

public class StatinGunList implements Serializable{

    private String area;
    private String areaName;
    /**
     * Declared List<?>, so elements come back as Object and nothing but null can be added through
     * this type. During serialization each element must itself be serializable, or
     * NotSerializableException is thrown.
     */
    private List<?> beforTimelist;
    private String code;
    private String constructionSiteType;
    /**
     * constructionSiteTypeName and the other Object fields accept any value. For serialization to
     * succeed, the runtime value must be serializable or null.
     */
    private Object constructionSiteTypeName;
    private String corpId;
    private String corpName;
    private Object curLatitude;
    private Object curLongitude;
    private Object distance;
    /**
     * Fees are Strings and must be parsed before any arithmetic, for example new
     * BigDecimal("1.25"). A blank or non-numeric text then throws NumberFormatException.
     */
    private String electricityServiceFee;
    private Object evaluateAvg;
    private Object keyword;
    /**
     * latitude and longitude are Strings while curLatitude and curLongitude are Object, so the two
     * coordinate pairs need different handling before any comparison.
     */
    private String latitude;
    private String longitude;
    private String name;
    private Object nowRateValue;
    private Object order;
    /**
     * pageNo and pageSize are Object here, so an Integer, a String or null can all be stored.
     */
    private Object pageNo;
    private Object pageSize;
    private String phone;
    private Object prop;
    private Object stationDistance;
    private String stationPic;
    private String type;
    private String typeName;
    private String uuid;
    private String vipElectricityServiceFee;
    private String address;
    private List<?> afterTimelist;
    private Integer fastPowerGnchargeQty;

    /**
     * Returns the boxed count, or null if it was never set. Assigning that null to an int unboxes
     * it and throws NullPointerException.
     */
    public Integer getFastPowerGnchargeQty() {
        return fastPowerGnchargeQty;
    }

    public void setFastPowerGnchargeQty(Integer fastPowerGnchargeQty) {
        this.fastPowerGnchargeQty = fastPowerGnchargeQty;
    }

    public Integer getFastPowerGunTotalQty() {
        return fastPowerGunTotalQty;
    }

    public void setFastPowerGunTotalQty(Integer fastPowerGunTotalQty) {
        this.fastPowerGunTotalQty = fastPowerGunTotalQty;
    }

    public Integer getSlowPowerGnchargeQty() {
        return slowPowerGnchargeQty;
    }

    public void setSlowPowerGnchargeQty(Integer slowPowerGnchargeQty) {
        this.slowPowerGnchargeQty = slowPowerGnchargeQty;
    }

    public Integer getSlowPowerGunTotalQty() {
        return slowPowerGunTotalQty;
    }

    public void setSlowPowerGunTotalQty(Integer slowPowerGunTotalQty) {
        this.slowPowerGunTotalQty = slowPowerGunTotalQty;
    }

    /**
     * These three boxed counters complete the set begun by fastPowerGnchargeQty. Java resolves
     * fields across the whole class, so declaring them after the methods that use them is legal.
     */
    private Integer fastPowerGunTotalQty;
    private Integer slowPowerGnchargeQty;
    private Integer slowPowerGunTotalQty;
    /**
     * The four int counters start at 0 explicitly, the same as the default. They are separate from
     * the boxed counters above: setting fastGunTotalQty leaves fastPowerGunTotalQty untouched.
     */
    private int slowGunTotalQty = 0;
    private int slowGnchargeQty = 0;

    private int fastGunTotalQty = 0;
    private int fastGnchargeQty = 0;

    public int getSlowGunTotalQty() {
        return slowGunTotalQty;
    }

    public void setSlowGunTotalQty(int slowGunTotalQty) {
        this.slowGunTotalQty = slowGunTotalQty;
    }

    public int getSlowGnchargeQty() {
        return slowGnchargeQty;
    }

    public void setSlowGnchargeQty(int slowGnchargeQty) {
        this.slowGnchargeQty = slowGnchargeQty;
    }

    public int getFastGunTotalQty() {
        return fastGunTotalQty;
    }

    public void setFastGunTotalQty(int fastGunTotalQty) {
        this.fastGunTotalQty = fastGunTotalQty;
    }

    public int getFastGnchargeQty() {
        return fastGnchargeQty;
    }

    /**
     * No range check: a negative count is stored as given, and nothing keeps it at or below
     * fastGunTotalQty.
     */
    public void setFastGnchargeQty(int fastGnchargeQty) {
        this.fastGnchargeQty = fastGnchargeQty;
    }

    public String getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to a mutable list appears in
     * this object.
     */
    public List<?> getBeforTimelist() {
        return beforTimelist;
    }

    public String getCode() {
        return code;
    }

    public String getConstructionSiteType() {
        return constructionSiteType;
    }

    public Object getConstructionSiteTypeName() {
        return constructionSiteTypeName;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public Object getCurLatitude() {
        return curLatitude;
    }

    public Object getCurLongitude() {
        return curLongitude;
    }

    public Object getDistance() {
        return distance;
    }

    public String getElectricityServiceFee() {
        return electricityServiceFee;
    }

    public Object getEvaluateAvg() {
        return evaluateAvg;
    }

    public Object getKeyword() {
        return keyword;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public Object getNowRateValue() {
        return nowRateValue;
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

    public String getPhone() {
        return phone;
    }

    public Object getProp() {
        return prop;
    }

    public Object getStationDistance() {
        return stationDistance;
    }

    public String getStationPic() {
        return stationPic;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVipElectricityServiceFee() {
        return vipElectricityServiceFee;
    }

    public String getAddress() {
        return address;
    }

    public List<?> getAfterTimelist() {
        return afterTimelist;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Keeps the caller's reference rather than a copy; null is accepted.
     */
    public void setBeforTimelist(List<?> beforTimelist) {
        this.beforTimelist = beforTimelist;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConstructionSiteType(String constructionSiteType) {
        this.constructionSiteType = constructionSiteType;
    }

    public void setConstructionSiteTypeName(Object constructionSiteTypeName) {
        this.constructionSiteTypeName = constructionSiteTypeName;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCurLatitude(Object curLatitude) {
        this.curLatitude = curLatitude;
    }

    public void setCurLongitude(Object curLongitude) {
        this.curLongitude = curLongitude;
    }

    public void setDistance(Object distance) {
        this.distance = distance;
    }

    public void setElectricityServiceFee(String electricityServiceFee) {
        this.electricityServiceFee = electricityServiceFee;
    }

    public void setEvaluateAvg(Object evaluateAvg) {
        this.evaluateAvg = evaluateAvg;
    }

    public void setKeyword(Object keyword) {
        this.keyword = keyword;
    }

    /**
     * Stores the text as given, with no numeric parse or range check.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowRateValue(Object nowRateValue) {
        this.nowRateValue = nowRateValue;
    }

    public void setOrder(Object order) {
        this.order = order;
    }

    /**
     * Accepts any object; nothing converts it to a number.
     */
    public void setPageNo(Object pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Object pageSize) {
        this.pageSize = pageSize;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProp(Object prop) {
        this.prop = prop;
    }

    public void setStationDistance(Object stationDistance) {
        this.stationDistance = stationDistance;
    }

    public void setStationPic(String stationPic) {
        this.stationPic = stationPic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVipElectricityServiceFee(String vipElectricityServiceFee) {
        this.vipElectricityServiceFee = vipElectricityServiceFee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the list reference as given, like setBeforTimelist.
     */
    public void setAfterTimelist(List<?> afterTimelist) {
        this.afterTimelist = afterTimelist;
    }
}
