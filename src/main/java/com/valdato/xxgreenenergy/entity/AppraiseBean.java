/*
 * Holds one station appraisal as a serializable bean of plain fields with matching getters and
 * setters.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * 电站评价: one user's appraisal of a station.
 */
public class AppraiseBean implements Serializable {

    private String stationName;
    /** the appraiser's phone or name */
    private String evaluateName;
    /** stars, 1 to 5 */
    private int evaluateLevel;
    /** the appraisal text */
    private String evaluate;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long evaluateTime;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getEvaluateName() {
        return evaluateName;
    }

    public void setEvaluateName(String evaluateName) {
        this.evaluateName = evaluateName;
    }

    public int getEvaluateLevel() {
        return evaluateLevel;
    }

    /**
     * Stores any int unchanged; the 1 to 5 range is not enforced here, so a display must cope with
     * 0 or a value outside that range.
     */
    public void setEvaluateLevel(int evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public long getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(long evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}
