/*
 * Feeds ScanCaptureQRCodeActivity preview frames holding a drawn QR code through the Robolectric
 * camera shadow and checks the outcome. A pile code found on the server opens the company-person
 * charge screen for that pile. An unknown code shows a toast and releases the camera, which is
 * open again two seconds later so a second frame can be read. frameWithCode builds those frames at
 * the camera's own preview size.
 */
package com.valdato.xxgreenenergy.scanqrcode;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.NewPilelistBean;
import com.valdato.xxgreenenergy.ui.scancharger.ScanCompanyPersonActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import camera.CameraManager;

/**
 * Scanning a pile with the camera: the frame's QR code is decoded, the pile looked up on the
 * server, and a company member (the demo user) is taken to the charge screen for that pile.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCaptureQRCodeActivityTest {

  /** The beep the scan plays has a sound. */
  @After
  public void signOut() {
    // Signing out after each test keeps one test's login from reaching the next.
    AppTestSupport.signOut();
  }

  @Before
  public void beepPlays() {
    // Every data source gets an empty MediaInfo, so the shadow media player accepts the beep's
    // source instead of rejecting an unknown one.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
  }

  @Test
  public void scannedPileCodeOpensItsChargeScreen() throws Exception {
    ScanCaptureQRCodeActivity activity =
        Robolectric.buildActivity(ScanCaptureQRCodeActivity.class).setup().get();
    AppTestSupport.logIn(activity);

    SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder();
    // No real surface is ever created in this environment, so surfaceCreated is called directly;
    // afterwards CameraManager holds an open camera.
    activity.surfaceCreated(holder);
    Camera camera = CameraManager.get().getCamera();
    // The frame is built at the preview size so its byte count matches a real frame from this
    // camera.
    Camera.Size size = camera.getParameters().getPreviewSize();
    // invokePreviewCallback hands the bytes to the preview callback the activity registered, as a
    // real frame would arrive.
    shadowOf(camera).invokePreviewCallback(frameWithCode("QR-ST001-01", size.width, size.height));

    // peek leaves the intent queued, so the next line can still take it.
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(ScanCompanyPersonActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(0, next.getIntExtra("type", -1));
    NewPilelistBean pile = (NewPilelistBean) next.getSerializableExtra("NewPile");
    assertNotNull(pile);
    // The scanned text was QR-ST001-01, and the pile in the intent has code ST001-01.
    assertEquals("ST001-01", pile.getCode());
  }

  @Test
  public void unknownCodeIsRefusedAndScanningStartsAgain() throws Exception {
    ScanCaptureQRCodeActivity activity =
        Robolectric.buildActivity(ScanCaptureQRCodeActivity.class).setup().get();
    AppTestSupport.logIn(activity);
    activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
    Camera first = CameraManager.get().getCamera();
    Camera.Size size = first.getParameters().getPreviewSize();

    shadowOf(first).invokePreviewCallback(frameWithCode("NOT-A-PILE", size.width, size.height));
    // Waits for this exact text, so an earlier toast cannot end the wait too soon.
    waitFor(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
    // two seconds later the camera is open again and the next code is read
    assertNull(CameraManager.get().getCamera());
    // Two seconds on the main looper run the delayed restart that opens the camera again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertNotNull(CameraManager.get().getCamera());
    // The reopened camera gets a valid code, showing that scanning works again after a refusal.
    shadowOf(CameraManager.get().getCamera())
        .invokePreviewCallback(frameWithCode("QR-ST001-01", size.width, size.height));
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    assertEquals(ScanCompanyPersonActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  /** A grey NV21 preview frame with the code drawn in its middle. */
  static byte[] frameWithCode(String text, int width, int height) throws Exception {
    // The code takes half the shorter side: a 640x480 preview gives a 240x240 square.
    int side = Math.min(width, height) / 2;
    BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    // NV21 holds a full-size luminance plane followed by interleaved chroma at half that size, so
    // 640x480 needs 640*480*3/2 = 460800 bytes.
    byte[] frame = new byte[width * height * 3 / 2];
    // Value 200 fills the whole frame, chroma included, with light grey, so only the drawn code
    // stands out.
    java.util.Arrays.fill(frame, (byte) 200);
    // Centres the square: (640-240)/2 = 200 from the left and (480-240)/2 = 120 from the top.
    int left = (width - side) / 2;
    int top = (height - side) / 2;
    for (int y = 0; y < side; y++) {
      for (int x = 0; x < side; x++) {
        // Only the luminance plane is written, one byte per pixel at row times width plus column;
        // dark modules become 0 and light ones 255.
        frame[(top + y) * width + left + x] = (byte) (code.get(x, y) ? 0 : 255);
      }
    }
    return frame;
  }

}
