/*
 * Builds RouteNaviActivity with "type" 2 twice: once with the GPS flag and a destination, and once
 * with neither. The latest toast is used to tell the results apart. grantLocation grants fine and
 * coarse location before each test, so neither run stops at a permission request. No toast at all
 * counts as a route planned without error.
 */
package com.valdato.xxgreenenergy.ui.navi;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import com.amap.api.navi.model.NaviLatLng;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Navigation plans a route from the located user to the station; without a destination it reports why. */
@RunWith(RobolectricTestRunner.class)
public class RouteNaviActivityTest {

  @Before
  public void grantLocation() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  @Test
  public void routeToTheStationIsPlannedWithoutComplaint() throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteNaviActivity.class)
        .putExtra("gps", true).putExtra("end", new NaviLatLng(28.253, 113.08)).putExtra("type", 2);
    Robolectric.buildActivity(RouteNaviActivity.class, intent).setup();
    shadowOf(Looper.getMainLooper()).idle(); // the position, then the route planner's answer
    // A null latest toast means no failure message was shown.
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void missingDestinationIsReported() throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteNaviActivity.class).putExtra("type", 2);
    Robolectric.buildActivity(RouteNaviActivity.class, intent).setup();
    // The failure is reported asynchronously, so the test waits for any toast before comparing.
    waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    // Without "end" the planner fails, and the toast carries error code -1.
    assertEquals("路线规划失败(错误码 -1)", ShadowToast.getTextOfLatestToast());
  }
}
