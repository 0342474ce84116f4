/*
 * Each test opens the personal charge screen, type 0, for the one-gun pile pile-001-03 in @Before.
 * The tests start a charge from the balance, refuse an amount above the balance, show the car and
 * pick a coupon, and expand the rate explanation. The started order's code is kept so tearDown can
 * end that charge before signing out.
 */
package com.valdato.xxgreenenergy.ui.scancharger;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.GunlistBean;
import com.valdato.xxgreenenergy.entity.NewPilelistBean;
import com.valdato.xxgreenenergy.ui.coupon.CouponListActivity;
import com.valdato.xxgreenenergy.ui.order.NewOrderDetailActivity;
import com.valdato.xxgreenenergy.ui.order.StandInCharges;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Charging from the balance on the personal charge screen of a one-gun pile, with the car and a coupon. */
@RunWith(RobolectricTestRunner.class)
public class ScanPersonChargeTest {
  private ScanCompanyPersonActivity activity;
  private String orderCode;

  @Before
  public void openChargeScreen() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    GunlistBean gun = new GunlistBean();
    gun.setCode("ST001-03-1");
    gun.setSequence("1");
    NewPilelistBean pile = new NewPilelistBean();
    pile.setUuid("pile-001-03");
    pile.setName("ST001-03");
    pile.setOutputModel("1");
    pile.setGunCount(1);
    pile.setGunlist(Collections.singletonList(gun));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCompanyPersonActivity.class)
        .putExtra("type", 0).putExtra("NewPile", pile);
    activity = Robolectric.buildActivity(ScanCompanyPersonActivity.class, intent).setup().get();
  }

  @After
  public void tearDown() throws Exception {
    if (orderCode != null) StandInCharges.end(orderCode);
    AppTestSupport.signOut();
  }

  @Test
  public void startedChargeOpensItsOrderAfterTheWait() throws InterruptedException {
    ((EditText) activity.findViewById(R.id.etChargeMoney)).setText("10");
    // With 10 entered, starting opens a wait dialog; pressing tv_cancel lets the screen open the
    // new order.
    activity.findViewById(R.id.tvStartCharge).performClick();
    AppTestSupport.waitFor(() -> waitDialog() != null);
    waitDialog().findViewById(R.id.tv_cancel).performClick();

    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    orderCode = next.getStringExtra("orderCode");
    // New order codes begin with CD.
    assertEquals("CD", orderCode.substring(0, 2));
  }

  @Test
  public void moreThanTheBalanceIsRefused() throws InterruptedException {
    ((EditText) activity.findViewById(R.id.etChargeMoney)).setText("99999");
    // 99999 exceeds the balance; the refusal arrives asynchronously, so the toast is awaited.
    activity.findViewById(R.id.tvStartCharge).performClick();
    AppTestSupport.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

    assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void carIsShownAndPickedCouponReplacesTheCount() throws InterruptedException {
    TextView coupon = activity.findViewById(R.id.tvCouponCount);
    TextView car = activity.findViewById(R.id.tvCarNum);
    // One CJK character, a capital letter, then 5 or 6 capitals or digits; e.g. 湘A8D001 matches
    // with the five characters 8D001.
    String plate = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}";
    // The coupon count and the car load separately, so the wait needs both.
    AppTestSupport.waitFor(() -> "1张可用".contentEquals(coupon.getText()) && car.getText().toString().matches(plate));
    assertTrue(car.getText().toString(), car.getText().toString().matches(plate));

    activity.findViewById(R.id.llCoupon).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivity();
    // The coupon list is given the pile's uuid as terminalId, so it can offer coupons for this
    // pile.
    assertEquals("pile-001-03", pick.getStringExtra("terminalId"));
    CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, pick).setup().get();
    RecyclerView list = coupons.findViewById(R.id.recycler);
    // Waits for both adapter items and laid-out children, so getChildAt(0) returns a row.
    AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    list.getChildAt(0).findViewById(R.id.llyt).performClick();

    // Picking a coupon replaces the count text with the coupon's name.
    assertEquals("五一广场服务费8折", coupon.getText().toString());
  }

  @Test
  public void chargeExplainShowsTwoRatesUntilExpanded() throws InterruptedException {
    // The explanation dialog lives in the child fragment manager of the fragment in flContent, not
    // in the activity's own manager.
    FragmentManager dialogs = activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getChildFragmentManager();
    AppTestSupport.waitFor(() -> { // the explanation opens once the pile's rates are in
      // Clicks only while no dialog is found, so a later pass never opens a second one;
      // executePendingTransactions makes a fresh commit findable at once.
      if (dialogs.findFragmentByTag("explain") == null) activity.findViewById(R.id.tvChargeExplain).performClick();
      dialogs.executePendingTransactions();
      return dialogs.findFragmentByTag("explain") != null;
    });
    View explain = dialogs.findFragmentByTag("explain").requireView();
    RecyclerView list = explain.findViewById(R.id.rv_show);
    BaseQuickAdapter<?, ?> rates = (BaseQuickAdapter<?, ?>) list.getAdapter();
    assertEquals(2, rates.getData().size()); // of the station's three

    layOut(list);
    // llMore expands the list to all three rates.
    list.findViewById(R.id.llMore).performClick();
    assertEquals(3, rates.getData().size());
  }

  /**
   * Returns the latest dialog only if it is showing and holds tv_cancel, otherwise null, so the
   * wait ignores other dialogs.
   */
  private static Dialog waitDialog() {
    Dialog latest = ShadowDialog.getLatestDialog();
    return latest != null && latest.isShowing() && latest.findViewById(R.id.tv_cancel) != null ? latest : null;
  }
}
