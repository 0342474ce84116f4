/*
 * Carries a release's update details as five String properties, each with a plain getter and
 * setter; the field names and types match five of the properties in VersionInfo, and each field
 * stays null until set.
 */
package com.valdato.xxgreenenergy.entity;

public class UpdateBean {

    private String downAddress;
    private String updatedMessage;
    /**
     * upgradeType and versionCode are text, so any numeric comparison needs parsing first.
     */
    private String upgradeType;
    private String versionCode;
    private String versionName;


    public String getDownAddress() {
        return this.downAddress;
    }

    public String getUpdatedMessage() {
        return this.updatedMessage;
    }

    public String getUpgradeType() {
        return this.upgradeType;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setDownAddress(final String downAddress) {
        this.downAddress = downAddress;
    }

    public void setUpdatedMessage(final String updatedMessage) {
        this.updatedMessage = updatedMessage;
    }

    public void setUpgradeType(final String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setVersionCode(final String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

}
