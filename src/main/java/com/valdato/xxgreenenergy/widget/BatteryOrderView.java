/*
 * Draws a small battery icon. A cap on top and a body below are both stroked in barColor, and a
 * fill rises inside the body according to progress, a 0 to 1 fraction. An optional lightning
 * bitmap is drawn on top, and startAnim pulses its alpha between 50 and 255. onMeasure falls back
 * to 35 × 50 dp when the size is not exact, and onSizeChanged sets the cap's horizontal extent
 * from the width. Setters store the value and invalidate.
 */
package com.valdato.xxgreenenergy.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.valdato.xxgreenenergy.R;

/**
 * 自定义电池电量视图
 */

public class BatteryOrderView extends View {
    /**
     * The cap rectangle spans barLeft to barRight horizontally and barMargin to barBottom
     * vertically. barBottom is also the top edge of the body outline.
     */
    private int barBottom = 15;//电量条底部坐标
    private int barColor = Color.parseColor("#666666"); //电量条的颜色
    private int barLeft = 0;//电量条左边坐标
    private int barMargin = 4;//电量条内部正负空间
    private int barRight = 0;//电量条右边坐标

    /**
     * Both paints are recoloured from barColor at the start of every onDraw, so setmBarColor needs
     * only an invalidate.
     */
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Starts at 0, so the bolt stays invisible until startAnim drives it.
     */
    private int lightningAlpha = 0;//透明度
    private Bitmap thunderboltBitmap;
    private ObjectAnimator animator;
    /**
     * 1 fills the body to its top and 0 leaves it empty. onDraw unboxes this Float, so it must not
     * be null.
     */
    private Float progress = 0.0f;//电量
    private Boolean showLightning = Boolean.FALSE;//是否显示闪电

    public BatteryOrderView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls init(), which creates the paints, the bolt bitmap and the
     * animator that onDraw and startAnim use.
     */
    public BatteryOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * Returns the unrounded float, e.g. 35 dp at density 3 gives 105.0; callers truncate it.
     */
    public float dip2px(int dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
        return px;
    }

    public Float getProgress() {
        return progress;
    }

    public int getmBarColor() {
        return barColor;
    }

    /**
     * The bolt is scaled to a fixed 40 × 40 px whatever the screen density. The animator is
     * created empty; startAnim sets its values and listener.
     */
    public void init() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(barColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(4.0f);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(barColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4.0f);

        int resultWidth = 40;
        int resultHeight = 40;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thunderbolt, options);
        thunderboltBitmap = Bitmap.createScaledBitmap(tempBitmap, resultWidth, resultHeight, true);

        animator = new ObjectAnimator();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.fillPaint.setColor(this.barColor);
        this.strokePaint.setColor(this.barColor);
        // Cap outline between barLeft and barRight, from y = barMargin down to barBottom.
        canvas.drawRoundRect(
                new RectF(
                        this.barLeft,
                        this.barMargin,
                        this.barRight,
                        this.barBottom),
                (float) 4,
                (float) 4,
                this.strokePaint);

        // Body outline, inset by barMargin on the left, right and bottom, and starting where the
        // cap ends.
        canvas.drawRoundRect(
                new RectF(
                        this.barMargin,
                        this.barBottom,
                        getWidth() - this.barMargin,
                        getHeight() - this.barMargin),
                (float) 4, (float) 4,
                this.strokePaint);

        int fillMarginHeight = 8;
        // This reduces to barMargin + barBottom, 19 with the defaults. It is the fill top at full
        // charge.
        int barTopY = getHeight() - (getHeight() - (this.barMargin + this.barBottom));
        // Linear between barTopY at progress 1 and the 8 px bottom inset at progress 0. With
        // height 150 and progress 0.5: 19 + (142 − 19) × 0.5 = 80.5.
        float fillTopY = barTopY + (getHeight() - fillMarginHeight - barTopY) * (1.0f - progress);
        canvas.drawRect(
                new RectF(
                        (float) fillMarginHeight,
                        fillTopY,
                        (float) (getWidth() - fillMarginHeight),
                        (float) (getHeight() - fillMarginHeight)), this.fillPaint);

        if (showLightning) {
            Paint thunderPaint = new Paint();
            thunderPaint.setAlpha(lightningAlpha);
            // Centred with integer division. The bitmap's width also stands in for its height in
            // y, which holds because it was scaled square.
            canvas.drawBitmap(thunderboltBitmap, ((getWidth() - 4) / 2) - (thunderboltBitmap.getWidth() / 2), ((getHeight() - fillMarginHeight) / 2) - (thunderboltBitmap.getWidth() / 2), thunderPaint);
        }
    }

    /**
     * Any mode other than EXACTLY, including AT_MOST, uses the default 35 × 50 dp, even if that
     * exceeds the parent's limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int defaultWidth = (int) dip2px(35);
        int defaultHeight = (int) dip2px(50);
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = defaultWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = defaultHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With barMargin 4 this is a quarter of the width, so the cap spans the middle half: width
        // 105 gives 26 to 79.
        this.barLeft = getWidth() / this.barMargin;
        this.barRight = getWidth() - (getWidth() / 4);
        this.barBottom = 15;
    }

    public void setIsShowLightning(Boolean showLightning) {
        this.showLightning = showLightning;
        invalidate();
    }

    public void setProgress(Float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setmBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }


    /**
     * Ending a running animation first and clearing listeners lets repeated calls restart cleanly
     * without stacking listeners. Alpha rises from 50 to 255 over 1.5 s with acceleration,
     * reverses, and repeats forever, invalidating on each step.
     */
    public void startAnim() {
        if (this.animator.isRunning()) {
            this.animator.end();
        }
        this.animator.setDuration(1500);
        this.animator.setIntValues(new int[]{50, 255});
        this.animator.setInterpolator(new AccelerateInterpolator(2.0f));
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setRepeatMode(ValueAnimator.REVERSE);
        this.animator.removeAllUpdateListeners();
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lightningAlpha = ((Integer) animation.getAnimatedValue()).intValue();
                invalidate();
            }
        });
        this.animator.start();
    }

    /**
     * Acts only while running. showLightning is unchanged, so the bolt stays drawn at whatever
     * alpha was last written.
     */
    public void stopAnim() {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
    }
}
