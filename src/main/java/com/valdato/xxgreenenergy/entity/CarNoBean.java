package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * A plate number the user keeps (member tag). Serializable so it can be kept in the entry history.
 */
public class CarNoBean implements Serializable {

    private String uuid;
    private String plateNumber;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
