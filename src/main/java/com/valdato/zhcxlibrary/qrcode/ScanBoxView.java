/*
 * Draws the scan box and its hint text, and exposes the box geometry that QRCodeView reuses to
 * crop preview frames. The static boxRect is the shared calculation: onDraw applies it to the
 * view's size and QRCodeView applies it to the frame's size, so both use the same ratio and
 * centring. The onlyDecodeScanBoxArea flag changes nothing on screen and is read only by the
 * decoder.
 */
package com.valdato.zhcxlibrary.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 扫描框：居中的方框，框下方是提示文字
 */
public class ScanBoxView extends View {

    /** 方框边长占视图短边的比例，识别时裁剪预览帧也按这个比例 */
    static final float BOX_RATIO = 0.7f;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "将二维码放入框内，即可自动扫描";
    private boolean onlyDecodeScanBoxArea;

    public ScanBoxView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        boxPaint.setColor(Color.parseColor("#1086FD"));
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        tipPaint.setTextAlign(Paint.Align.CENTER);
    }

    static Rect boxRect(int width, int height) {
        // The box is a square centred in the given area. For 1080x1920, side = 756, left = 162,
        // top = 582, giving (162, 582, 918, 1338).
        int side = (int) (Math.min(width, height) * BOX_RATIO);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = boxRect(getWidth(), getHeight());
        canvas.drawRect(box, boxPaint);
        // The first baseline sits two text heights below the box.
        float y = box.bottom + tipPaint.getTextSize() * 2;
        // Splits on line breaks so that a multi-line hint is drawn line by line, each centred.
        for (String line : tipText.split("\n")) {
            canvas.drawText(line, getWidth() / 2f, y, tipPaint);
            y += tipPaint.getTextSize() * 1.5f;
        }
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        // Redraws so the new text appears at once.
        invalidate();
    }

    public boolean isOnlyDecodeScanBoxArea() {
        return onlyDecodeScanBoxArea;
    }

    /** true 时只识别框内的画面 */
    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        // No invalidate is needed because this flag only affects which part of a frame is decoded.
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }
}
