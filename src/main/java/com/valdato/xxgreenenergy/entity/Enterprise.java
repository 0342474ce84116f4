package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * An enterprise the user belongs to (commEnterprise); corpId "-1" stands for the personal account.
 */
public class Enterprise implements Serializable {

    private String corpId;
    private String enterpriseName;
    private boolean selected;

    public Enterprise() {
    }

    public Enterprise(String corpId, String enterpriseName, boolean selected) {
        this.corpId = corpId;
        this.enterpriseName = enterpriseName;
        this.selected = selected;
    }

    /**
     * Same flag as isSelected; Kotlin callers read and write it both as selected and as isSelected.
     */
    public boolean getSelected() {
        return selected;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
