/*
 * Holds one home-page banner or news item as a serializable bean. skipType decides whether text is
 * read as HTML or as a link.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * A banner or news item of the home page (queryAppManageList).
 */
public class HomeContentBean implements Serializable {

    private String uuid;
    /**
     * An int, unlike skipType, which is text; it reads 0 when never set.
     */
    private int messageType;
    private String titleName;
    /** content: HTML, or a link when skipType says so */
    private String text;
    /** image path on the file server */
    private String imageUrl;
    /**
     * Kept as a String, so compare it by value with equals, not ==.
     */
    private String skipType;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long createTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
