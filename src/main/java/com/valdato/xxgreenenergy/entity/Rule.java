/*
 * Stores one rule record: creation and modification stamps with the person behind each, an int
 * frequency, a Float money amount and a uuid. Values are copied in and out by plain accessors with
 * no checks.
 */
package com.valdato.xxgreenenergy.entity;

public class Rule {

    private long createTime;
    private String creator;
    private String creatorName;
    private int frequency;
    private String modifier;
    private String modifierName;
    private long modifyTime;
    /**
     * money is a boxed Float, so it is null until set, while frequency and the two long times
     * start at 0. Unboxing a null money into a float throws NullPointerException.
     */
    private Float money;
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

    public int getFrequency() {
        return frequency;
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

    public Float getMoney() {
        return money;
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

    /**
     * No range check: zero or negative frequencies are stored as given.
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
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

    public void setMoney(Float money) {
        this.money = money;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
