/*
 * Opens the preview library's activity from a plain host, with one image and PictureFragment as
 * its page. It long-presses the photo and taps the save entry in the dialog that appears. That
 * must start WebViewBackgroundImgService with the image URL under ImgUrlExtra. The test then runs
 * the service by hand, waits for its toast, and expects exactly one non-empty PNG in the public
 * pictures directory.
 */
package com.valdato.xxgreenenergy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.GPreviewBuilder;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.ImageInfo;
import com.valdato.xxgreenenergy.service.WebViewBackgroundImgService;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A previewed picture (an invoice) is saved to the phone's pictures by a long press. */
@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {

  @Test
  public void longPressSavesThePictureInTheBackground() throws Exception {
    // Both storage permissions are granted first, before the save is attempted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    String url = "http://fdfs.charging-app.example/news/tips.png";
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // The builder only starts an intent on the host; Robolectric does not launch it, so
    // GPreviewActivity is built from that intent next.
    GPreviewBuilder.from(host).setData(List.of(new ImageInfo(url))).setCurrentIndex(0)
        .setUserFragment(PictureFragment.class).start();
    GPreviewActivity preview = Robolectric
        .buildActivity(GPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    // Lets the fragment attach and bind its photo view before it is pressed.
    shadowOf(Looper.getMainLooper()).idle();

    preview.findViewById(R.id.photoView).performLongClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.show_txt).performClick(); // 保存图片到本地
    shadowOf(Looper.getMainLooper()).idle();

    // Robolectric records started services rather than running them, so the service is created and
    // started explicitly below.
    Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(WebViewBackgroundImgService.class.getName(), save.getComponent().getClassName());
    assertEquals(url, save.getSerializableExtra("ImgUrlExtra"));
    // startCommand is passed flags 0 and start id 1.
    Robolectric.buildService(WebViewBackgroundImgService.class, save).create().startCommand(0, 1);
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // The save finishes asynchronously; its toast is the signal that the file can be checked.
    AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("图片已保存到 " + pictures, ShadowToast.getTextOfLatestToast());
    // Exactly one PNG is expected, so the pictures directory must hold no other PNG beforehand.
    File[] saved = pictures.listFiles((dir, name) -> name.endsWith(".png"));
    assertEquals(1, saved.length);
    assertTrue(saved[0].length() > 0);
  }
}
