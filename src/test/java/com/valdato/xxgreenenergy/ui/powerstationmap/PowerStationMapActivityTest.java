/*
 * Grants location permissions and opens PowerStationMapActivity, then waits until its ViewPager
 * has one page for each of the three loaded stations. The first test taps a marker, follows its
 * page to the detail and navigation intents, and checks that scanning while signed out asks for
 * sign-in. The second test asks for a new location and tears the activity down at once, then
 * checks that no further dialog is shown after it is gone.
 */
package com.valdato.xxgreenenergy.ui.powerstationmap;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.amap.api.navi.model.NaviLatLng;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.ChargingPileBean;
import com.valdato.xxgreenenergy.ui.login.LoginActivity;
import com.valdato.xxgreenenergy.ui.navi.RouteNaviActivity;
import com.valdato.xxgreenenergy.ui.powerstation.PowerStationDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The station map: stations around the located user, a marker picks its page, a page opens detail
 * or navigation; scanning asks a signed-out user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerStationMapActivityTest {

  @Test
  public void markerPicksThePageThatOpensDetailAndNavigation() throws InterruptedException {
    AppTestSupport.forgetLastClick();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    PowerStationMapActivity activity = Robolectric.buildActivity(PowerStationMapActivity.class).setup().get();
    ViewPager pager = activity.findViewById(R.id.viewPager);
    waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    // RouteLinesPagerAdapter holds the page views, so each page's fields are read through
    // getRouteLines.
    RouteLinesPagerAdapter pages = (RouteLinesPagerAdapter) pager.getAdapter();
    assertEquals("五一广场充电站", ((TextView) pages.getRouteLines().get(0).findViewById(R.id.tvName)).getText().toString());

    ViewGroup map = activity.findViewById(R.id.mapView);
    // Child 0 of the map view is the user's position and children 1 to 3 are the stations, nearest
    // first. Child 3 is therefore the third station, and clicking it selects page 2.
    map.getChildAt(3).performClick(); // the user's position, then the stations nearest first
    assertEquals(2, pager.getCurrentItem());
    View page = pages.getRouteLines().get(2);
    TextView fastTotal = page.findViewById(R.id.tvFastGunTotalQty);
    // The page's gun totals arrive after it is selected. /0 is the text before they arrive, so the
    // test waits until it changes.
    waitFor(() -> !"/0".contentEquals(fastTotal.getText()));
    assertEquals("/2", fastTotal.getText().toString());

    page.findViewById(R.id.flStation).performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(PowerStationDetailActivity.class.getName(), detail.getComponent().getClassName());
    // The detail intent carries the page's station as a Serializable ChargingPile extra, and page
    // 2 is ST003.
    assertEquals("ST003", ((ChargingPileBean) detail.getSerializableExtra("ChargingPile")).getCode());

    page.findViewById(R.id.llNavi).performClick();
    Intent navi = shadowOf(activity).getNextStartedActivity();
    assertEquals(RouteNaviActivity.class.getName(), navi.getComponent().getClassName());
    // Navigation receives the station as a NaviLatLng end point, with the gps flag set to true.
    assertTrue(navi.getParcelableExtra("end") instanceof NaviLatLng);
    assertTrue(navi.getBooleanExtra("gps", false));

    activity.findViewById(R.id.ivScan).performClick(); // signed out: sign in first
    assertEquals(LoginActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aFixThatArrivesAfterTheMapClosesIsDropped() throws InterruptedException {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    ActivityController<PowerStationMapActivity> controller =
        Robolectric.buildActivity(PowerStationMapActivity.class).setup();
    ViewPager pager = controller.get().findViewById(R.id.viewPager);
    waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

    // The number of dialogs shown so far. A loading dialog opened after the activity is gone would
    // raise it.
    int loadings = ShadowDialog.getShownDialogs().size();
    controller.get().findViewById(R.id.ivLocation).performClick(); // locate again, then leave
    // pause, stop and destroy all run before the looper is idled, so a location result still
    // queued arrives only after destroy.
    controller.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
    // a late fix would load the stations again behind the loading dialog
    assertEquals(loadings, ShadowDialog.getShownDialogs().size());
  }
}
