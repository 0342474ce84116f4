/*
 * Holds one station that a coupon list entry refers to: corporation id and name, station code and
 * name, and a uuid. It is Serializable and has only the default constructor and one setter per
 * field, so every field is null until it is set.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class CouponStationListBean  implements Serializable {
    @Nullable
    private String corpId;
    @Nullable
    private String corpName;
    @Nullable
    private String stationCode;
    @Nullable
    private String stationName;
    @Nullable
    private String uuid;

    @Nullable
    public final String getCorpId() {
        return this.corpId;
    }

    @Nullable
    public final String getCorpName() {
        return this.corpName;
    }

    @Nullable
    public final String getStationCode() {
        return this.stationCode;
    }

    @Nullable
    public final String getStationName() {
        return this.stationName;
    }

    @Nullable
    public final String getUuid() {
        return this.uuid;
    }

    public final void setCorpId(@Nullable String corpId) {
        this.corpId = corpId;
    }

    public final void setCorpName(@Nullable String corpName) {
        this.corpName = corpName;
    }

    public final void setStationCode(@Nullable String stationCode) {
        this.stationCode = stationCode;
    }

    public final void setStationName(@Nullable String stationName) {
        this.stationName = stationName;
    }

    public final void setUuid(@Nullable String uuid) {
        this.uuid = uuid;
    }
}
