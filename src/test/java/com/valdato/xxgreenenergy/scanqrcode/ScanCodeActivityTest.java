/*
 * Opens ScanCodeActivity with camera permission granted and a user signed in, hands its preview a
 * bitmap holding a QR code and checks the outcome. A known pile code leads to the company-person
 * charge screen carrying the looked-up pile. Text that is not a pile code leads to a refusal
 * toast.
 */
package com.valdato.xxgreenenergy.scanqrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kathline.barcode.CameraSourcePreview;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.NewPilelistBean;
import com.valdato.xxgreenenergy.ui.scancharger.ScanCompanyPersonActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Scanning a pile's QR code with ML Kit: its pile opens the charge screen the enterprises pick. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {
  /**
   * Built again before each test, so no scan state carries over.
   */
  private ScanCodeActivity activity;

  @Before
  public void openScanner() throws InterruptedException {
    // Granted before the activity is built, so it can start the camera without asking.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void scannedPileOpensItsChargeScreen() throws Exception {
    show("QR-ST001-01");
    Intent[] next = new Intent[1];
    // The started intent is kept outside the lambda because getNextStartedActivity removes it from
    // the queue.
    AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

    assertEquals(ScanCompanyPersonActivity.class.getName(), next[0].getComponent().getClassName());
    assertEquals(0, next[0].getIntExtra("type", -1));
    // The pile in the intent is the one behind QR-ST001-01, with uuid pile-001-01.
    assertEquals("pile-001-01", ((NewPilelistBean) next[0].getSerializableExtra("NewPile")).getUuid());
  }

  @Test
  public void unknownQrCodeIsRefused() throws Exception {
    show("https://example.com/not-a-pile");
    AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

    assertEquals("无效的二维码，请重试!", ShadowToast.getTextOfLatestToast());
  }

  /** A camera frame that holds the QR code. */
  private void show(String text) throws Exception {
    // The matrix is encoded at 240x240, the same size as the bitmap, so each matrix cell maps onto
    // exactly one pixel.
    BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
    Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 240; y++) {
      // Dark modules are drawn black and light ones white.
      for (int x = 0; x < 240; x++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
    }
    ((CameraSourcePreview) activity.findViewById(R.id.preview)).showFrame(frame);
  }
}
