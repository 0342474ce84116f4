/*
 * Renders PILE0001 as a 300 by 300 QR code, turns it into a grey-level frame and feeds it to
 * QRCodeView as camera frames. After startSpotAndShowRect, two frames yield one result, so a
 * success stops spotting until startSpot is called again. After that call the same frame is
 * reported a second time.
 */
package com.valdato.zhcxlibrary.qrcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Scanning a pile's code: a preview frame is decoded once per startSpot and reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QRCodeViewTest {

  @Test
  public void decodesAFrameOncePerSpot() throws Exception {
    // The QR code is rendered at exactly the frame size, so each matrix cell maps to one pixel.
    BitMatrix matrix = new QRCodeWriter().encode("PILE0001", BarcodeFormat.QR_CODE, 300, 300);
    // One byte per pixel in row-major order, with dark modules as 0 and light ones as 255.
    byte[] frame = new byte[300 * 300];
    for (int y = 0; y < 300; y++) {
      for (int x = 0; x < 300; x++) {
        // Index y * 300 + x; for example x 5, y 2 lands at 605.
        frame[y * 300 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
      }
    }
    List<String> results = new ArrayList<>();
    // A plain Application is configured, so the view is built outside the app's own startup.
    QRCodeView view = new QRCodeView(RuntimeEnvironment.getApplication());
    view.setDelegate(new QRCodeView.Delegate() {
      @Override public void onScanQRCodeSuccess(String result) { results.add(result); }
      @Override public void onCameraAmbientBrightnessChanged(boolean isDark) { }
      @Override public void onScanQRCodeOpenCameraError() { }
    });
    // The camera is started before spotting begins and before any frames are fed in.
    view.startCamera();
    view.setType(BarcodeType.HIGH_FREQUENCY, null);
    view.startSpotAndShowRect();
    view.onPreviewFrame(frame, 300, 300);
    // The second frame after a success must not be reported.
    view.onPreviewFrame(frame, 300, 300);
    assertEquals(List.of("PILE0001"), results);
    view.startSpot();
    view.onPreviewFrame(frame, 300, 300);
    // The new startSpot lets the same frame decode again, adding a second result.
    assertEquals(2, results.size());
  }
}
