/*
 * Holds one entry of the home page channel list: an int type, an int image value, a name, a type
 * name and a selection flag. Three constructors and the setters fill it, and nothing here checks
 * the values.
 */
package com.valdato.xxgreenenergy.entity;

/**
 * 主页首页列表数据集(自定义)
 * @param channelType 功能模块编号
 * @param channelName 功能模块名称
 * @param channelTypeName 功能模块类型
 * @param channelImg 功能模块图标
 * @param isSelected 功能模块是否选中
 */
public class Channel {
    private int channelType;
    private String channelName;
    private String channelTypeName;
    private int channelImg;
    /**
     * Starts false, so a channel built with the no-argument constructor is unselected until
     * setSelected(true) is called.
     */
    private boolean isSelected = false;

    public Channel() {
    }

    public int getChannelImg() {
        return channelImg;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getChannelTypeName() {
        return channelTypeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChannelImg(int channelImg) {
        this.channelImg = channelImg;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * In this name-and-flag form, channelType and channelImg stay 0 and channelTypeName stays
     * null.
     */
    public Channel(String channelName, boolean isSelected) {
        this.channelName = channelName;
        this.isSelected = isSelected;
    }

    /**
     * Arguments come in the order type, name, image, selected, type name, which differs from the
     * field order, so check positions when adding a call.
     */
    public Channel(int channelType, String channelName, int channelImg, boolean isSelected,String channelTypeName) {
        this.channelType = channelType;
        this.channelName = channelName;
        this.channelImg = channelImg;
        this.isSelected = isSelected;
        this.channelTypeName = channelTypeName;
    }
}
