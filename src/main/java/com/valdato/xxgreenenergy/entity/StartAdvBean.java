/*
 * Holds one record made of type and visibility ints, an image URL, text and title strings, a skip
 * type, sort values, paging numbers, creator and modifier stamps, and several loosely typed Object
 * fields. Every field passes through plain accessors with no validation, so a getter returns
 * exactly what the matching setter stored.
 */
package com.valdato.xxgreenenergy.entity;

public class StartAdvBean {

    /**
     * advType, isShow, messageType, pageNo, pageSize and sort are primitive ints. An unset one
     * reads 0 and cannot be told apart from an explicit 0.
     */
    private int advType;
    /**
     * corpId, endLimit, endTime, keyWord, orderBy, startLimit, startTime and tag are declared
     * Object. A reader must test the runtime type with instanceof before casting, because a wrong
     * cast throws ClassCastException.
     */
    private Object corpId;
    private long createTime;
    private String creator;
    private String creatorName;
    private Object endLimit;
    /**
     * endTime and startTime are Object while createTime and modifyTime are long, so the two pairs
     * of times are read in different ways.
     */
    private Object endTime;
    private String imageUrl;
    private int isShow;
    private Object keyWord;
    private int messageType;
    private String modifierName;
    private long modifyTime;
    private Object orderBy;
    private int pageNo;
    private int pageSize;
    /**
     * skipType and sordType are free strings; no code here ties sordType to the int sort field.
     */
    private String skipType;
    private String sordType;
    private int sort;
    private Object startLimit;
    private Object startTime;
    private Object tag;
    private String text;
    private String titleName;
    private String uuid;

    public int getAdvType() {
        return advType;
    }

    public Object getCorpId() {
        return corpId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Object getEndLimit() {
        return endLimit;
    }

    public Object getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public Object getKeyWord() {
        return keyWord;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getModifierName() {
        return modifierName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public Object getOrderBy() {
        return orderBy;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSordType() {
        return sordType;
    }

    public int getSort() {
        return sort;
    }

    public Object getStartLimit() {
        return startLimit;
    }

    public Object getStartTime() {
        return startTime;
    }

    public Object getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public void setCorpId(Object corpId) {
        this.corpId = corpId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setEndLimit(Object endLimit) {
        this.endLimit = endLimit;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setKeyWord(Object keyWord) {
        this.keyWord = keyWord;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOrderBy(Object orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * No range check: zero or negative page numbers and sizes pass straight through.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setSordType(String sordType) {
        this.sordType = sordType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartLimit(Object startLimit) {
        this.startLimit = startLimit;
    }

    /**
     * Accepts any object or null without conversion; getStartTime returns this same reference.
     */
    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    /**
     * tag, like the other Object fields, is stored by reference. Later changes to a mutable value
     * show through getTag.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
