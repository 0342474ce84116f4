/*
 * Writes a solid red 600 by 300 PNG to the cache directory, opens the crop screen on it with type
 * 1, and confirms without moving the frame. The result must be RESULT_OK with a file Uri to an
 * image that is square, non-empty and still red at its centre. NATIVE graphics mode makes Bitmap
 * compress, decode and getPixel work on real pixel data, which the checks rely on.
 */
package com.valdato.xxgreenenergy.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import com.valdato.xxgreenenergy.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Cropping a picked photo (head picture, refund proof): the confirmed crop comes back as a square JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageActivityTest {

  @Test
  public void confirmReturnsTheSquareUnderTheFrame() throws Exception {
    // A wide, non-square photo, so a square result shows that the crop, not the source shape, set
    // the size.
    Bitmap photo = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class)
        .putExtra("type", 1).setData(Uri.fromFile(file));
    ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();

    activity.findViewById(R.id.tvClipConfirm).performClick();

    // Confirming finishes the screen and sets its result.
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The result intent's data is a file path that the cropped image was written to.
    Bitmap cropped = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
    assertTrue(cropped.getWidth() > 0);
    assertEquals(cropped.getWidth(), cropped.getHeight());
    int centre = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
    // Red above 200 and green below 50 leaves room for JPEG loss while still showing the pixels
    // came from the red photo.
    assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50);
  }
}
