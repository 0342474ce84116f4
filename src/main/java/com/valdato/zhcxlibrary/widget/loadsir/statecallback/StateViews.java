/*
 * Builds the centred 14 sp grey text on a white background that the empty and error pages share,
 * so both tip pages look the same.
 */
package com.valdato.zhcxlibrary.widget.loadsir.statecallback;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** 状态页共用的居中提示文字 */
final class StateViews {

    /**
     * Has no instances; only the static tip method is used.
     */
    private StateViews() {
    }

    static TextView tip(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#999999"));
        view.setBackgroundColor(Color.WHITE);
        view.setText(text);
        return view;
    }
}
