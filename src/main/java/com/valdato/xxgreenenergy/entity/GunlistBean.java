/*
 * Describes one charging gun as strings for ids, times, corporation, pile, order, state and
 * connection, plus an isCheck flag. It implements both Serializable and Parcelable: the Parcel
 * constructor and writeToParcel move the 21 string fields in one fixed order, and CREATOR rebuilds
 * instances from a Parcel. A new field must be added to both at the same position, or every later
 * read shifts onto the wrong field.
 */
package com.valdato.xxgreenenergy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GunlistBean implements Serializable, Parcelable {

    private String uuid;
    private String effStartTime;
    private String effEndTime;
    private String creator;
    /**
     * creatTime and createTime are separate fields with separate accessors, and both are parceled.
     */
    private String creatTime;
    private String modifier;
    private String modifyTime;
    private String corpId;
    private String corpName;
    private String pileId;
    private String sequence;
    private String code;
    private String creatorName;
    private String createTime;
    private String modifierName;
    private String orderCode;
    /**
     * gunState and gunStateName are stored side by side but not kept in step; setting one leaves
     * the other unchanged.
     */
    private String gunState;
    /**
     * 枪状态描述
     */
    private String gunStateName;
    /**
     * gunConnectState and gunConnectStateName are likewise two independent fields.
     */
    private String gunConnectState;
    private String gunConnectStateName;
    private String outputModel;
    /**
     * Starts false and is not written to the Parcel, so an instance rebuilt through CREATOR always
     * has isCheck false, while Java serialization does keep it.
     */
    private boolean isCheck = false;

    /**
     * Reads the 21 strings in exactly the order writeToParcel writes them. A Parcel carries no
     * field names, so any mismatch assigns values to the wrong fields. isCheck is left at its
     * default.
     */
    protected GunlistBean(Parcel in) {
        uuid = in.readString();
        effStartTime = in.readString();
        effEndTime = in.readString();
        creator = in.readString();
        creatTime = in.readString();
        modifier = in.readString();
        modifyTime = in.readString();
        corpId = in.readString();
        corpName = in.readString();
        pileId = in.readString();
        sequence = in.readString();
        code = in.readString();
        creatorName = in.readString();
        createTime = in.readString();
        modifierName = in.readString();
        orderCode = in.readString();
        gunState = in.readString();
        gunStateName = in.readString();
        gunConnectState = in.readString();
        gunConnectStateName = in.readString();
        outputModel = in.readString();
    }

    /**
     * Required by Parcelable to recreate instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<GunlistBean> CREATOR = new Creator<GunlistBean>() {
        @Override
        public GunlistBean createFromParcel(Parcel in) {
            return new GunlistBean(in);
        }

        @Override
        public GunlistBean[] newArray(int size) {
            return new GunlistBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public String getGunConnectState() {
        return gunConnectState;
    }

    public String getGunConnectStateName() {
        return gunConnectStateName;
    }

    public String getGunState() {
        return gunState;
    }

    public String getGunStateName() {
        return gunStateName;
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

    public String getOrderCode() {
        return orderCode;
    }

    public String getOutputModel() {
        return outputModel;
    }

    public String getPileId() {
        return pileId;
    }

    public String getSequence() {
        return sequence;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * isCheck has two setters, setCheck and setIsCheck, and both write the same field.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setGunConnectState(String gunConnectState) {
        this.gunConnectState = gunConnectState;
    }

    public void setGunConnectStateName(String gunConnectStateName) {
        this.gunConnectStateName = gunConnectStateName;
    }

    public void setGunState(String gunState) {
        this.gunState = gunState;
    }

    public void setGunStateName(String gunStateName) {
        this.gunStateName = gunStateName;
    }

    /**
     * Same effect as setCheck.
     */
    public void setIsCheck(boolean check) {
        isCheck = check;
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

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOutputModel(String outputModel) {
        this.outputModel = outputModel;
    }

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(effStartTime);
        dest.writeString(effEndTime);
        dest.writeString(creator);
        dest.writeString(creatTime);
        dest.writeString(modifier);
        dest.writeString(modifyTime);
        dest.writeString(corpId);
        dest.writeString(corpName);
        dest.writeString(pileId);
        dest.writeString(sequence);
        dest.writeString(code);
        dest.writeString(creatorName);
        dest.writeString(createTime);
        dest.writeString(modifierName);
        dest.writeString(orderCode);
        dest.writeString(gunState);
        dest.writeString(gunStateName);
        dest.writeString(gunConnectState);
        dest.writeString(gunConnectStateName);
        dest.writeString(outputModel);
    }

    /**
     * Leaves every string null and isCheck false, for callers that fill the bean through setters.
     */
    public GunlistBean() {
    }
}
