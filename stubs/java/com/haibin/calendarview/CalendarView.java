// Stand-in for CalendarView (com.haibin): a month grid for picking a date range. The first tap picks
// the start day, the second the end day (an earlier day restarts the range); days outside setRange
// cannot be picked. scrollToPre/scrollToNext move between months within the range.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF1086FD;
    private static final int COLOR_IN_RANGE = 0xFFD6E9FF;

    private final Calendar today;
    private Calendar min = new Calendar(1971, 1, 1);
    private Calendar max = new Calendar(2099, 12, 31);
    private int shownYear;
    private int shownMonth;
    private Calendar start;
    private Calendar end;

    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** Only days from the min day to the max day (months 1 to 12) can be picked and shown. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        min = new Calendar(minYear, minYearMonth, minYearDay);
        max = new Calendar(maxYear, maxYearMonth, maxYearDay);
        int shown = shownYear * 12 + shownMonth;
        if (shown < min.getYear() * 12 + min.getMonth()) {
            shownYear = min.getYear();
            shownMonth = min.getMonth();
        } else if (shown > max.getYear() * 12 + max.getMonth()) {
            shownYear = max.getYear();
            shownMonth = max.getMonth();
        }
        invalidate();
    }

    /** Starts a new range at this day (no end yet). */
    public void setSelectStartCalendar(int startYear, int startMonth, int startDay) {
        Calendar day = new Calendar(startYear, startMonth, startDay);
        if (!inRange(day)) return;
        start = day;
        end = null;
        invalidate();
    }

    public void clearSelectRange() {
        start = null;
        end = null;
        invalidate();
    }

    /** The start day of the range (the one day picked so far), or a day whose text form is "". */
    public Calendar getSelectedCalendar() {
        return start != null ? start : new Calendar(0, 0, 0);
    }

    /** Every day from the start to the end of the range, or an empty list until both are picked. */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> days = new ArrayList<>();
        if (start == null || end == null) return days;
        GregorianCalendar cursor = new GregorianCalendar(start.getYear(), start.getMonth() - 1, start.getDay());
        Calendar day = start;
        while (day.key() <= end.key()) {
            days.add(day);
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
            day = new Calendar(cursor.get(java.util.Calendar.YEAR), cursor.get(java.util.Calendar.MONTH) + 1,
                    cursor.get(java.util.Calendar.DAY_OF_MONTH));
        }
        return days;
    }

    public void scrollToPre() {
        if (shownYear * 12 + shownMonth <= min.getYear() * 12 + min.getMonth()) return;
        showMonth(shownYear * 12 + shownMonth - 1);
    }

    public void scrollToNext() {
        if (shownYear * 12 + shownMonth >= max.getYear() * 12 + max.getMonth()) return;
        showMonth(shownYear * 12 + shownMonth + 1);
    }

    private void showMonth(int monthIndex) {
        shownYear = (monthIndex - 1) / 12;
        shownMonth = (monthIndex - 1) % 12 + 1;
        invalidate();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(shownYear, shownMonth);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    private boolean inRange(Calendar day) {
        return day.key() >= min.key() && day.key() <= max.key();
    }

    private void onDayClick(Calendar day) {
        if (!inRange(day)) {
            if (rangeListener != null) rangeListener.onCalendarSelectOutOfRange(day);
            if (selectListener != null) selectListener.onCalendarOutOfRange(day);
            return;
        }
        boolean isEnd = start != null && end == null && day.key() >= start.key();
        if (isEnd) {
            end = day;
        } else {
            start = day;
            end = null;
        }
        invalidate();
        if (rangeListener != null) rangeListener.onCalendarRangeSelect(day, isEnd);
        if (selectListener != null) selectListener.onCalendarSelect(day, true);
    }

    // ---- the month grid ----

    private int firstWeekday() {
        GregorianCalendar first = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        return new GregorianCalendar(shownYear, shownMonth - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float headerHeight() {
        return 32 * density;
    }

    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom() - headerHeight()) / 6f;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + headerHeight() + 6 * 44 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        float row = rowHeight();
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        paint.setColor(COLOR_TEXT);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], getPaddingLeft() + cell * (i + 0.5f),
                    getPaddingTop() + headerHeight() / 2 + textOffset, paint);
        }
        int offset = firstWeekday();
        int days = daysInMonth();
        float radius = Math.min(cell, row) / 2 - 2 * density;
        // Only the shown month's days are drawn, and the cells before and after them stay blank.
        // The library's view by default also fills those cells with days of the neighbouring
        // months.
        for (int d = 1; d <= days; d++) {
            int index = offset + d - 1;
            float cx = getPaddingLeft() + cell * (index % 7 + 0.5f);
            float cy = getPaddingTop() + headerHeight() + row * (index / 7 + 0.5f);
            Calendar day = new Calendar(shownYear, shownMonth, d);
            boolean edge = day.equals(start) || day.equals(end);
            boolean inside = start != null && end != null && day.key() > start.key() && day.key() < end.key();
            if (inside) {
                paint.setColor(COLOR_IN_RANGE);
                canvas.drawRect(cx - cell / 2, cy - radius, cx + cell / 2, cy + radius, paint);
            } else if (edge) {
                paint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            if (edge) {
                paint.setColor(0xFFFFFFFF);
            } else if (!inRange(day)) {
                paint.setColor(COLOR_DISABLED);
            } else if (day.equals(today)) {
                paint.setColor(COLOR_SELECTED);
            } else {
                paint.setColor(COLOR_TEXT);
            }
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, paint);
        }
    }

    /**
     * Only taps are handled. Swiping does not change the month, and only scrollToPre and
     * scrollToNext do. The library's view keeps its months in a pager that can be swiped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float y = event.getY() - getPaddingTop() - headerHeight();
                float x = event.getX() - getPaddingLeft();
                if (y >= 0 && x >= 0) {
                    int index = (int) (y / rowHeight()) * 7 + (int) (x / cellWidth());
                    int d = index - firstWeekday() + 1;
                    if ((int) (x / cellWidth()) < 7 && d >= 1 && d <= daysInMonth()) {
                        onDayClick(new Calendar(shownYear, shownMonth, d));
                    }
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        /** Not raised here: this view sets no limit on the range's length. */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
