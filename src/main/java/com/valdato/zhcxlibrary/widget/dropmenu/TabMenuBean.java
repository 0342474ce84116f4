/*
 * An immutable tab label and flag, read by DropMenu.addTab. A tab gets a click listener that opens
 * its panel only when canDropDown is true.
 */
package com.valdato.zhcxlibrary.widget.dropmenu;

/**
 * 下拉菜单的一个标签
 */
public class TabMenuBean {

    /** 标签文字 */
    final String name;
    /** 点标签时是否展开它的下拉内容 */
    final boolean canDropDown;

    public TabMenuBean(String name, boolean canDropDown) {
        this.name = name;
        this.canDropDown = canDropDown;
    }
}
