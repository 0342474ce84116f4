package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * One dictionary row (type, code, name), e.g. a station facility.
 */
public class MsgType implements Serializable {

    /** dictionary type, e.g. c_station_facility */
    private String type;
    private String code;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
