package com.valdato.xxgreenenergy.entity;

/**
 * One option of the pick lists (plate provinces, times, output models): its text, its index in the
 * list and whether it is the chosen one.
 */
public class Data {

    public String text;
    public int position;
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
