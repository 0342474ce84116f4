/*
 * Draws the characters itself instead of the standard text. The constructor removes the background
 * and cursor, and onDraw() paints count boxes across the padded width with one character centred
 * in each. The box count comes from the first LengthFilter on the view, so setting maxLength
 * changes the layout.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input drawn as one box per character (as many boxes as its maxLength allows, 7 without
 * one), each typed character centred in its box. The box to be typed next is outlined in blue.
 */
public class SplitEditText extends AppCompatEditText {

    private static final int DEFAULT_BOXES = 7;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final RectF box = new RectF();

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SplitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(null);
        setCursorVisible(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int boxCount() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_BOXES;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = boxCount();
        float space = 6 * density;
        float inset = density;
        // Boxes share the width left after padding and the 6dp gaps. For example, at 330px wide
        // with no padding, density 2 and 7 boxes: (330 - 6 × 12) / 7 ≈ 36.9px each.
        float boxWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - space * (count - 1)) / count;
        CharSequence text = getText() == null ? "" : getText();
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the glyphs vertically. The midpoint of ascent (negative) and descent is moved to
        // half the view height.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < count; i++) {
            float left = getPaddingLeft() + i * (boxWidth + space);
            // Inset by one stroke width so the 1dp outline stays inside the view and does not
            // touch its neighbour.
            box.set(left + inset, inset, left + boxWidth - inset, getHeight() - inset);
            // Only while focused: the box after the last typed character, or the last box once all
            // are filled. For example, 3 of 7 typed highlights index 3.
            boolean next = isFocused() && i == Math.min(text.length(), count - 1);
            boxPaint.setColor(next ? Color.parseColor("#2196F3") : Color.parseColor("#CCCCCC"));
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, box.centerX(), baseline, textPaint);
            }
        }
    }
}
