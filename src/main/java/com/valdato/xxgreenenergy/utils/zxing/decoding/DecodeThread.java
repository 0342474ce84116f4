/*
 * Runs decoding on its own looper thread. run() prepares a looper, builds a DecodeHandler from the
 * hints gathered in the constructor, releases the latch and then loops. Other threads fetch that
 * handler through getHandler(), which blocks until run() has created it, so start() has to be
 * called first or the caller waits indefinitely. The hint map is filled once in the constructor
 * and is then handed to the handler.
 */
package com.valdato.xxgreenenergy.utils.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.valdato.xxgreenenergy.scanqrcode.ScanCaptureQRCodeActivity;
import com.valdato.xxgreenenergy.utils.zxing.view.ViewfinderView;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, away from the UI thread.
 */
final class DecodeThread extends Thread {

    private final ScanCaptureQRCodeActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Counted down once in run(), after handler is assigned; getHandler() waits on it so that,
     * unless interrupted, it does not read the field before run() writes it.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * Without formats it reads QR codes and the common 1D and Data Matrix codes. Candidate points
     * are drawn on the viewfinder while it searches.
     */
    DecodeThread(ScanCaptureQRCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 final ViewfinderView viewfinderView) {
        this.activity = activity;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
        } else {
            // EnumSet.copyOf needs a non-empty collection, which the empty check above guarantees.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (viewfinderView != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
                    (ResultPointCallback) viewfinderView::addPossibleResultPoint);
        }
    }

    Handler getHandler() {
        try {
            // When interrupted, the flag is set again and handler may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Counting down only after the assignment makes the new handler visible to threads waiting
        // in getHandler().
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
