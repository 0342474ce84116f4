/*
 * Draws a vehicle battery gauge. A car outline bitmap goes first, then the charge percentage as
 * text in the top third, a blue rounded frame below it, a fill rising from the frame's bottom in
 * proportion to progress (a 0 to 1 fraction), and a lightning bitmap centred in the frame.
 * progress is set directly or swept from 0 to 1 over 2 s by startProgress, while startAnim pulses
 * the bolt's alpha. Horizontal insets are twice padding and the frame ends three paddings above
 * the bottom, so the layout scales with the view height. The default measured size, 62 × 110 dp,
 * matches the car bitmap.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.valdato.xxgreenenergy.R;

import com.valdato.zhcxlibrary.utils.DeviceUtils;

/**
 * 自定义车辆电池电量视图
 */

public class BatteryVehicleView extends View {
    /**
     * Applied to both fillPaint and strokePaint at each draw; strokePaint serves only as the paint
     * passed with the car bitmap.
     */
    private int barColor = Color.parseColor("#c8ecff"); //电量条的颜色

    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Starts fully opaque, so the bolt shows before any animation runs.
     */
    private int lightningAlpha = 255;//透明度
    private Bitmap lightningBitmap;
    private ObjectAnimator animator;
    private Float progress = 0.0f;//电量
    private int sectionCount = 4;
    /**
     * Defaults to true, so the bolt is drawn unless setIsShowLightning turns it off.
     */
    private Boolean showLightning = Boolean.TRUE;//是否显示闪电
    private Bitmap carBitmap;
    private Paint lightningPaint;
    private Paint borderPaint;
    /**
     * Field initialisers run after the superclass constructor, so getResources is usable here. 7
     * dp at density 3 is 21 px.
     */
    private int padding = (int) dip2px(7);
    private Paint textPaint;
    /**
     * Recomputed each onDraw: the border width when progress is exactly 1, otherwise 0.
     */
    private float strokeOffset = 0;

    public BatteryVehicleView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls init(). Every paint and bitmap onDraw uses comes from there.
     */
    public BatteryVehicleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryVehicleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * Returns the unrounded float; callers truncate it with an int cast.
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
     * The bolt is scaled to a fixed 33 × 68 px, while the car is scaled to 62 × 110 dp. That
     * equals the default measured size, so at that size the car fills the view; it is not rescaled
     * if the view is sized differently.
     */
    public void init() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(barColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(4.0f);//初始画笔粗细

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(barColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4.0f);//初始画笔粗细

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        borderPaint.setColor(Color.parseColor("#2196F3"));
        borderPaint.setStyle(Paint.Style.STROKE);
        // The frame border is 8 px wide. onDraw also uses this width as the fill's bottom inset
        // and as its top offset at full charge.
        borderPaint.setStrokeWidth(8);

        //画文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DeviceUtils.sp2px(getContext(), 14.00f));//字体大小
        textPaint.setTextAlign(Paint.Align.CENTER);
        lightningPaint = new Paint();

        int resultWidth = 33;//闪电图标宽
        int resultHeight = 68;//闪电图标高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shandian, options);
        lightningBitmap = Bitmap.createScaledBitmap(tempBitmap, resultWidth, resultHeight, true);

        animator = new ObjectAnimator();

        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        tempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_carborderbg, options);
        carBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) dip2px(62), (int) dip2px(110), true);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.fillPaint.setColor(this.barColor);
        this.strokePaint.setColor(this.barColor);

        // Drawn at the origin at its pre-scaled size.
        canvas.drawBitmap(carBitmap,0,0,strokePaint);//画车身
        Rect rectMaxLeftTitle = new Rect(padding*2, 0, getWidth()-padding*2, getHeight() / 3);
        textPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(rectMaxLeftTitle, textPaint);//画数字背景
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the text vertically within the rect. With the rect at 0 to 110 and font metrics
        // top −40, bottom 10: (110 − 10 + 40) / 2 = 70.
        int baseline = (rectMaxLeftTitle.bottom + rectMaxLeftTitle.top - fontMetrics.bottom - fontMetrics.top) / 2;// 下面这行是实现水平居中，drawText对应改为传入targetRect.centerX()
        // "%.0f" rounds to a whole percent, e.g. 0.456 → 45.6 → "46%".
        String str= String.format("%.0f",progress*100)+"%";
        textPaint.setColor(Color.parseColor("#2196F3"));
        canvas.drawText(str,rectMaxLeftTitle.centerX(),baseline,textPaint);//画数字

        canvas.drawRoundRect(new RectF((padding*2),getHeight()/3.0f,getWidth()-padding*2,getHeight()-padding*3)
               ,4,4,borderPaint);//画外框
        // Example with height 330 px and padding 21 px: fillMarginTop = 110, fillHeight = 330 − 63
        // − 110 = 157, and progress 0.5 gives fillTopY = 110 + 78.5 = 188.5.
        float fillMarginTop = getHeight()/3.0f;
        float fillHeight =getHeight()-padding*3-fillMarginTop;
        float fillBottomY = fillMarginTop+fillHeight;//内部底部坐标
        float fillTopY = fillMarginTop+fillHeight*(1-progress);//内部顶部坐标
        // Exact float equality, so 0.999 gets no offset; startProgress ends on exactly 1f.
        if(progress==1.0f){//如果已经到顶部了，内部正好占据外框的位置，内部淹没外框了，所以要偏移一个外框宽度，手动撸
            strokeOffset = borderPaint.getStrokeWidth();
        }else {
            strokeOffset = 0;
        }
        float fillRight = getWidth()-padding*2;//内部右边坐标
        float fillLeft = padding*2;
        // fillPaint is FILL style, so its 4 px stroke width acts only as the left and right inset.
        // The bottom is raised by the 8 px border width.
        canvas.drawRect(
                new RectF(fillLeft+fillPaint.getStrokeWidth(),
                        fillTopY+strokeOffset,//内部顶部坐标y，偏移一个外框宽度
                        fillRight-fillPaint.getStrokeWidth()//内部右边x坐标
                        ,fillBottomY-borderPaint.getStrokeWidth())//内部底部坐标y，偏移一个外框宽度
                ,fillPaint);//画内部

        if (showLightning) {
            lightningPaint.setAlpha(lightningAlpha);
            float tempHeight = fillHeight/2;

            // Centres the bolt vertically in the frame: in the example above, 110 + 78.5 − 34 =
            // 154.5.
            float tempY =  fillMarginTop+tempHeight-lightningBitmap.getHeight()/2.0f;
            canvas.drawBitmap(lightningBitmap, ((float)getWidth() / 2)-((float)lightningBitmap.getWidth()/2),
                    tempY, lightningPaint);//画闪电
        }

    }

    /**
     * Any mode other than EXACTLY falls back to 62 × 110 dp, the size the car bitmap was scaled
     * to.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int defaultWidth = (int) dip2px(62);
        int defaultHeight = (int) dip2px(110);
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
        int offsetLeft = getWidth()/sectionCount;
        int offsetRight = getWidth()-(getWidth()/4);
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
     * Each call builds a fresh animator and keeps no reference to it, so stopAnim has no effect on
     * it. Each update sets progress and redraws.
     */
    public void startProgress() {
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0f,1f);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator2.setDuration(2000);
        valueAnimator2.start();
    }

    /**
     * Any running pulse is ended first; alpha then rises from 50 to 255 over 1.5 s with
     * acceleration, reverses, and repeats forever, redrawing on each update.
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
     * Acts only while running. The bolt remains visible at the alpha last written by the listener.
     */
    public void stopAnim() {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
    }
}
