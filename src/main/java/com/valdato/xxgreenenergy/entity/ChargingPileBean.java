package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A charging station (电站) of the station lists and the map.
 */
public class ChargingPileBean implements Serializable {

    private String uuid;
    private String code;
    private String name;
    private String typeName;
    private String address;
    private String notice;
    private double latitude;
    private double longitude;
    /** metres from the position the list was asked for */
    private int distance;
    /** average appraisal, e.g. "4.5" */
    private String evaluateAvg;
    /** whether VIP prices apply here */
    private boolean vip;
    /** facility codes joined by commas */
    private String facilitys;
    /** facility names, filled in from the dictionary */
    private String facilitysName;
    /** opening hours, each "HH:mm-HH:mm" */
    private List<String> afterTimelist;
    /** prices and free/total gun counts */
    private StatinGunList statinGunList;
    private boolean selected;

    public ChargingPileBean() {
    }

    public ChargingPileBean(String code, String name, boolean selected) {
        this.code = code;
        this.name = name;
        this.selected = selected;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getEvaluateAvg() {
        return evaluateAvg;
    }

    public void setEvaluateAvg(String evaluateAvg) {
        this.evaluateAvg = evaluateAvg;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getFacilitys() {
        return facilitys;
    }

    public void setFacilitys(String facilitys) {
        this.facilitys = facilitys;
    }

    public String getFacilitysName() {
        return facilitysName;
    }

    public void setFacilitysName(String facilitysName) {
        this.facilitysName = facilitysName;
    }

    public List<String> getAfterTimelist() {
        return afterTimelist;
    }

    public void setAfterTimelist(List<String> afterTimelist) {
        this.afterTimelist = afterTimelist;
    }

    public StatinGunList getStatinGunList() {
        return statinGunList;
    }

    public void setStatinGunList(StatinGunList statinGunList) {
        this.statinGunList = statinGunList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
