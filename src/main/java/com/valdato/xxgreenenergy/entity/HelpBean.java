/*
 * Holds one help entry as a serializable pair of title and answer text with plain getters and
 * setters.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * One help entry: a title and its answer.
 */
public class HelpBean implements Serializable {

    private String titleName;
    private String text;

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
}
