package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * Alipay order data: body is the order string handed to the Alipay SDK.
 */
public class AliPay implements Serializable {

    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
