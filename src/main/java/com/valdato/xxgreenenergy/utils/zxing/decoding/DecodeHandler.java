package com.valdato.xxgreenenergy.utils.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valdato.xxgreenenergy.scanqrcode.ScanCaptureQRCodeActivity;

import java.util.Map;

import camera.CameraManager;

/**
 * Decodes one preview frame per DECODE message and reports DECODE_SUCCEEDED (with the Result) or
 * DECODE_FAILED to the activity's handler. QUIT ends the decode thread.
 */
final class DecodeHandler extends Handler {

    private final ScanCaptureQRCodeActivity activity;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(ScanCaptureQRCodeActivity activity, Map<DecodeHintType, Object> hints) {
        super(Looper.myLooper());
        this.activity = activity;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureActivityHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureActivityHandler.QUIT) {
            Looper.myLooper().quit();
        }
    }

    /**
     * The frame comes landscape from the sensor; its luminance (Y) plane is turned a quarter
     * clockwise to match the portrait screen before the scan frame is cut out of it.
     */
    private void decode(byte[] data, int width, int height) {
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                upright[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(upright, height, width)));
            result = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            multiFormatReader.reset();
        }
        Handler target = activity.getHandler();
        if (target != null) {
            if (result != null) {
                Message.obtain(target, CaptureActivityHandler.DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(target, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
            }
        }
    }
}
