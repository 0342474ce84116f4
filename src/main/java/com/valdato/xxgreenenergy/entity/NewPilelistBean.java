package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A charging pile with its guns, as the station detail and the scan calls return it.
 */
public class NewPilelistBean implements Serializable {

    private String uuid;
    private String code;
    private String name;
    /** the enterprise that runs the pile */
    private String corpId;
    /** "1" direct current (直), else alternating current (交) */
    private String outputModel;
    /** kW */
    private String ratedPower;
    /** "1" fast (快充), otherwise slow charging */
    private String power;
    private int gunCount;
    /** whether guns of this pile can be booked */
    private boolean whetherAdvance;
    private List<GunlistBean> gunlist;
    /** opening hours, each "HH:mm-HH:mm" */
    private List<String> afterTimelist;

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

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getOutputModel() {
        return outputModel;
    }

    public void setOutputModel(String outputModel) {
        this.outputModel = outputModel;
    }

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getGunCount() {
        return gunCount;
    }

    public void setGunCount(int gunCount) {
        this.gunCount = gunCount;
    }

    public boolean getWhetherAdvance() {
        return whetherAdvance;
    }

    public void setWhetherAdvance(boolean whetherAdvance) {
        this.whetherAdvance = whetherAdvance;
    }

    public List<GunlistBean> getGunlist() {
        return gunlist;
    }

    public void setGunlist(List<GunlistBean> gunlist) {
        this.gunlist = gunlist;
    }

    public List<String> getAfterTimelist() {
        return afterTimelist;
    }

    public void setAfterTimelist(List<String> afterTimelist) {
        this.afterTimelist = afterTimelist;
    }
}
