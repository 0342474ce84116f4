/*
 * Tests the home screen of MainActivity, which is opened fresh with location permissions before
 * each test. One test opens a news row and a banner page and checks the BrowserActivity Intents
 * they start. One applies the member filter. One runs SearchPoiActivity, passes its result back by
 * hand, follows the reloaded list into the station detail, and clears the place. One forces a
 * location error through a system property and follows the dialog to the location settings.
 * openStationsTab switches to the stations tab and waits for three stations, and firstStation
 * reads the leading name or returns null.
 */
package com.valdato.xxgreenenergy.ui.main.home;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import cn.bingoogolapple.bgabanner.BGABanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.ChargingPileBean;
import com.valdato.xxgreenenergy.ui.BrowserActivity;
import com.valdato.xxgreenenergy.ui.main.MainActivity;
import com.valdato.xxgreenenergy.ui.powerstation.PowerStationDetailActivity;
import com.valdato.xxgreenenergy.ui.search.SearchPoiActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab: news and banner open the browser; the filter and a place picked in SearchPoiActivity
 * reload the stations; with the location service off the system settings are offered.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
  /**
   * Rebuilt before every test, so each test starts from a fresh home screen.
   */
  private MainActivity activity;

  @Before
  public void openHome() {
    // Permissions are granted before the activity is built, so the app finds them already held
    // when it starts locating.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void newsItemAndBannerOpenTheBrowser() throws InterruptedException {
    RecyclerView news = activity.findViewById(R.id.mRecyclerBanner);
    waitFor(() -> news.getAdapter().getItemCount() > 0);
    // Measuring and laying out with fixed 1080 by 1920 bounds gives the list its children; without
    // them findViewHolderForAdapterPosition returns null.
    news.measure(0, 0);
    news.layout(0, 0, 1080, 1920);
    news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llNewItem).performClick();
    Intent article = shadowOf(activity).getNextStartedActivity();
    assertEquals(BrowserActivity.class.getName(), article.getComponent().getClassName());
    // A news item opens the browser with type 6 and the article HTML as content, while the banner
    // below uses type 1 with a title.
    assertEquals(6, article.getIntExtra("type", 0));
    assertEquals("<p>岳麓山脚充电站今日起正式对外开放，共8把充电枪。</p>", article.getStringExtra("content"));

    BGABanner banner = activity.findViewById(R.id.mHomeBanner);
    // getItemView(0) is the banner's first page, and clicking it opens that page's link.
    banner.getItemView(0).performClick();
    Intent link = shadowOf(activity).getNextStartedActivity();
    assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
    assertEquals("新用户充电立减", link.getStringExtra("title"));
    assertEquals(1, link.getIntExtra("type", 0));
  }

  @Test
  public void memberFilterKeepsTheMemberStations() throws InterruptedException {
    RecyclerView stations = openStationsTab();
    activity.findViewById(R.id.tvFilter).performClick();
    RadioGroup isVip = activity.findViewById(R.id.rgIsVip);
    // Child 0 of the member radio group is selected here, and tvOK then applies the filter.
    isVip.getChildAt(0).performClick();
    activity.findViewById(R.id.tvOK).performClick();
    // Of the three stations, two remain after the filtered load returns.
    waitFor(() -> stations.getAdapter().getItemCount() == 2);
    for (Object station : ((BaseQuickAdapter<?, ?>) stations.getAdapter()).getData()) {
      // Every remaining row must be a member station.
      assertEquals(true, ((ChargingPileBean) station).isVip());
    }
  }

  @Test
  public void searchedPlaceReloadsTheStationsAroundIt() throws InterruptedException {
    RecyclerView stations = openStationsTab();
    activity.findViewById(R.id.cdSearch).performClick();
    // The search screen is started for a result, so its Intent is taken from the queue of
    // activities started for results.
    ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(SearchPoiActivity.class.getName(), search.intent.getComponent().getClassName());
    SearchPoiActivity poi = Robolectric.buildActivity(SearchPoiActivity.class, search.intent).setup().get();
    ((EditText) poi.findViewById(R.id.etSearchWord)).setText("岳麓山");
    RecyclerView tips = poi.findViewById(R.id.rvPoiList);
    // Typing starts an asynchronous tip lookup, so the list is polled until a tip arrives.
    waitFor(() -> ((BaseQuickAdapter<?, ?>) tips.getAdapter()).getData().size() > 0);
    tips.measure(0, 0);
    tips.layout(0, 0, 1080, 1920);
    tips.findViewHolderForAdapterPosition(0).itemView.performClick();
    // Picking a tip sets result code 15300 and finishes the screen; the home screen sees the
    // result only once receiveResult delivers it.
    assertEquals(15300, shadowOf(poi).getResultCode());
    assertTrue(poi.isFinishing());
    shadowOf(activity).receiveResult(search.intent, 15300, shadowOf(poi).getResultIntent());

    assertEquals("岳麓山", ((TextView) activity.findViewById(R.id.tvSelectedName)).getText().toString());
    // The reloaded list is now ordered around the picked place.
    waitFor(() -> "岳麓山脚充电站".equals(firstStation(stations)));
    assertEquals("岳麓山脚充电站", firstStation(stations));

    stations.measure(0, 0);
    stations.layout(0, 0, 1080, 1920);
    // The click target is the row's slContent view, not the row itself.
    stations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slContent).performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(PowerStationDetailActivity.class.getName(), detail.getComponent().getClassName());
    // The detail Intent carries the whole station bean under ChargingPile, and ST002 is the code
    // of the station that led the list.
    assertEquals("ST002", ((ChargingPileBean) detail.getSerializableExtra("ChargingPile")).getCode());

    activity.findViewById(R.id.ivClear).performClick(); // back to the stations around the user
    assertEquals("", ((TextView) activity.findViewById(R.id.tvSelectedName)).getText().toString());
    // Clearing the place empties the name, and the list goes back to the order around the user.
    waitFor(() -> "五一广场充电站".equals(firstStation(stations)));
    assertEquals("五一广场充电站", firstStation(stations));
  }

  @Test
  public void locationServiceOffOffersTheSystemSettings() {
    // The amap.location.error property makes the location attempt report that error; the finally
    // block clears it so other tests locate normally.
    System.setProperty("amap.location.error", "12");
    try {
      MagicIndicator tabs = activity.findViewById(R.id.mTabLayout);
      ((CommonNavigator) tabs.getNavigator()).getTitleContainer().getChildAt(0).performClick();
      // The dialog appears only after the main looper runs the failed location callback.
      shadowOf(Looper.getMainLooper()).idle();
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 设置
      shadowOf(Looper.getMainLooper()).idle();
      // The positive button starts the system's location source settings screen.
      assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    } finally {
      System.clearProperty("amap.location.error");
    }
  }

  /**
   * Shared by the filter and search tests; it returns the list once the first load has shown all
   * three stations.
   */
  private RecyclerView openStationsTab() throws InterruptedException {
    MagicIndicator tabs = activity.findViewById(R.id.mTabLayout);
    ((CommonNavigator) tabs.getNavigator()).getTitleContainer().getChildAt(0).performClick(); // 充电场站
    RecyclerView stations = activity.findViewById(R.id.rvStation);
    waitFor(() -> stations.getAdapter().getItemCount() == 3);
    return stations;
  }

  /**
   * Returns null while the data is empty, so the waitFor conditions can call equals on the literal
   * without throwing.
   */
  private static String firstStation(RecyclerView stations) {
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) stations.getAdapter();
    return adapter.getData().isEmpty() ? null : ((ChargingPileBean) adapter.getData().get(0)).getName();
  }
}
