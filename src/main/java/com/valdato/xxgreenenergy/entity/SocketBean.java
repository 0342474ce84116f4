/*
 * Pairs a dataId string with a content string through plain accessors, storing whatever is passed,
 * null included.
 */
package com.valdato.xxgreenenergy.entity;

public class SocketBean {

    private String dataId;
    private String content;

    public String getContent() {
        return content;
    }

    public String getDataId() {
        return dataId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

}
