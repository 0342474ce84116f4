/*
 * Holds one vehicle of a plan configuration; it can travel both as Serializable and as Parcelable.
 */
package com.valdato.xxgreenenergy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A vehicle of a plan configuration (plate number and vehicle code). Parcelled with PlanConfig, so
 * writeToParcel and the Parcel constructor keep the same order.
 */
public class CardVehicleListBean implements Serializable, Parcelable {

    private String platenumber;
    private String vehicleCode;

    /**
     * Empty constructor for code and serializers that set the fields afterwards.
     */
    public CardVehicleListBean() {
    }

    public String getPlatenumber() {
        return platenumber;
    }

    public void setPlatenumber(String platenumber) {
        this.platenumber = platenumber;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes platenumber, then vehicleCode; a new field must be added at the same spot here
        // and in the Parcel constructor.
        dest.writeString(this.platenumber);
        dest.writeString(this.vehicleCode);
    }

    /**
     * Used by CREATOR; reading in any other order than writeToParcel would swap the plate and the
     * code.
     */
    protected CardVehicleListBean(Parcel in) {
        this.platenumber = in.readString();
        this.vehicleCode = in.readString();
    }

    public static final Creator<CardVehicleListBean> CREATOR = new Creator<CardVehicleListBean>() {
        @Override
        public CardVehicleListBean createFromParcel(Parcel source) {
            return new CardVehicleListBean(source);
        }

        @Override
        public CardVehicleListBean[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Parcelable contract expects.
            return new CardVehicleListBean[size];
        }
    };
}
