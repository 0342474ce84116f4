/*
 * Models a generic response: an int code, text fields for status, error and result description, a
 * boolean result flag, and three payload fields held as raw strings. Most fields go through plain
 * getters and setters. The two public boolean flags have no accessors, so callers read and write
 * them directly.
 */
package com.valdato.xxgreenenergy.entity;

/**
 * desc:响应默认Bean
 */
public class ResponseBean {

    private int code;
    private String errorMsg;
    private String resultDesc;
    private String statusCode;

    private boolean result;

    /**
     * data, pageBean and jsonData are Strings, so any structured payload stays as text here and
     * must be parsed by whoever reads it.
     */
    private String data;

    private String pageBean;

    private String jsonData;

    /**
     * valiated and validated are two distinct public fields; writing one leaves the other
     * unchanged.
     */
    public boolean valiated;

    public boolean validated;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getPageBean() {
        return pageBean;
    }

    public boolean getResult() {
        return result;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setPageBean(String pageBean) {
        this.pageBean = pageBean;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
