/*
 * Opens PowerStationDetailActivity with a station built by detailOf, and waits for the
 * asynchronously loaded name, gun count and appraisals before checking them. The first test
 * follows the photo, pile-list and go-here taps to what they open. The second switches the price
 * type to VIP and replays the recorded intent into PriceActivity to check its merged periods. The
 * third books without logging in and expects LoginActivity. PileBookingTest also uses detailOf to
 * open the same station.
 */
package com.valdato.xxgreenenergy.ui.powerstation;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.AppraiseBean;
import com.valdato.xxgreenenergy.entity.ChargingPileBean;
import com.previewlibrary.GPreviewActivity;
import com.valdato.xxgreenenergy.ui.login.LoginActivity;
import com.valdato.xxgreenenergy.ui.navi.RouteNaviActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A station's detail: its gun counts, photos, appraisals and piles; the VIP toggle picks the price list that
 * PriceActivity merges into periods; booking asks a signed-out user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerStationDetailActivityTest {

  /** The station as the home list hands it on. */
  static Intent detailOf(String uuid, String code) {
    // Only uuid, code, rating and the VIP flag are set; the name and counts checked below come
    // from what the activity loads afterwards.
    ChargingPileBean station = new ChargingPileBean();
    station.setUuid(uuid);
    station.setCode(code);
    station.setEvaluateAvg("5.0");
    station.setVip(true);
    return new Intent(RuntimeEnvironment.getApplication(), PowerStationDetailActivity.class)
        .putExtra("ChargingPile", station);
  }

  @Test
  public void showsTheStationWithItsAppraisalsAndPiles() throws InterruptedException {
    PowerStationDetailActivity activity =
        Robolectric.buildActivity(PowerStationDetailActivity.class, detailOf("st-001", "ST001")).setup().get();
    TextView name = activity.findViewById(R.id.tv_title);
    TextView guns = activity.findViewById(R.id.txtGunNum);
    RecyclerView appraisals = activity.findViewById(R.id.rvAppraise);
    // The wait needs all three values filled, because the assertions below read each of them.
    waitFor(() -> "五一广场充电站".contentEquals(name.getText()) && !"".contentEquals(guns.getText())
        && ((BaseQuickAdapter<?, ?>) appraisals.getAdapter()).getData().size() == 1);
    assertEquals("4", guns.getText().toString());
    List<?> rated = ((BaseQuickAdapter<?, ?>) appraisals.getAdapter()).getData();
    assertEquals("充电很快，车位充足", ((AppraiseBean) rated.get(0)).getEvaluate());

    assertEquals("2", ((TextView) activity.findViewById(R.id.tvStationStatus)).getText().toString());
    RecyclerView photos = activity.findViewById(R.id.rvStationPic);
    // The photo list is measured and then laid out at 1080 by 400 so row 1 has a view holder to
    // click. Clicking a photo starts GPreviewActivity.
    photos.measure(0, 0);
    photos.layout(0, 0, 1080, 400);
    photos.findViewHolderForAdapterPosition(1).itemView.performClick();
    assertEquals(GPreviewActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    activity.findViewById(R.id.cvPileList).performClick();
    // Clicking cvPileList makes llPileLayout visible.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.llPileLayout).getVisibility());
    RecyclerView fast = activity.findViewById(R.id.flPileContent).findViewById(R.id.rvPileList);
    assertEquals(2, fast.getAdapter().getItemCount()); // the two DC piles; the AC one is on the slow tab

    activity.findViewById(R.id.cvGoHere).performClick();
    assertEquals(RouteNaviActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void vipToggleHandsTheVipPricesToThePriceList() throws InterruptedException {
    PowerStationDetailActivity activity =
        Robolectric.buildActivity(PowerStationDetailActivity.class, detailOf("st-001", "ST001")).setup().get();
    RecyclerView normal = activity.findViewById(R.id.rvPriceData);
    // The wait holds until the price list's adapter has been set, before the price type is
    // switched.
    waitFor(() -> normal.getAdapter() != null);
    ViewGroup priceType = activity.findViewById(R.id.sgcPriceType);
    // Choosing VIP sets the normal price list rvPriceData to GONE.
    priceType.getChildAt(1).performClick(); // VIP
    assertEquals(View.GONE, normal.getVisibility());
    // lyNavi starts PriceActivity with the VIP prices, and the test rebuilds that activity from
    // the recorded intent.
    activity.findViewById(R.id.lyNavi).performClick();
    Intent prices = shadowOf(activity).getNextStartedActivity();
    assertEquals(PriceActivity.class.getName(), prices.getComponent().getClassName());

    PriceActivity price = Robolectric.buildActivity(PriceActivity.class, prices).setup().get();
    RecyclerView periods = price.findViewById(R.id.rvMinewall);
    periods.measure(0, 0);
    periods.layout(0, 0, 1080, 1920);
    // The VIP prices merge into two periods. The first, 00:00-07:59, shows a rate of 0.850000,
    // which is electricity 0.65 plus service 0.20, printed with six decimals.
    assertEquals(2, periods.getAdapter().getItemCount());
    View night = periods.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("00:00-07:59", ((TextView) night.findViewById(R.id.tvTime)).getText().toString());
    assertEquals("0.850000", ((TextView) night.findViewById(R.id.tvRateValue)).getText().toString());
    assertEquals("电费：0.65元/度    服务费：0.20元/度",
        ((TextView) night.findViewById(R.id.tvMoneyType)).getText().toString());
  }

  @Test
  public void bookingAsksASignedOutUserToSignIn() {
    PowerStationDetailActivity activity =
        Robolectric.buildActivity(PowerStationDetailActivity.class, detailOf("st-001", "ST001")).setup().get();
    // With no user signed in, btnPreOrder starts LoginActivity.
    activity.findViewById(R.id.btnPreOrder).performClick();
    assertEquals(LoginActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
