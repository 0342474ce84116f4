/*
 * Checks that numeric resource ids and styleable indices held in code still point at the resources
 * and attributes they are meant to. The first test resolves ids from ColorIds and StringIds
 * against the app's resources. The other two build attribute sets, obtain them through a
 * styleable, and read each value back at the fixed index the matching view reads, so a reordered
 * declaration shows up as a wrong or default value.
 */
package com.valdato.xxgreenenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import app.resources.ColorIds;
import app.resources.StringIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The code holds resource ids as numbers and reads styleables by index; public.xml and attrs.xml
 * keep those numbers right under aapt v1.
 */
@RunWith(RobolectricTestRunner.class)
// GreenEnergyApplication is not in the build yet (see build-excluded.txt)
@Config(application = android.app.Application.class)
public class ResourceIndexTest {

  @Test
  public void numericIdsNameTheirResources() {
    Application app = RuntimeEnvironment.getApplication();
    // The id is resolved to its entry name, so a shifted number fails here even if it still names
    // some other color.
    assertEquals("colorPrimary", app.getResources().getResourceEntryName(ColorIds.firstId));
    // The two strings are compared rather than the ids, so the check holds for whatever number R
    // gives app_name.
    assertEquals(app.getString(R.string.app_name), app.getString(StringIds.firstId));
    // app/resource/ids/ResourceIds holds ids of type 0x0a
    assertEquals(0x0a, (R.id.fl_content >> 16) & 0xff);
  }

  @Test
  public void searchViewReadsHintBackgroundAndDelayAtItsIndices() {
    Application app = RuntimeEnvironment.getApplication();
    // Each attribute gets a value unlike the fallback used when reading it, so a wrong index
    // cannot pass by returning the fallback.
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.hintText, "搜索电站")
        .addAttribute(R.attr.backgroundDrawable, "@drawable/search_ed_gray_shape")
        .addAttribute(R.attr.inputDelay, "500")
        .build();
    TypedArray a = app.obtainStyledAttributes(attrs, R.styleable.SearchView, 0, 0);
    // the indices SearchView's init block reads
    assertEquals("搜索电站", a.getString(9));
    assertTrue(a.getDrawable(4) != null);
    // The fallback 1000 differs from the set 500, so reading index 11 while inputDelay sits
    // elsewhere returns 1000 and fails.
    assertEquals(500, a.getInt(11, 1000));
    a.recycle();
  }

  @Test
  public void viewfinderReadsFrameAndScanLineAtItsIndices() {
    Application app = RuntimeEnvironment.getApplication();
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.vf_cornerColor, "#FF00FF00")
        .addAttribute(R.attr.vf_frameHeight, "200px")
        .addAttribute(R.attr.vf_frameTopMargin, "30px")
        .addAttribute(R.attr.vf_scanLine, "@drawable/scan_light")
        .addAttribute(R.attr.vf_drawResultPoints, "false")
        .addAttribute(R.attr.vf_scanLineSpeed, "12")
        .addAttribute(R.attr.vf_frameWidth, "300px")
        .build();
    TypedArray a = app.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
    // the indices ViewfinderView.readAttributes reads
    assertEquals(0xFF00FF00, a.getColor(15, 0));
    // Pixel dimensions come back unscaled, so "200px" reads as 200f at any screen density.
    assertEquals(200f, a.getDimension(18, -1), 0f);
    assertEquals(30f, a.getDimension(19, -1), 0f);
    // getResourceId returns the referenced id rather than a loaded drawable, so the reference must
    // resolve to exactly R.drawable.scan_light.
    assertEquals(R.drawable.scan_light, a.getResourceId(20, 0));
    assertEquals(false, a.getBoolean(21, true));
    assertEquals(12, a.getInt(22, 25));
    assertEquals(300f, a.getDimension(23, -1), 0f);
    a.recycle();
  }
}
