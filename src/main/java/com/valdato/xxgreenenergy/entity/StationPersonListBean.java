/*
 * Holds a record with service and customer company ids and names, a station code, a pile id, an
 * employee id, name and phone, creator and modifier stamps, and a station code list string. It can
 * travel as a Java Serializable object or through an Android Parcel. writeToParcel writes its 17
 * fields in a fixed order, the protected Parcel constructor reads them back in that same order,
 * and CREATOR is what the platform calls to rebuild instances.
 */
package com.valdato.xxgreenenergy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A field added to the class is picked up by Serializable automatically. It must be added by hand
 * to writeToParcel and to the Parcel constructor, at the same position in both.
 */
public class StationPersonListBean implements Serializable, Parcelable {

    private String uuid;
    private String serviceCorp;
    private String serviceCorpName;
    private String customerCorp;
    private String customerCorpName;
    private String stationCode;
    private String pileId;
    private String employeeId;
    private String employeeName;
    private String employeePhone;
    private String creator;
    private String creatorName;
    private long createTime;
    private String modifier;
    private String modifierName;
    private long modifyTime;
    /**
     * stationCodeList is one String, not a collection, so it moves through the parcel with a
     * single writeString and readString pair.
     */
    private String stationCodeList;

    public long getCreateTime() {
        return createTime;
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

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEmployeePhone() {
        return employeePhone;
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

    public String getPileId() {
        return pileId;
    }

    public String getServiceCorp() {
        return serviceCorp;
    }

    public String getServiceCorpName() {
        return serviceCorpName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationCodeList() {
        return stationCodeList;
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

    public void setCustomerCorp(String customerCorp) {
        this.customerCorp = customerCorp;
    }

    public void setCustomerCorpName(String customerCorpName) {
        this.customerCorpName = customerCorpName;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEmployeePhone(String employeePhone) {
        this.employeePhone = employeePhone;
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

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public void setServiceCorp(String serviceCorp) {
        this.serviceCorp = serviceCorp;
    }

    public void setServiceCorpName(String serviceCorpName) {
        this.serviceCorpName = serviceCorpName;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationCodeList(String stationCodeList) {
        this.stationCodeList = stationCodeList;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Leaves every String null and both times at 0; setters fill it afterwards.
     */
    public StationPersonListBean() {
    }

    /**
     * 0 says the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.serviceCorp);
        dest.writeString(this.serviceCorpName);
        dest.writeString(this.customerCorp);
        dest.writeString(this.customerCorpName);
        dest.writeString(this.stationCode);
        dest.writeString(this.pileId);
        dest.writeString(this.employeeId);
        dest.writeString(this.employeeName);
        dest.writeString(this.employeePhone);
        dest.writeString(this.creator);
        dest.writeString(this.creatorName);
        // createTime sits between creatorName and modifier. The reader must call readLong at the
        // same point, or every later value shifts and is read as the wrong type.
        dest.writeLong(this.createTime);
        dest.writeString(this.modifier);
        dest.writeString(this.modifierName);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.stationCodeList);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The parcel carries no field
     * names, so moving a line here without its match above corrupts every field after it.
     */
    protected StationPersonListBean(Parcel in) {
        this.uuid = in.readString();
        this.serviceCorp = in.readString();
        this.serviceCorpName = in.readString();
        this.customerCorp = in.readString();
        this.customerCorpName = in.readString();
        this.stationCode = in.readString();
        this.pileId = in.readString();
        this.employeeId = in.readString();
        this.employeeName = in.readString();
        this.employeePhone = in.readString();
        this.creator = in.readString();
        this.creatorName = in.readString();
        this.createTime = in.readLong();
        this.modifier = in.readString();
        this.modifierName = in.readString();
        this.modifyTime = in.readLong();
        this.stationCodeList = in.readString();
    }

    /**
     * Android finds this public static final CREATOR field by name when unparcelling. Renaming it
     * or making it non-static breaks reading the object back from a Parcel or an Intent extra.
     */
    public static final Creator<StationPersonListBean> CREATOR = new Creator<StationPersonListBean>() {
        @Override
        public StationPersonListBean createFromParcel(Parcel source) {
            return new StationPersonListBean(source);
        }

        @Override
        public StationPersonListBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new StationPersonListBean[size];
        }
    };
}
