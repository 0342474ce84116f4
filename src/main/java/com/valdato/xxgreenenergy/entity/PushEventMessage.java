/*
 * Carries one push event as a title, two text payloads (data and dataStr) and an int id. Each
 * constructor sets the id plus some of the other fields, and the setters fill the rest later. No
 * field is checked or normalised.
 */
package com.valdato.xxgreenenergy.entity;

public class PushEventMessage {
    private String title;
    private String data;
    private String dataStr;
    private int id;

    public PushEventMessage() {
    }

    public String getData() {
        return data;
    }

    public String getDataStr() {
        return dataStr;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the id is set here; title, data and dataStr stay null until their setters run.
     */
    public PushEventMessage(int id) {
        this.id = id;
    }

    public PushEventMessage(String data, int id) {
        this.data = data;
        this.id = id;
    }

    public PushEventMessage(String title, String data, int id) {
        this.title = title;
        this.data = data;
        this.id = id;
    }

    public PushEventMessage(String title, String data, String dataStr, int id) {
        this.title = title;
        this.data = data;
        this.dataStr = dataStr;
        this.id = id;
    }
}
