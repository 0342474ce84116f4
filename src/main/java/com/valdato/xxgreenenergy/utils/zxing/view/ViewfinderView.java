/*
 * Draws the barcode-scanner overlay around a framing rectangle taken from CameraManager.
 * Everything outside the frame is masked. Inside it, the view either draws a result bitmap (when
 * one is set) or animates four corner brackets, a moving scan-line image and dots for candidate
 * points. Attributes read during construction set the frame width, height and top margin as static
 * fields on CameraManager, along with the corner, scan-line and point-drawing options. While no
 * result bitmap is set, each onDraw schedules a redraw of only the frame area 100 ms later, so the
 * animation keeps running until the frame is null or a result bitmap appears.
 */
package com.valdato.xxgreenenergy.utils.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.valdato.zhcxlibrary.utils.DeviceUtils;

import com.google.zxing.ResultPoint;
import com.valdato.xxgreenenergy.R;

import java.util.Collection;
import java.util.HashSet;

import app.resource.ids.ResourceStyleables;
import camera.CameraManager;

/**
 * viewfinderview
 */
public final class ViewfinderView extends View {
    /**
     * Refresh each interval value
     */
    private static final long ANIMATION_DELAY = 100L;  // 刷新界面的间隔时间
    /**
     * Visible transparency of the laser line
     */
    private static final int OPAQUE = 0xFF;  // 激光线的透明值
    /**
     * the occupied pixels of upside
     */
    private int scanLineY;

    /**
     * Painting tools
     */
    private final Paint paint = new Paint();

    /**
     * Delegates to the two-argument constructor with no attributes, so every option falls back to
     * its default in readAttributes.
     */
    public ViewfinderView(Context context) {
        this(context, null);
    }
    /**
     * When non-null, onDraw paints this bitmap at the frame's top-left corner, switches the
     * outside mask to resultColor and stops rescheduling the animation; drawViewfinder clears it.
     */
    private Bitmap resultBitmap;  // 扫描解析结果图片（如果不是null则绘制遮盖图片）
    private final int maskColor;  // 扫描边框外区域掩模颜色
    private final int resultColor;  // 扫描解析结果（绘制遮盖图片）时的背景色
    /**
     * Four closes corner of the color
     */
    private int cornerColor;
    /**
     * Four closes corner of the length
     */
    private int cornerLength;
    /**
     * Laser speed
     */
    private int scanLineSpeed;
    private final int possiblePointColor;  // 可能结果点的颜色

    /**
     * Points added since the last frame. onDraw hands this set over to lastPossibleResultPoints
     * and installs a fresh set, so each point is drawn large for one frame and small for the next.
     */
    private Collection<ResultPoint> possibleResultPoints;  // 解析到的结果点集合
    /**
     * The previous frame's batch, drawn smaller and half-transparent; null when the previous frame
     * had no new points.
     */
    private Collection<ResultPoint> lastPossibleResultPoints;
    /**
     * Four closes corner of the width
     */
    private int cornerWidth;
    /**
     * From attribute index 21, default true. When false, points still rotate through both
     * collections but no circles are drawn.
     */
    private boolean drawResultPoints;
    /**
     * the picture of center scanning line
     */
    private Bitmap scanLightBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Multiplies by density and adds 0.5 so the int cast rounds to nearest, e.g. 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Coordinates are taken as relative to the frame, because onDraw adds frame.left and frame.top
     * before drawing.
     */
    public void addPossibleResultPoint(ResultPoint point) {  // 添加解析到的结果点，将绘制到扫描框内
        possibleResultPoints.add(point);
    }

    /**
     * Each corner is two filled rectangles that form an L inside the frame: one cornerWidth wide
     * and cornerLength tall, the other cornerLength wide and cornerWidth tall, e.g. 5 by 20 and 20
     * by 5 px with the defaults.
     */
    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(cornerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
    }

    /**
     * Zero means "not started", so the line jumps to frame.top. Each call then advances it by
     * scanLineSpeed until its top is within SCAN_LINE_HEIGHT of the bottom, where it wraps. With
     * top 200, bottom 700 and speed 25, it draws at 225, 250, up to 675, then 200. The image is
     * stretched to the full frame width.
     */
    private void drawScanLine(Canvas canvas, Rect frame) {
        if (scanLineY == 0) {
            scanLineY = frame.top;
        }
        if (scanLineY >= frame.bottom - SCAN_LINE_HEIGHT) {
            scanLineY = frame.top;
        } else {
            scanLineY += scanLineSpeed;
        }
        Rect scanRect = new Rect(frame.left, scanLineY, frame.right, scanLineY + SCAN_LINE_HEIGHT);
        canvas.drawBitmap(scanLightBitmap, null, scanRect, paint);
    }
    /**
     * The numeric indices are positions in ResourceStyleables.viewfinderAttrs. Frame width and
     * height default to device width / 1.5, e.g. 1080 / 1.5 = 720 px. The dimension at index 19 is
     * written to CameraManager.frameTopMargin only when present, with -1 marking it absent. These
     * are static fields, so they outlast this view.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.viewfinderAttrs);
        float cornerRadius = typedArray.getDimension(19, -1);
        if (cornerRadius != -1) {
            CameraManager.frameTopMargin = (int) cornerRadius;
        }
        CameraManager.frameWidth = (int) typedArray.getDimension(23, DeviceUtils.deviceWidth(context) / 1.5f);
        CameraManager.frameHeight = (int) typedArray.getDimension(18, DeviceUtils.deviceWidth(context) / 1.5f);
        cornerColor = typedArray.getColor(15, Color.parseColor("#2196F3"));
        cornerLength = (int) typedArray.getDimension(16, 20);
        cornerWidth = (int) typedArray.getDimension(17, 5);
        typedArray.getDrawable(20);
        // Replaces the bitmap decoded in the constructor with the attribute's drawable, or the
        // default scan_light image.
        scanLightBitmap = BitmapFactory.decodeResource(getResources(),
                typedArray.getResourceId(20, R.drawable.scan_light));
        scanLineSpeed = typedArray.getInt(22, 25);
        drawResultPoints = typedArray.getBoolean(21, true);
        // The TypedArray must not be read after recycle, so every attribute is read above this
        // line.
        typedArray.recycle();
    }

    /**
     * With resultBitmap null, the next onDraw takes the animated branch, which reschedules itself.
     */
    public void drawViewfinder() {  // 清除扫描解析结果图片并重绘扫描框
        this.resultBitmap = null;
        invalidate();
    }

    /**
     * Pixel height of the scan-line rectangle. It is also the margin at which drawScanLine wraps
     * back to the top.
     */
    private static final int SCAN_LINE_HEIGHT = 30;
    @Override
    public void onDraw(Canvas canvas) {
        // A null frame draws nothing and schedules no further redraw, so the animation stops until
        // something else invalidates the view.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
            // 绘制扫描框外区域掩模颜色
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four strips cover above, left, right and below the frame. The side strips run to
        // frame.bottom + 1 to meet the bottom strip, leaving the frame itself uncovered.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        if (resultBitmap != null) {
                    // 绘制扫描解析结果图片
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
                    // 绘制扫描框
            drawCorners(canvas, frame);
                    // 绘制扫描线
            drawScanLine(canvas, frame);
                    // 计算解析结果点图片的位置
            Collection<ResultPoint> currentPossible = this.possibleResultPoints;
            // Both collections are read into locals before the swap below, so this frame draws the
            // old batches while new points go into the new set.
            Collection<ResultPoint> currentLast = this.lastPossibleResultPoints;
            // Example: a point added before frame N is drawn at radius 6 in N and at radius 3,
            // alpha 127, in N+1. If nothing new arrives, it is gone by N+2.
            if (currentPossible.isEmpty()) {
                this.lastPossibleResultPoints = null;
            } else {
                this.possibleResultPoints = new HashSet<>(5);
                this.lastPossibleResultPoints = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(this.possiblePointColor);
                if (drawResultPoints) {
                    for (ResultPoint point : currentPossible) {
                                // 绘制解析结果点图片
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0F, paint);
                    }
                }
            }
            // Runs even when currentPossible was empty, so the previous batch still gets its one
            // faded frame after lastPossibleResultPoints was set to null above.
            if (currentLast != null) {
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(this.possiblePointColor);
                if (drawResultPoints) {
                    for (ResultPoint point : currentLast) {
                                // 绘制点集合此次及之前的主要内容
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0F, paint);
                    }
                }
            }
                    // 延迟一段时间，绘制扫描框动画；此处限定为仅绘制扫描框内的图形
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
    /**
     * @param context the Context
     * @param attrs the AttributeSet
     * @param defStyleAttr the default style to apply to this view
     */
    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = getResources();
        // Colours come from resources here, before readAttributes runs, so attributes cannot
        // override the mask, result or point colours.
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possiblePointColor = resources.getColor(R.color.possible_result_points);
        // Must exist before addPossibleResultPoint or onDraw, which both use it without a null
        // check.
        possibleResultPoints = new HashSet<>(5);

        // Default scan image, kept if readAttributes is never reached; readAttributes decodes it
        // again or replaces it.
        scanLightBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_light);
        readAttributes(context, attrs);

    }

}
