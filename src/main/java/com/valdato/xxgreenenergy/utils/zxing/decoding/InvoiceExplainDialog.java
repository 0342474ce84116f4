package com.valdato.xxgreenenergy.utils.zxing.decoding;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size for the QR scanner, taken once at app start (initDisplayOpinion). CameraManager
 * picks the camera preview size and the default scan frame from it.
 */
public final class InvoiceExplainDialog {

    public static int screenWidthPx;
    public static int screenHeightPx;

    private InvoiceExplainDialog() {
    }

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
    }
}
