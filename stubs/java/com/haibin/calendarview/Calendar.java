// Stand-in for CalendarView (com.haibin): one day of a CalendarView. Its text form is "yyyy-MM-dd"
// (the callers append " 00:00:00" and parse it), or "" for no day.
package com.haibin.calendarview;

import java.util.Locale;

public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    int key() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    @Override
    public String toString() {
        if (year == 0) return "";
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
