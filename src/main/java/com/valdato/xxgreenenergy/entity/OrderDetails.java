/*
 * Holds one order-detail record as plain mutable state: each private field is read and written
 * only through its own getter and setter, with no validation, conversion or link between fields,
 * so a caller may fill the object in any order. It implements Serializable, so instances can be
 * written with Java object serialization.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * 订单明细的实体类
 */
public class OrderDetails implements Serializable {

    /**
     * createTime and modifyTime are primitive longs, so an unset time reads as 0 rather than null,
     * while every String field here starts as null.
     */
    private long createTime;
    private String creator;
    private String creatorName;
    private String modifier;
    private String modifierName;
    private long modifyTime;
    private String orderCode;
    private String remark;
    /**
     * sequence is a primitive int and reads 0 until setSequence is called; the setter stores any
     * int it is given, negatives included.
     */
    private int sequence;
    private String uuid;

    public long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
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

    public String getOrderCode() {
        return orderCode;
    }

    public String getRemark() {
        return remark;
    }

    public int getSequence() {
        return sequence;
    }

    public String getUuid() {
        return uuid;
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

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
