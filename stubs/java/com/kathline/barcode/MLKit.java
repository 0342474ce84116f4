// Stand-in for the barcode scanner library's MLKit (camera + ML Kit, a device): it decodes the preview's frames
// with zxing core while processing is on and reports each frame's barcodes (maybe none) on the main thread.
// Torch, beep and vibration are device parts and are only accepted.
package com.kathline.barcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MLKit {
    private final GraphicOverlay graphicOverlay;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<DecodeHintType, Object> hints;
    private OnScanListener onScanListener;
    private boolean processing = true;

    public MLKit(Activity activity, CameraSourcePreview preview, GraphicOverlay graphicOverlay) {
        this.graphicOverlay = graphicOverlay;
        preview.setFrameListener(this::process);
    }

    public void setPlayBeepAndVibrate(boolean playBeep, boolean vibrate) {
    }

    public void switchLight() {
    }

    public void setBarcodeFormats(BarcodeScannerOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        // ML Kit decodes many barcode formats, but this stub passes only QR code and Aztec on to
        // zxing as possible formats and drops any other format listed in the options.
        for (int format : options.getFormats()) {
            if (format == Barcode.FORMAT_QR_CODE) {
                formats.add(BarcodeFormat.QR_CODE);
            } else if (format == Barcode.FORMAT_AZTEC) {
                formats.add(BarcodeFormat.AZTEC);
            }
        }
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    public void startProcessor() {
        processing = true;
    }

    public void stopProcessor() {
        processing = false;
    }

    private void process(Bitmap frame) {
        if (!processing) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        List<Barcode> barcodes = new ArrayList<>();
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // MultiFormatReader.decode returns a single result, so this stub reports at most one
            // barcode per frame, while ML Kit can report several barcodes found in one image.
            barcodes.add(new Barcode(new MultiFormatReader().decode(bitmap, hints).getText()));
        } catch (NotFoundException e) {
            // no barcode in this frame
        }
        InputImage image = InputImage.fromBitmap(frame, 0);
        mainHandler.post(() -> {
            if (onScanListener != null) {
                onScanListener.onSuccess(barcodes, graphicOverlay, image);
            }
        });
    }

    public interface OnScanListener {
        void onSuccess(List<Barcode> barcodes, GraphicOverlay graphicOverlay, InputImage inputImage);

        void onFail(int code, Exception e);
    }
}
