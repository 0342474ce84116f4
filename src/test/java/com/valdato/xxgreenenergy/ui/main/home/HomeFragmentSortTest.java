/*
 * Checks how the home screen orders its stations. With location permissions granted, MainActivity
 * opens, the stations tab is chosen through the tab navigator, and the test waits for three
 * stations with the nearest one first. Choosing descending in the sort popup closes the popup and
 * reloads the list, and the test waits until the farthest station leads. firstStation reads the
 * first adapter item's name, or returns null while the list is empty.
 */
package com.valdato.xxgreenenergy.ui.main.home;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.ChargingPileBean;
import com.valdato.xxgreenenergy.ui.main.MainActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab lists stations nearest first; the sort menu turns the order round. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentSortTest {

  @Test
  public void farthestFirstReordersTheStations() throws Exception {
    // Both location permissions are granted before the activity is built, so the app's permission
    // check passes when the tab loads.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    MagicIndicator tabs = activity.findViewById(R.id.mTabLayout);
    ((CommonNavigator) tabs.getNavigator()).getTitleContainer().getChildAt(0).performClick(); // 充电场站
    RecyclerView stations = activity.findViewById(R.id.rvStation);
    // The three stations arrive asynchronously, so the count is awaited before the first station
    // is read.
    waitFor(() -> stations.getAdapter().getItemCount() == 3);
    assertEquals("五一广场充电站", firstStation(stations));

    activity.findViewById(R.id.tvSort).performClick();
    PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(sort.isShowing());
    ((RadioButton) sort.getContentView().findViewById(R.id.rbDescending)).performClick();
    // The popup is dismissed as soon as an order is chosen, before the reload finishes.
    assertFalse(sort.isShowing());
    // The reload is asynchronous, so the test polls for the new first station.
    waitFor(() -> "星沙产业园充电站".equals(firstStation(stations)));
    assertEquals("星沙产业园充电站", firstStation(stations));
  }

  /**
   * Returns null while the data is empty, so a waitFor condition that calls equals on the literal
   * stays false instead of throwing.
   */
  private static String firstStation(RecyclerView stations) {
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) stations.getAdapter();
    return adapter.getData().isEmpty() ? null : ((ChargingPileBean) adapter.getData().get(0)).getName();
  }
}
