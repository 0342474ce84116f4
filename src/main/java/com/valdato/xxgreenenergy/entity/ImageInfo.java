/*
 * Implements the preview library's thumb-info interface and, through it, Parcelable, so the url
 * and the thumbnail bounds can be written to a Parcel and read back.
 */
package com.valdato.xxgreenenergy.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image handed to the picture preview: its address and where its thumbnail sits on screen.
 */
public class ImageInfo implements IThumbViewInfo {

    private String url;
    private Rect bounds;

    /**
     * bounds starts null; set it with setBounds before handing the image on, or the Parcel carries
     * a null Rect.
     */
    public ImageInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // The Rect is written after url, matching the read order in the Parcel constructor.
        dest.writeParcelable(bounds, flags);
    }

    protected ImageInfo(Parcel in) {
        url = in.readString();
        // Uses Rect's class loader so the Rect can be rebuilt from the Parcel.
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
