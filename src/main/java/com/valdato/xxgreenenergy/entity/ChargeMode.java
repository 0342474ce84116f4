package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * A charging mode (by money, time, power or full) the charge dialog offers.
 */
public class ChargeMode implements Serializable {

    private String code;
    private String name;
    private boolean selected;

    /**
     * Same flag as isSelected; Kotlin callers read and write it both as selected and as isSelected.
     */
    public boolean getSelected() {
        return selected;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
