/*
 * Works through one Matrix shared by the ImageView and clip(). setImageSrc() and onSizeChanged()
 * both call fitToFrame(), which sets the matrix once both a bitmap and a frame exist, whichever
 * arrives last. Drags and pinches then post translations and scales onto it, each followed by
 * keepFrameCovered(), which pulls the picture back over the frame. clip() redraws the bitmap
 * through the same matrix, so the crop matches the screen. FrameOverlay reads the frame rectangle
 * to dim everything else.
 */
package com.valdato.xxgreenenergy.widget.cropimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture to a square: the picture can be dragged and pinch-zoomed behind a fixed square
 * frame (full width less a margin, centred), always covering it; clip() returns what the frame
 * shows.
 */
public class ClipViewLayout extends FrameLayout {

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Rect frame = new Rect();
    private final ScaleGestureDetector scaleDetector;
    /**
     * 30dp in pixels, kept on each side between the view's shorter edge and the square.
     */
    private final int margin;
    private Bitmap bitmap;
    /**
     * Last pointer position; each one-finger MOVE is turned into a translation from it.
     */
    private float lastX;
    private float lastY;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = (int) (30 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new FrameOverlay(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms about the fingers' focus point; keepFrameCovered() then undoes any shrink
                // below the frame and closes any gap the zoom opened.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * Loads the picture scaled down near the screen width; an unreadable Uri leaves the layout
     * empty, and clip() then gives null.
     */
    public void setImageSrc(Uri uri) {
        bitmap = decode(uri);
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the size. The stream is used up by then, so a second one
            // is opened for the real decode.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int target = getResources().getDisplayMetrics().widthPixels;
            options.inSampleSize = 1;
            // Doubles the sample size while the shorter side at the next power of two still
            // reaches the screen width. For example, a 4000x3000 picture with a 1080px screen:
            // 3000/2 = 1500 passes, 3000/4 = 750 does not, so it decodes at 2000x1500.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            // Covers a Uri that cannot be opened or read, as well as one without read permission.
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square is the shorter side less a margin on each side, centred. For example,
        // 1080x1920 with a 90px margin gives a 900px square from (90,510) to (990,1410).
        int size = Math.min(w, h) - 2 * margin;
        frame.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        fitToFrame();
    }

    /**
     * The smallest scale that covers the frame, centred on it.
     */
    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // Taking the larger ratio makes both sides at least the frame's. For example, a 2000x1500
        // bitmap and a 900px frame: max(0.45, 0.6) = 0.6, giving 1200x900.
        float scale = Math.max((float) frame.width() / bitmap.getWidth(), (float) frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    private void keepFrameCovered() {
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // If a pinch left the picture smaller than the frame, it is scaled back up about the
        // frame's centre and its mapped bounds are recomputed.
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        // Pushes the picture so no edge of it lies inside the frame. A left edge right of the
        // frame's left is pulled back; otherwise a right edge short of the frame's right is pulled
        // out. Top and bottom work the same way.
        float dx = shown.left > frame.left ? frame.left - shown.left : Math.max(0, frame.right - shown.right);
        float dy = shown.top > frame.top ? frame.top - shown.top : Math.max(0, frame.bottom - shown.bottom);
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepFrameCovered();
        }
        // When the first pointer lifts, the position is taken from the pointer that stays down, so
        // the next MOVE does not jump.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }

    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Bitmap clipped = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        // Shifts the canvas so the frame's top-left lands at 0,0, then applies the on-screen
        // matrix, so exactly the area inside the frame is drawn into the result.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return clipped;
    }

    /**
     * Dims everything outside the frame and outlines the frame.
     */
    private class FrameOverlay extends View {
        private final Paint dim = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameOverlay(Context context) {
            super(context);
            dim.setColor(Color.parseColor("#99000000"));
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Four bands: full width above and below, then the two sides between them, so no area
            // is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, dim);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dim);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dim);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dim);
            canvas.drawRect(frame, border);
        }
    }
}
