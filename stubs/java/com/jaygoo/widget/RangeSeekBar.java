// Stand-in for RangeSeekBar (com.jaygoo.widget): a slider from 0 to 100 with one thumb (leftSeekBar).
// With steps set, the track is cut into that many equal parts, tickMarkTextArray labels the marks, and
// the thumb snaps to the nearest mark when released.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    /**
     * The range is fixed at 0 to 100 in this stub; the library's RangeSeekBar lets it be changed
     * with setRange.
     */
    private static final float MIN = 0f;
    private static final float MAX = 100f;
    private static final int COLOR_TRACK = 0xFFD8D8D8;
    private static final int COLOR_PROGRESS = 0xFF1086FD;
    private static final int COLOR_TEXT = 0xFF666666;

    /**
     * This stub has only one thumb, so every listener call passes its value as both leftValue and
     * rightValue; the library can also show a second thumb in range mode.
     */
    private final SeekBar leftSeekBar = new SeekBar();
    private int steps;
    private CharSequence[] tickMarkTextArray;
    private OnRangeChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private final float trackHeight;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 3 * density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
        invalidate();
    }

    public CharSequence[] getTickMarkTextArray() {
        return tickMarkTextArray;
    }

    public void setTickMarkTextArray(CharSequence[] tickMarkTextArray) {
        this.tickMarkTextArray = tickMarkTextArray;
        requestLayout();
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        leftSeekBar.progress = Math.max(MIN, Math.min(MAX, value));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftSeekBar.progress, leftSeekBar.progress, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + textHeight() + 6 * density + 2 * thumbRadius);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    private float textHeight() {
        if (tickMarkTextArray == null || tickMarkTextArray.length == 0) return 0;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    private float edge() {
        float widest = 0;
        if (tickMarkTextArray != null) {
            for (CharSequence text : tickMarkTextArray) {
                widest = Math.max(widest, paint.measureText(String.valueOf(text)));
            }
        }
        return Math.max(thumbRadius, widest / 2);
    }

    private float trackLeft() {
        return getPaddingLeft() + edge();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - edge();
    }

    private float xOf(float progress) {
        return trackLeft() + (trackRight() - trackLeft()) * (progress - MIN) / (MAX - MIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float trackY = getPaddingTop() + textHeight() + 6 * density + thumbRadius;
        float thumbX = xOf(leftSeekBar.progress);

        if (tickMarkTextArray != null && tickMarkTextArray.length > 0) {
            float baseline = getPaddingTop() - paint.getFontMetrics().ascent;
            int marks = tickMarkTextArray.length;
            for (int i = 0; i < marks; i++) {
                float x = marks == 1 ? trackLeft() : trackLeft() + (trackRight() - trackLeft()) * i / (marks - 1);
                paint.setColor(Math.abs(x - thumbX) < 1 ? COLOR_PROGRESS : COLOR_TEXT);
                canvas.drawText(String.valueOf(tickMarkTextArray[i]), x, baseline, paint);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_TRACK);
        canvas.drawRect(trackLeft(), trackY - trackHeight / 2, trackRight(), trackY + trackHeight / 2, paint);
        paint.setColor(COLOR_PROGRESS);
        canvas.drawRect(trackLeft(), trackY - trackHeight / 2, thumbX, trackY + trackHeight / 2, paint);
        if (steps > 0) {
            for (int i = 0; i <= steps; i++) {
                float x = trackLeft() + (trackRight() - trackLeft()) * i / steps;
                paint.setColor(x <= thumbX ? COLOR_PROGRESS : COLOR_TRACK);
                canvas.drawCircle(x, trackY, trackHeight, paint);
            }
        }

        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(thumbX, trackY, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(COLOR_PROGRESS);
        canvas.drawCircle(thumbX, trackY, thumbRadius - density, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                if (steps > 0) {
                    float stepSize = (MAX - MIN) / steps;
                    leftSeekBar.progress = MIN + Math.round((leftSeekBar.progress - MIN) / stepSize) * stepSize;
                    invalidate();
                    if (listener != null) listener.onRangeChanged(this, leftSeekBar.progress, leftSeekBar.progress, true);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this, true);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0) return;
        float progress = MIN + (x - trackLeft()) / width * (MAX - MIN);
        leftSeekBar.progress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftSeekBar.progress, leftSeekBar.progress, true);
    }
}
