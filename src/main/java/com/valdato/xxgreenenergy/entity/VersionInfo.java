/*
 * Describes one published application version as a mutable bean of fourteen String properties,
 * covering names, file details, create and release times, update message, upgrade type, use flag,
 * and version code and name. Each field has its own getter and setter with no checks or
 * cross-field logic, so fields may be set in any order and any of them may stay null.
 */
package com.valdato.xxgreenenergy.entity;

/**
 * Dates and times here are text, so their format is whatever the source supplies, and nothing in
 * the class parses or validates them.
 */
public class VersionInfo {

    /**
     * 应用名称
     */
    private String applicationName;
    /**
     * 创建时间
     */
    private String createDate;
    /**
     * 下载地址
     */
    private String downAddress;
    /**
     * 文件编号
     */
    private String fileCode;
    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 发布时间
     */
    private String releaseTime;
    /**
     * 备注
     */
    private String remark;
    /**
     * 系统编号
     */
    private String systemCode;
    /**
     * 更新提示内容
     */
    private String updatedMessage;
    /**
     * 更新类型
     */
    private String upgradeType;
    /**
     * 使用状态
     */
    private String useFlag;
    /**
     * 唯一标识
     */
    private String uuid;
    /**
     * 版本码
     */
    private String versionCode;
    /**
     * 版本名称
     */
    private String versionName;


    public String getApplicationName() {
        return applicationName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getUpdatedMessage() {
        return updatedMessage;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public String getUseFlag() {
        return useFlag;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * versionCode is returned as a String, and comparing two codes as Strings is lexicographic, so
     * "10" sorts before "9" unless both are parsed to numbers first.
     */
    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Setters store the argument as given, including null or empty text, replacing any earlier
     * value.
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setUpdatedMessage(String updatedMessage) {
        this.updatedMessage = updatedMessage;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    /**
     * useFlag accepts any text, because the class defines no allowed values for it.
     */
    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
