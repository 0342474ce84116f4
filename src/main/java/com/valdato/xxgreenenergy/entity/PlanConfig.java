/*
 * Holds a configuration entry with service corp, code, name, pile id and name, plus station-person
 * and card-vehicle lists, and supports both Java serialization and Android Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, since a
 * Parcel is read back sequentially; CREATOR calls that constructor. getCardVehicleList stores an
 * empty list when none is set, while getStationPersonList returns null in that case.
 */
package com.valdato.xxgreenenergy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanConfig implements Serializable, Parcelable {

    private String serviceCorp;
    private String code;
    private String name;
    private String pileId;
    private String pileName;
    private List<StationPersonListBean> stationPersonList;
    private List<CardVehicleListBean> cardVehicleList;

    public PlanConfig() {
    }

    /**
     * The new empty list is stored in the field, so after the first call, later calls and
     * writeToParcel see the same instance, and edits made through it persist.
     */
    public List<CardVehicleListBean> getCardVehicleList() {
        if (cardVehicleList == null) {
            cardVehicleList = new ArrayList<>();
        }
        return cardVehicleList;
    }

    public void setCardVehicleList(List<CardVehicleListBean> cardVehicleList) {
        this.cardVehicleList = cardVehicleList;
    }


    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPileId() {
        return pileId;
    }

    public String getPileName() {
        return pileName;
    }

    public String getServiceCorp() {
        return serviceCorp;
    }

    public List<StationPersonListBean> getStationPersonList() {
        return stationPersonList;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public void setServiceCorp(String serviceCorp) {
        this.serviceCorp = serviceCorp;
    }

    public void setStationPersonList(List<StationPersonListBean> stationPersonList) {
        this.stationPersonList = stationPersonList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceCorp);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.pileId);
        dest.writeString(this.pileName);
        // writeTypedList records a null list as a marker, and createTypedArrayList reads that back
        // as null, so a null list survives the round trip as null.
        dest.writeTypedList(this.stationPersonList);
        dest.writeTypedList(this.cardVehicleList);
    }


    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding a field means adding
     * it at the same position in both.
     */
    protected PlanConfig(Parcel in) {
        this.serviceCorp = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.pileId = in.readString();
        this.pileName = in.readString();
        this.stationPersonList = in.createTypedArrayList(StationPersonListBean.CREATOR);
        this.cardVehicleList = in.createTypedArrayList(CardVehicleListBean.CREATOR);
    }

    public static final Creator<PlanConfig> CREATOR = new Creator<PlanConfig>() {
        @Override
        public PlanConfig createFromParcel(Parcel source) {
            return new PlanConfig(source);
        }

        @Override
        public PlanConfig[] newArray(int size) {
            return new PlanConfig[size];
        }
    };
}
