// Stand-in for SegmentControl (com.sevenheaven): a row of segments, one selected at a time. The segment
// texts come from the layout's android:text, separated by "|"; a tap selects the segment and reports
// its index.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {

    /**
     * Colours are fixed and corners are square in this stub, while the library's SegmentControl
     * reads its colours and corner radius from its own XML attributes (here only android:text is
     * read).
     */
    private static final int COLOR = 0xFF1086FD;
    private static final int COLOR_UNSELECTED_BG = 0xFFFFFFFF;

    private int selectedIndex;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence texts = a.getText(0);
        a.recycle();
        if (texts != null) {
            for (String text : texts.toString().split("\\|")) {
                addSegment(text);
            }
        }
        select(0);
    }

    private void addSegment(String text) {
        final int index = getChildCount();
        TextView segment = new TextView(getContext());
        segment.setText(text);
        segment.setGravity(Gravity.CENTER);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        segment.setPadding(padding, padding / 2, padding, padding / 2);
        segment.setOnClickListener(v -> {
            select(index);
            if (listener != null) listener.onSegmentControlClick(index);
        });
        addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void select(int index) {
        selectedIndex = index;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == selectedIndex;
            GradientDrawable background = new GradientDrawable();
            background.setColor(selected ? COLOR : COLOR_UNSELECTED_BG);
            background.setStroke(Math.max(1, Math.round(density)), COLOR);
            segment.setBackground(background);
            segment.setTextColor(selected ? COLOR_UNSELECTED_BG : COLOR);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }
}
