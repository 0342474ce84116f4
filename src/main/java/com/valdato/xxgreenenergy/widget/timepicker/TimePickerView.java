/*
 * Builds its layout in code: a button bar above four NumberPicker wheels in equal-width columns.
 * The year has no wheel. It lives in a field, is taken from setTime() and clamped by setRange(),
 * and together with the month wheel sets the day wheel's upper limit through fitDays(). On
 * confirm, getTime() combines the field and the four wheels into a Date. show() places the dialog
 * along the bottom edge.
 */
package com.valdato.xxgreenenergy.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valdato.xxgreenenergy.ui.dialog.PickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom sheet of time wheels. MONTH_DAY_HOUR_MIN shows month, day, hour and minute; the year is
 * the one of the time set, kept inside the year range. 确定 hands the picked time to the listener.
 */
public class TimePickerView extends Dialog {

    public enum Type {
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    /**
     * Year used for the day limit and for the returned Date. When startYear and endYear are both
     * 0, no range is applied.
     */
    private int year;
    private int startYear;
    private int endYear;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        month = wheel(context, 1, 12, "月");
        day = wheel(context, 1, 31, "日");
        hour = wheel(context, 0, 23, "时");
        minute = wheel(context, 0, 59, "分");
        // Changing the month re-fits the day wheel, so that, for example, day 31 cannot stay
        // selectable in April.
        month.setOnValueChangedListener((picker, oldValue, newValue) -> fitDays());

        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{month, day, hour, minute}) {
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = PickerDialog.barButton(context, "取消", Color.parseColor("#666666"));
        TextView confirm = PickerDialog.barButton(context, "确定", Color.parseColor("#2196F3"));
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);
        setContentView(root);

        setTime(new Date());
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onTimeSelect(getTime());
            }
            dismiss();
        });
    }

    private static NumberPicker wheel(Context context, int min, int max, String unit) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps focus off the wheel's inner text field, so values are picked by scrolling rather
        // than typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Pads to two digits and appends the unit; for example, 5 on the month wheel shows 05月.
        picker.setFormatter(value -> (value < 10 ? "0" + value : String.valueOf(value)) + unit);
        return picker;
    }

    /**
     * The day wheel ends at the last day of the picked month, e.g. 29 for February 2024.
     */
    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time so only the year, the month and day 1 count. Calendar
        // months start at 0, hence the -1.
        calendar.clear();
        calendar.set(year, month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        setYear(year);
    }

    private void setYear(int value) {
        // Clamps into startYear..endYear (for example, with 2020–2030, 2035 becomes 2030), then
        // re-fits the days, since February's length depends on the year.
        year = startYear == 0 && endYear == 0 ? value : Math.max(startYear, Math.min(endYear, value));
        fitDays();
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The month is set before setYear(), whose fitDays() reads it. The day is set last so it
        // is not cut down by an older, shorter day limit.
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        setYear(calendar.get(Calendar.YEAR));
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Seconds and milliseconds are zero because of clear(). fitDays() keeps the day wheel's
        // maximum at the month's length.
        calendar.set(year, month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return calendar.getTime();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.onTimeSelectListener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge at full screen width, with its height taken
            // from the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
