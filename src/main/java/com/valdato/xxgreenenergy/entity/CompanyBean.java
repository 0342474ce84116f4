/*
 * Holds one member tag for a picker: the server uuid and tagName, plus a check flag that is UI
 * state and defaults to false.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * A member tag (company) the user can pick, with its check flag.
 */
public class CompanyBean implements Serializable {

    private String uuid;
    private String tagName;
    private boolean check;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
