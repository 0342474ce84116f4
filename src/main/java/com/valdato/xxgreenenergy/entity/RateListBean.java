/*
 * Holds one rate-scheme entry: who created and last changed it, the customer and operator it
 * belongs to, its validity period and daily time window, and per-kWh prices. Prices are primitive
 * floats and dates primitive longs, so unset values read as 0, while the interval and description
 * fields stay Strings and may be null. The class only stores values; no method relates total to
 * electricMoney and serviceMoney or checks that the start date precedes the end date.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

public class RateListBean implements Serializable {

    /**
     * createTime and modifyTime are longs read and written unchanged; no method here formats them
     * or updates modifyTime when another field changes.
     */
    private long createTime;//创建日期
    private String creator;//创建人
    private String creatorName;//创建人姓名
    private String customerCorp;//客户code
    private String customerCorpName;//客户名称
    /**
     * Kept as a String, unlike the long rateStartDate and rateEndDate, and nothing here converts
     * between them.
     */
    private String effectiveDate;//有效时间
    private String effectiveInterval;//费率时间段描述

    /**
     * A float holds about seven significant digits, so a price such as 0.1 is stored as the
     * nearest float value, and getElectricMoney returns that float as is.
     */
    private float electricMoney;//电费/kwh

    private String modifier;//最后修改人
    private String modifierName;//最后修改人姓名
    private long modifyTime;//最后修改时间
    /**
     * The validity limits are long fields separate from the String hour boundaries
     * rateStartInterval and rateEndInterval, so setting one pair does not touch the other.
     */
    private long rateEndDate;//费率有效期止
    private String rateEndInterval;//费率时段(点)

    private String rateItem;//费率类型

    private long rateStartDate;//费率有效期起
    private String rateStartInterval;//费率时段(点)
    private float rateValue;//费率/kwh
    private String remark;//备注
    private String schemeId;//方案编码
    private String schemeIdArr;
    private String serviceCorp;//运营商主键
    private String serviceCorpName;//运营商名称
    private float serviceMoney;//服务费/kwh
    /**
     * A String with plain accessors, like the same-named field in OrderPriceBean; no method here
     * fills it from the interval fields.
     */
    private String time;
    /**
     * Set only through setTotal, so a row with electricMoney 0.8 and serviceMoney 0.4 still reads
     * total 0 until setTotal is called.
     */
    private float total;//单价/kwh

    /**
     * changeWhetherNew is a String and whetherNew a boolean, each with its own setter. Changing
     * one leaves the other as it was, so the two can disagree.
     */
    private String changeWhetherNew;
    private boolean whetherNew;

    private String uuid;

    public long getCreateTime() {
        return createTime;
    }

    public void setWhetherNew(boolean whetherNew) {
        this.whetherNew = whetherNew;
    }

    public boolean isWhetherNew() {
        return whetherNew;
    }

    public void setChangeWhetherNew(String changeWhetherNew) {
        this.changeWhetherNew = changeWhetherNew;
    }

    public String getChangeWhetherNew() {
        return changeWhetherNew;
    }

    public float getElectricMoney() {
        return electricMoney;
    }

    public float getServiceMoney() {
        return serviceMoney;
    }

    public float getTotal() {
        return total;
    }

    public String getRateEndInterval() {
        return rateEndInterval;
    }

    public String getRateStartInterval() {
        return rateStartInterval;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getTime() {
        return time;
    }

    public void setRateValue(float rateValue) {
        this.rateValue = rateValue;
    }

    public String getRateItem() {
        return rateItem;
    }

    public float getRateValue() {
        return rateValue;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCustomerCorp() {
        return customerCorp;
    }

    public String getCustomerCorpName() {
        return customerCorpName;
    }

    public String getEffectiveInterval() {
        return effectiveInterval;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifierName() {
        return modifierName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getRateEndDate() {
        return rateEndDate;
    }

    public long getRateStartDate() {
        return rateStartDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public String getSchemeIdArr() {
        return schemeIdArr;
    }

    public String getServiceCorp() {
        return serviceCorp;
    }

    public String getServiceCorpName() {
        return serviceCorpName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCustomerCorp(String customerCorp) {
        this.customerCorp = customerCorp;
    }

    public void setCustomerCorpName(String customerCorpName) {
        this.customerCorpName = customerCorpName;
    }

    public void setEffectiveInterval(String effectiveInterval) {
        this.effectiveInterval = effectiveInterval;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRateEndDate(long rateEndDate) {
        this.rateEndDate = rateEndDate;
    }

    public void setRateItem(String rateItem) {
        this.rateItem = rateItem;
    }

    public void setRateStartDate(long rateStartDate) {
        this.rateStartDate = rateStartDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public void setSchemeIdArr(String schemeIdArr) {
        this.schemeIdArr = schemeIdArr;
    }

    public void setServiceCorp(String serviceCorp) {
        this.serviceCorp = serviceCorp;
    }

    public void setServiceCorpName(String serviceCorpName) {
        this.serviceCorpName = serviceCorpName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRateEndInterval(String rateEndInterval) {
        this.rateEndInterval = rateEndInterval;
    }

    public void setRateStartInterval(String rateStartInterval) {
        this.rateStartInterval = rateStartInterval;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setElectricMoney(float electricMoney) {
        this.electricMoney = electricMoney;
    }

    public void setServiceMoney(float serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal(float total) {
        this.total = total;
    }

}
