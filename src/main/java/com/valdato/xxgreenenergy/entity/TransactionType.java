/*
 * Holds a type string, a title and a selected flag, and can pass between Android components either
 * as a Java Serializable or as a Parcelable. writeToParcel writes the three fields in a fixed
 * order, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.valdato.xxgreenenergy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TransactionType implements Serializable,Parcelable {
    /**
     * Starts as an empty string while title starts null, and the no-argument constructor leaves
     * both that way.
     */
    private String tpye = "";
    private String title;
    private Boolean isSelected = false;

    public TransactionType() {
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public String getTitle() {
        return title;
    }

    public String getTpye() {
        return tpye;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTpye(String tpye) {
        this.tpye = tpye;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tpye);
        parcel.writeString(title);
        // writeValue is used because isSelected is a boxed Boolean that may be null; readValue in
        // the Parcel constructor gives null back in that case.
        parcel.writeValue(isSelected);
    }

    public TransactionType(String tpye, String title, Boolean isSelected) {
        this.tpye = tpye;
        this.title = title;
        this.isSelected = isSelected;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
     * shift every later field.
     */
    protected TransactionType(Parcel in) {
        tpye = in.readString();
        title = in.readString();
        isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransactionType> CREATOR = new Parcelable.Creator<TransactionType>() {
        @Override
        public TransactionType createFromParcel(Parcel in) {
            return new TransactionType(in);
        }

        @Override
        public TransactionType[] newArray(int size) {
            return new TransactionType[size];
        }
    };
}
