/*
 * Holds a url and a lineId string. The no-argument constructor leaves both null for later setters;
 * the two-argument one sets both at once.
 */
package com.valdato.xxgreenenergy.entity;

public class SocketEntity {
    private String url;
    private String lineId;

    public SocketEntity() {
    }

    public String getLineId() {
        return lineId;
    }

    public String getUrl() {
        return url;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SocketEntity(String url, String lineId) {
        this.url = url;
        this.lineId = lineId;
    }
}
