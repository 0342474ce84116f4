/*
 * Models a station's detail payload as a tree of Serializable, mutable beans: PowerStation holds a
 * String, a pile list, two rate lists, a park-discount object and the nested StationBean and
 * TimeRangeBean, each reached through its own getter and setter. Every setter stores the reference
 * it is given and every getter returns it, so lists and nested objects are shared with callers
 * rather than copied. The only computed value is StationBean.getFacilityValue, which turns the
 * facility code into display text. The JetBrains @Nullable/@NotNull marks guide static analysis
 * and IDE checks but are not enforced at run time.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PowerStation and both nested classes are final, so none can be subclassed; every field of
 * PowerStation itself is a reference type and so starts null.
 */
public final class PowerStation implements Serializable {
    @Nullable
    private String facilitys;
    @Nullable
    private List<? extends NewPilelistBean> newPilelist;
    @Nullable
    private ParkDiscount parkDiscount;
    @Nullable
    private List<? extends ChargemanageScheme> rateList;
    @Nullable
    private StationBean station;
    @Nullable
    private TimeRangeBean timeRange;
    @Nullable
    private List<? extends ChargemanageScheme> vipRateList;

    @Nullable
    public final String getFacilitys() {
        return this.facilitys;
    }

    @Nullable
    public final List<NewPilelistBean> getNewPilelist() {
        // The raw (List) cast changes only the static type: the same list object passed to
        // setNewPilelist is returned, not a copy, and the cast is unchecked, so no element is
        // inspected. A null field returns null.
        return (List) this.newPilelist;
    }

    @Nullable
    public final ParkDiscount getParkDiscount() {
        return this.parkDiscount;
    }

    @Nullable
    public final List<ChargemanageScheme> getRateList() {
        // Same raw cast as getNewPilelist; this getter and getVipRateList return the stored lists
        // themselves, so sorting or clearing a returned list alters this PowerStation's state.
        return (List) this.rateList;
    }

    @Nullable
    public final StationBean getStation() {
        return this.station;
    }

    @Nullable
    public final TimeRangeBean getTimeRange() {
        return this.timeRange;
    }

    @Nullable
    public final List<ChargemanageScheme> getVipRateList() {
        // vipRateList is held apart from rateList; setting one never touches the other, and either
        // may be null while the other is filled.
        return (List) this.vipRateList;
    }

    public final void setFacilitys(@Nullable String facilitys) {
        this.facilitys = facilitys;
    }

    /**
     * Stores the caller's list reference directly; later changes the caller makes to that list are
     * visible through getNewPilelist.
     */
    public final void setNewPilelist(@Nullable List<? extends NewPilelistBean> newPilelist) {
        this.newPilelist = newPilelist;
    }

    public final void setParkDiscount(@Nullable ParkDiscount parkDiscount) {
        this.parkDiscount = parkDiscount;
    }

    public final void setRateList(@Nullable List<? extends ChargemanageScheme> rateList) {
        this.rateList = rateList;
    }

    public final void setStation(@Nullable StationBean station) {
        this.station = station;
    }

    public final void setTimeRange(@Nullable TimeRangeBean timeRange) {
        this.timeRange = timeRange;
    }

    public final void setVipRateList(@Nullable List<? extends ChargemanageScheme> vipRateList) {
        this.vipRateList = vipRateList;
    }

    /**
     * StationBean is a static nested class, so it can be created and serialized on its own without
     * an enclosing PowerStation instance; it holds the station's attributes as nullable Strings
     * plus a few primitives and one Integer.
     */
    public static final class StationBean implements Serializable {
        @Nullable
        private String address;
        @Nullable
        private String area;
        @Nullable
        private String code;
        @Nullable
        private String constructionSiteType;
        @Nullable
        private String corpId;
        @Nullable
        private String corpName;
        /**
         * creatTime, a nullable String, and createTime, the primitive long on the next line, are
         * two independent fields with their own accessors; setting one leaves the other unchanged,
         * and createTime reads 0 when never set.
         */
        @Nullable
        private String creatTime;
        private long createTime;
        @Nullable
        private String creator;
        @Nullable
        private String creatorName;
        @Nullable
        private String effEndTime;
        @Nullable
        private String effStartTime;
        /**
         * facility is a boxed Integer, so it can be null as well as hold a code; getFacilityValue
         * below is the only method that interprets it.
         */
        @Nullable
        private Integer facility;
        /**
         * Both boolean flags start false; their accessors are isWhetherDelete()/setWhetherDelete
         * and isWhetherReportedRta()/setWhetherReportedRta, so JavaBeans introspection sees
         * properties named whetherDelete and whetherReportedRta rather than the field names.
         */
        private boolean isWhetherDelete;
        private boolean isWhetherReportedRta;
        /**
         * latitude and longitude are kept as Strings, so no numeric parsing or range check happens
         * and any text passed to the setters is stored.
         */
        @Nullable
        private String latitude;
        @Nullable
        private String longitude;
        @Nullable
        private String modifier;
        @Nullable
        private String modifierName;
        @Nullable
        private String modifyTime;
        @Nullable
        private String name;
        /**
         * operateTime is a primitive long and reads 0 until set, like createTime.
         */
        private long operateTime;
        @Nullable
        private String operationType;
        @Nullable
        private String parkingCharge;
        /**
         * parkingLotCount is a primitive int; setParkingLotCount stores whatever int it is given,
         * and an unset count reads 0.
         */
        private int parkingLotCount;
        @Nullable
        private String phone;
        @Nullable
        private String remark;
        @Nullable
        private String state;
        @Nullable
        private String stationPic;
        @Nullable
        private String type;
        @Nullable
        private String typeName;
        @Nullable
        private String uuid;

        @Nullable
        public final String getAddress() {
            return this.address;
        }

        @Nullable
        public final String getArea() {
            return this.area;
        }

        @Nullable
        public final String getCode() {
            return this.code;
        }

        @Nullable
        public final String getConstructionSiteType() {
            return this.constructionSiteType;
        }

        @Nullable
        public final String getCorpId() {
            return this.corpId;
        }

        @Nullable
        public final String getCorpName() {
            return this.corpName;
        }

        @Nullable
        public final String getCreatTime() {
            return this.creatTime;
        }

        public final long getCreateTime() {
            return this.createTime;
        }

        @Nullable
        public final String getCreator() {
            return this.creator;
        }

        @Nullable
        public final String getCreatorName() {
            return this.creatorName;
        }

        @Nullable
        public final String getEffEndTime() {
            return this.effEndTime;
        }

        @Nullable
        public final String getEffStartTime() {
            return this.effStartTime;
        }

        @Nullable
        public final Integer getFacility() {
            return this.facility;
        }

        /**
         * Returns display text for facility and never null: 1 gives "地上", 2 gives "地下", and any
         * other value, null included, gives the empty string. For example facility = 2 fails the
         * first test, passes the second and yields "地下"; facility = null fails both null checks
         * and yields "". Comparing intValue() rather than the Integer reference keeps the match
         * correct for any boxed instance, and testing for null first avoids a NullPointerException
         * on unboxing.
         */
        @NotNull
        public final String getFacilityValue() {
            // Reading the field once into a local means both comparisons test the same value.
            Integer facility = this.facility;
            return (facility != null && facility.intValue() == 1) ? "地上" : (facility != null && facility.intValue() == 2) ? "地下" : "";
        }

        @Nullable
        public final String getLatitude() {
            return this.latitude;
        }

        @Nullable
        public final String getLongitude() {
            return this.longitude;
        }

        @Nullable
        public final String getModifier() {
            return this.modifier;
        }

        @Nullable
        public final String getModifierName() {
            return this.modifierName;
        }

        @Nullable
        public final String getModifyTime() {
            return this.modifyTime;
        }

        @Nullable
        public final String getName() {
            return this.name;
        }

        public final long getOperateTime() {
            return this.operateTime;
        }

        @Nullable
        public final String getOperationType() {
            return this.operationType;
        }

        @Nullable
        public final String getParkingCharge() {
            return this.parkingCharge;
        }

        public final int getParkingLotCount() {
            return this.parkingLotCount;
        }

        @Nullable
        public final String getPhone() {
            return this.phone;
        }

        @Nullable
        public final String getRemark() {
            return this.remark;
        }

        @Nullable
        public final String getState() {
            return this.state;
        }

        @Nullable
        public final String getStationPic() {
            return this.stationPic;
        }

        @Nullable
        public final String getType() {
            return this.type;
        }

        @Nullable
        public final String getTypeName() {
            return this.typeName;
        }

        @Nullable
        public final String getUuid() {
            return this.uuid;
        }

        public final boolean isWhetherDelete() {
            return this.isWhetherDelete;
        }

        public final boolean isWhetherReportedRta() {
            return this.isWhetherReportedRta;
        }

        public final void setAddress(@Nullable String address) {
            this.address = address;
        }

        public final void setArea(@Nullable String area) {
            this.area = area;
        }

        public final void setCode(@Nullable String code) {
            this.code = code;
        }

        public final void setConstructionSiteType(@Nullable String constructionSiteType) {
            this.constructionSiteType = constructionSiteType;
        }

        public final void setCorpId(@Nullable String corpId) {
            this.corpId = corpId;
        }

        public final void setCorpName(@Nullable String corpName) {
            this.corpName = corpName;
        }

        public final void setCreatTime(@Nullable String creatTime) {
            this.creatTime = creatTime;
        }

        public final void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public final void setCreator(@Nullable String creator) {
            this.creator = creator;
        }

        public final void setCreatorName(@Nullable String creatorName) {
            this.creatorName = creatorName;
        }

        public final void setEffEndTime(@Nullable String effEndTime) {
            this.effEndTime = effEndTime;
        }

        public final void setEffStartTime(@Nullable String effStartTime) {
            this.effStartTime = effStartTime;
        }

        /**
         * Any Integer is accepted, including codes other than 1 and 2, which getFacilityValue maps
         * to "".
         */
        public final void setFacility(@Nullable Integer facility) {
            this.facility = facility;
        }

        public final void setLatitude(@Nullable String latitude) {
            this.latitude = latitude;
        }

        public final void setLongitude(@Nullable String longitude) {
            this.longitude = longitude;
        }

        public final void setModifier(@Nullable String modifier) {
            this.modifier = modifier;
        }

        public final void setModifierName(@Nullable String modifierName) {
            this.modifierName = modifierName;
        }

        public final void setModifyTime(@Nullable String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public final void setName(@Nullable String name) {
            this.name = name;
        }

        public final void setOperateTime(long operateTime) {
            this.operateTime = operateTime;
        }

        public final void setOperationType(@Nullable String operationType) {
            this.operationType = operationType;
        }

        public final void setParkingCharge(@Nullable String parkingCharge) {
            this.parkingCharge = parkingCharge;
        }

        public final void setParkingLotCount(int parkingLotCount) {
            this.parkingLotCount = parkingLotCount;
        }

        public final void setPhone(@Nullable String phone) {
            this.phone = phone;
        }

        public final void setRemark(@Nullable String remark) {
            this.remark = remark;
        }

        public final void setState(@Nullable String state) {
            this.state = state;
        }

        public final void setStationPic(@Nullable String stationPic) {
            this.stationPic = stationPic;
        }

        public final void setType(@Nullable String type) {
            this.type = type;
        }

        public final void setTypeName(@Nullable String typeName) {
            this.typeName = typeName;
        }

        public final void setUuid(@Nullable String uuid) {
            this.uuid = uuid;
        }

        /**
         * The setter drops the "is" prefix of the field name so it pairs with the
         * isWhetherDelete() getter as one boolean property.
         */
        public final void setWhetherDelete(boolean isWhetherDelete) {
            this.isWhetherDelete = isWhetherDelete;
        }

        public final void setWhetherReportedRta(boolean isWhetherReportedRta) {
            this.isWhetherReportedRta = isWhetherReportedRta;
        }
    }

    /**
     * TimeRangeBean is another independent static nested bean: two String lists, identifier and
     * location values, and fields named pageNo, pageSize, order and prop, mostly as nullable
     * Strings and all stored exactly as set.
     */
    public static final class TimeRangeBean implements Serializable {
        /**
         * afterTimelist and beforTimelist are separate List<String> fields; the getters return the
         * stored list objects, so changes through a returned list are seen by every holder of this
         * bean.
         */
        @Nullable
        private List<String> afterTimelist;
        @Nullable
        private String areaName;
        @Nullable
        private List<String> beforTimelist;
        @Nullable
        private String corpId;
        /**
         * createTime and modifyTime are primitive longs that read 0 until set, while startTime,
         * endTime and effectiveTime are Strings; the class does not convert between these forms.
         */
        private long createTime;
        @Nullable
        private String creator;
        @Nullable
        private String creatorName;
        @Nullable
        private String effectiveTime;
        @Nullable
        private String endTime;
        @Nullable
        private String latitude;
        @Nullable
        private String longitude;
        @Nullable
        private String modifier;
        @Nullable
        private String modifierName;
        private long modifyTime;
        @Nullable
        private String name;
        @Nullable
        private String order;
        /**
         * pageNo and pageSize are kept as Strings rather than numbers, so no parsing or range
         * check happens when they are set; a value such as "abc" is stored unchanged.
         */
        @Nullable
        private String pageNo;
        @Nullable
        private String pageSize;
        @Nullable
        private String pileId;
        @Nullable
        private String prop;
        @Nullable
        private String remark;
        @Nullable
        private String serviceCorpId;
        /**
         * serviceCorpList and stationCodeList are single Strings, unlike afterTimelist and
         * beforTimelist, which are List<String>; this class stores each as one value without
         * splitting it.
         */
        @Nullable
        private String serviceCorpList;
        @Nullable
        private String serviceName;
        @Nullable
        private String startTime;
        @Nullable
        private String stationCode;
        @Nullable
        private String stationCodeList;
        @Nullable
        private String stationName;
        /**
         * timeArr is a single String held apart from the two time lists; nothing here derives one
         * from the other.
         */
        @Nullable
        private String timeArr;
        @Nullable
        private String uuid;

        @Nullable
        public final List<String> getAfterTimelist() {
            return this.afterTimelist;
        }

        @Nullable
        public final String getAreaName() {
            return this.areaName;
        }

        @Nullable
        public final List<String> getBeforTimelist() {
            return this.beforTimelist;
        }

        @Nullable
        public final String getCorpId() {
            return this.corpId;
        }

        public final long getCreateTime() {
            return this.createTime;
        }

        @Nullable
        public final String getCreator() {
            return this.creator;
        }

        @Nullable
        public final String getCreatorName() {
            return this.creatorName;
        }

        @Nullable
        public final String getEffectiveTime() {
            return this.effectiveTime;
        }

        @Nullable
        public final String getEndTime() {
            return this.endTime;
        }

        @Nullable
        public final String getLatitude() {
            return this.latitude;
        }

        @Nullable
        public final String getLongitude() {
            return this.longitude;
        }

        @Nullable
        public final String getModifier() {
            return this.modifier;
        }

        @Nullable
        public final String getModifierName() {
            return this.modifierName;
        }

        public final long getModifyTime() {
            return this.modifyTime;
        }

        @Nullable
        public final String getName() {
            return this.name;
        }

        @Nullable
        public final String getOrder() {
            return this.order;
        }

        @Nullable
        public final String getPageNo() {
            return this.pageNo;
        }

        @Nullable
        public final String getPageSize() {
            return this.pageSize;
        }

        @Nullable
        public final String getPileId() {
            return this.pileId;
        }

        @Nullable
        public final String getProp() {
            return this.prop;
        }

        @Nullable
        public final String getRemark() {
            return this.remark;
        }

        @Nullable
        public final String getServiceCorpId() {
            return this.serviceCorpId;
        }

        @Nullable
        public final String getServiceCorpList() {
            return this.serviceCorpList;
        }

        @Nullable
        public final String getServiceName() {
            return this.serviceName;
        }

        @Nullable
        public final String getStartTime() {
            return this.startTime;
        }

        @Nullable
        public final String getStationCode() {
            return this.stationCode;
        }

        @Nullable
        public final String getStationCodeList() {
            return this.stationCodeList;
        }

        @Nullable
        public final String getStationName() {
            return this.stationName;
        }

        @Nullable
        public final String getTimeArr() {
            return this.timeArr;
        }

        @Nullable
        public final String getUuid() {
            return this.uuid;
        }

        /**
         * Keeps the caller's list reference rather than a copy; a null argument clears the field.
         */
        public final void setAfterTimelist(@Nullable List<String> afterTimelist) {
            this.afterTimelist = afterTimelist;
        }

        public final void setAreaName(@Nullable String areaName) {
            this.areaName = areaName;
        }

        /**
         * Same reference-keeping rule as setAfterTimelist; the two lists are set independently and
         * may differ in length.
         */
        public final void setBeforTimelist(@Nullable List<String> beforTimelist) {
            this.beforTimelist = beforTimelist;
        }

        public final void setCorpId(@Nullable String corpId) {
            this.corpId = corpId;
        }

        public final void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public final void setCreator(@Nullable String creator) {
            this.creator = creator;
        }

        public final void setCreatorName(@Nullable String creatorName) {
            this.creatorName = creatorName;
        }

        public final void setEffectiveTime(@Nullable String effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public final void setEndTime(@Nullable String endTime) {
            this.endTime = endTime;
        }

        public final void setLatitude(@Nullable String latitude) {
            this.latitude = latitude;
        }

        public final void setLongitude(@Nullable String longitude) {
            this.longitude = longitude;
        }

        public final void setModifier(@Nullable String modifier) {
            this.modifier = modifier;
        }

        public final void setModifierName(@Nullable String modifierName) {
            this.modifierName = modifierName;
        }

        /**
         * Stores any long unchanged; setModifyTime and setCreateTime are independent, so neither
         * value is checked against the other.
         */
        public final void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public final void setName(@Nullable String name) {
            this.name = name;
        }

        public final void setOrder(@Nullable String order) {
            this.order = order;
        }

        public final void setPageNo(@Nullable String pageNo) {
            this.pageNo = pageNo;
        }

        public final void setPageSize(@Nullable String pageSize) {
            this.pageSize = pageSize;
        }

        public final void setPileId(@Nullable String pileId) {
            this.pileId = pileId;
        }

        public final void setProp(@Nullable String prop) {
            this.prop = prop;
        }

        public final void setRemark(@Nullable String remark) {
            this.remark = remark;
        }

        public final void setServiceCorpId(@Nullable String serviceCorpId) {
            this.serviceCorpId = serviceCorpId;
        }

        public final void setServiceCorpList(@Nullable String serviceCorpList) {
            this.serviceCorpList = serviceCorpList;
        }

        public final void setServiceName(@Nullable String serviceName) {
            this.serviceName = serviceName;
        }

        public final void setStartTime(@Nullable String startTime) {
            this.startTime = startTime;
        }

        public final void setStationCode(@Nullable String stationCode) {
            this.stationCode = stationCode;
        }

        public final void setStationCodeList(@Nullable String stationCodeList) {
            this.stationCodeList = stationCodeList;
        }

        public final void setStationName(@Nullable String stationName) {
            this.stationName = stationName;
        }

        public final void setTimeArr(@Nullable String timeArr) {
            this.timeArr = timeArr;
        }

        /**
         * uuid is set independently of stationCode and pileId; nothing in the class ties them
         * together or checks that they refer to the same record.
         */
        public final void setUuid(@Nullable String uuid) {
            this.uuid = uuid;
        }
    }
}
