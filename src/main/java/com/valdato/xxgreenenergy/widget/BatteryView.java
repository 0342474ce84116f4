/*
 * Draws a battery from head and body bitmaps stacked on the horizontal centre, a bolt bitmap over
 * the body whose alpha blinks, and a blue fill rising from the body's bottom by 1.6 px per
 * progress unit. startSS starts a Timer that, after 1 s and then every 200 ms, sends a message to
 * a Handler. The Handler steps the alpha by 10 between 0 and 100 and redraws, and stopSS cancels
 * the timer.
 */
package com.valdato.xxgreenenergy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.valdato.xxgreenenergy.R;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryView extends View {
    private Bitmap headBitmap, bodyBitmap, boltBitmap;
    private Paint fillPaint;
    /**
     * Integer units at 1.6 px each; the default 100 gives a 160 px fill.
     */
    private int progress = 100;
    private int lightningAlpha = 0;
    /**
     * Direction of the blink ramp, flipped by the handler at either end.
     */
    private boolean increasing = true;
    /**
     * Null until startSS runs, so stopSS must not be called first.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * Every constructor calls init(). onDraw needs the three bitmaps and the fill paint from
     * it.
     */
    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BatteryView(Context context) {
        super(context);
        init();
    }

    /**
     * Bitmaps are decoded at their resource size and not scaled to the view, so the layout in
     * onDraw depends on those sizes.
     */
    public void init() {
        headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_head);
        bodyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_body);
        boltBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thunderbolt);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#2196F3"));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画电池头部
        int centerX = getWidth() / 2;
        canvas.drawBitmap(headBitmap, centerX - headBitmap.getWidth() / 2, 5, null);
        // The body sits directly under the head, which starts 5 px from the top.
        canvas.drawBitmap(bodyBitmap, centerX - bodyBitmap.getWidth() / 2, headBitmap.getHeight() + 5, null);
        Paint paint = new Paint();
        paint.setAlpha(lightningAlpha);
        // The bolt sits 20 px below the top of the body.
        canvas.drawBitmap(boltBitmap, centerX - boltBitmap.getWidth() / 2, headBitmap.getHeight() + 5 + 20, paint);

        // The fill is inset 10 px from each side of the body. Its bottom lies 10 px above the
        // body's bottom edge, and its top rises progress × 1.6 px, e.g. 80 px for progress 50.
        int left = centerX - bodyBitmap.getWidth() / 2 + 10;
        int right = centerX + bodyBitmap.getWidth() / 2 - 10;
        int bottom = headBitmap.getHeight() + bodyBitmap.getHeight() - 5;
        int top = (int) (bottom - progress * 1.6);
        canvas.drawRect(new Rect(left, top, right, bottom), fillPaint);
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 启动闪电闪动
     */

    public void startSS() {
        // TimerTask runs on a background thread, so it only sends a message. The Handler, created
        // with no looper argument, handles it on the thread that built the view, where invalidate
        // is called.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 1000, 200);//延时1000ms后执行，200ms执行一次
    }

    /**
     * 停止闪电闪动
     */
    public void stopSS() {
        timer.cancel();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {//更新ui
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Starting from 0, alpha climbs 10, 20, up to 100, then falls back to 0. A
                    // full blink is 20 ticks, about 4 s at 200 ms per tick.
                    if (increasing) {
                        lightningAlpha += 10;
                        if (lightningAlpha >= 100) { //设置渐亮效果
                            increasing = false;
                        }
                    } else {
                        lightningAlpha -= 10;
                        if (lightningAlpha <= 0) {//设置渐灭效果
                            increasing = true;
                        }
                    }
                    invalidate();
            }
            super.handleMessage(msg);
        }
    };
}
