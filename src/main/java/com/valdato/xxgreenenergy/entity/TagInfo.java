/*
 * Holds one tag's text with two independent flags, isChecked and isSelect, plus a position that
 * starts at 0. Each flag has its own accessors, and setting one leaves the other untouched.
 */
package com.valdato.xxgreenenergy.entity;

public class TagInfo {
    /**
     * 标签名字
     */
    private String text;

    /**
     * 标签选择状态（点击选中或未选中）
     */
    private boolean isChecked;

    private boolean isSelect;

    /**
     * 标签位置
     */
    private int positon = 0;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Tags built by this constructor start checked, while isSelect stays false.
     */
    public TagInfo(String text) {
        this.isChecked = true;
        this.text = text;
    }

    public TagInfo(boolean isChecked, String text) {
        this.isChecked = isChecked;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
