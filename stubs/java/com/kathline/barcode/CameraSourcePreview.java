// Stand-in for the barcode scanner library's CameraSourcePreview (the camera, a device): a plain FrameLayout.
// The camera's frames are the bitmaps handed to showFrame, which go to the scanner that watches this preview.
package com.kathline.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.function.Consumer;

public class CameraSourcePreview extends FrameLayout {
    private Consumer<Bitmap> frameListener;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setFrameListener(Consumer<Bitmap> frameListener) {
        this.frameListener = frameListener;
    }

    /** A frame from the camera. */
    public void showFrame(Bitmap frame) {
        if (frameListener != null) {
            frameListener.accept(frame);
        }
    }
}
