/*
 * Preview frames enter through onPreviewFrame, pass a brightness check, and then, while spotting
 * is set, go to a zxing decode over either the whole frame or the ScanBoxView box. The reader's
 * hints come from setType, which the constructor calls with HIGH_FREQUENCY. startCamera and
 * startSpot set the two flags that gate this path. A successful decode clears spotting, so
 * startSpot has to be called again for each scan. stopCamera clears both flags, and onDestroy also
 * drops the delegate, after which frames are ignored.
 */
package com.valdato.zhcxlibrary.qrcode;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码视图：相机的预览帧（NV21，前 width*height 字节为亮度）交给 {@link #onPreviewFrame}，
 * 用 zxing 识别，结果经 {@link Delegate} 回调；同时按画面平均亮度报告环境明暗。
 * 相机本身是设备，这里不打开真实相机：startCamera/stopCamera 只记录预览是否在进行，
 * 预览帧由相机一侧送进来。
 */
public class QRCodeView extends FrameLayout {

    /** 平均亮度低于它算环境过暗 */
    private static final int DARK_THRESHOLD = 60;

    private final ScanBoxView scanBoxView;
    /**
     * One reader is kept for the view's lifetime, so hints set by setType stay in force until the
     * next setType call.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Delegate delegate;
    private boolean previewing;
    private boolean spotting;
    /**
     * Null means no brightness has been reported yet, so the first frame always produces a
     * callback.
     */
    private Boolean lastDark;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Gives the reader default hints before any caller has chosen a type.
        setType(BarcodeType.HIGH_FREQUENCY, null);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** 设置识别的码制；hintMap 不为空时直接用它作 zxing 的识别参数 */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        Map<DecodeHintType, Object> hints = hintMap;
        if (hints == null) {
            hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeType.formats);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        }
        reader.setHints(hints);
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        // Spotting is cleared first, so a later startCamera does not resume decoding until
        // startSpot is called again.
        stopSpot();
        previewing = false;
    }

    /** 开始识别，识别成功一次后停止，需要再次调用 */
    public void startSpot() {
        spotting = true;
    }

    private void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    /** 闪光灯属于相机设备，这里没有可开关的灯 */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * 相机送来的一帧预览。相机开着时报告环境明暗的变化；正在识别时解码，成功则停止识别并回调结果。
     */
    public void onPreviewFrame(byte[] data, int width, int height) {
        // Without a delegate there is nowhere to report results, so the frame is dropped before
        // any work is done.
        if (!previewing || delegate == null) return;
        // Brightness is reported even when no decode is requested, so the dark-scene prompt works
        // while merely previewing.
        reportBrightness(data, width, height);
        if (!spotting) return;
        // The box is computed in frame coordinates with the same ratio the view draws. For
        // example, a 640x480 frame crops to a 336x336 square at (152, 72).
        Rect area = scanBoxView.isOnlyDecodeScanBoxArea()
                ? ScanBoxView.boxRect(width, height) : new Rect(0, 0, width, height);
        // The last argument, false, means the luminance rows are read as they are, without
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                area.left, area.top, area.width(), area.height(), false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // No code was found in this frame. Spotting stays set, so the next frame is tried.
            return;
        } finally {
            // Runs on success and on failure alike, so state from this frame does not carry into
            // the next decode.
            reader.reset();
        }
        // Cleared before the callback so that frames arriving while the delegate handles the
        // result are not decoded again.
        spotting = false;
        delegate.onScanQRCodeSuccess(result.getText());
    }

    private void reportBrightness(byte[] data, int width, int height) {
        int pixels = width * height;
        // Samples about 1000 luminance bytes instead of every pixel. A 640x480 frame gives a step
        // of 307 and 1001 samples.
        int step = Math.max(1, pixels / 1000);
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels; i += step) {
            sum += data[i] & 0xFF;
            count++;
        }
        // Integer average of the samples, from 0 to 255. For example, an average of 59 counts as
        // dark and 60 does not.
        boolean dark = sum / count < DARK_THRESHOLD;
        // Reports only when the dark state changes, not on every frame.
        if (lastDark == null || lastDark != dark) {
            lastDark = dark;
            delegate.onCameraAmbientBrightnessChanged(dark);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
