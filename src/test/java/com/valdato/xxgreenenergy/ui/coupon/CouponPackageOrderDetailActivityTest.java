/*
 * Builds the order page of a freshly placed coupon package order and checks both ways out of it.
 * setUp logs in, places the order through placeOrder, and keeps the ActivityController. tearDown
 * uses it to destroy the page before switching logging back off and signing out. Cancelling turns
 * the status to cancelled, hides pay now and offers to buy again, which opens the package list.
 * Pay now opens the pay sheet with the order's amount, and confirming the sheet makes the app log
 * a WeChat pay request whose prepay id is checked in the captured log.
 */
package com.valdato.xxgreenenergy.ui.coupon;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.apkfuns.logutils.LogUtils;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.CouponPackageBean;
import com.valdato.xxgreenenergy.ui.recharge.RechargeSelectedDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A coupon package order awaiting payment: it is paid through the pay sheet (stays unpaid) or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class CouponPackageOrderDetailActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The controller is kept, not just the activity, so tearDown can drive the page through destroy.
   */
  private ActivityController<CouponPackageOrderDetailActivity> controller;

  @Before
  public void setUp() throws InterruptedException {
    AppTestSupport.logIn(app);
    controller = Robolectric.buildActivity(CouponPackageOrderDetailActivity.class, placeOrder(app)).setup();
    // The status view stays empty until the order details arrive, so each test starts only after
    // it has text.
    waitFor(() -> status().length() > 0);
  }

  /** Orders the package on sale from its detail page; returns the start of its order page. */
  static Intent placeOrder(Application app) throws InterruptedException {
    // Only the uuid and price are set on the package handed to the detail page. The pay test later
    // reads that price back from the pay sheet.
    CouponPackageBean onSale = new CouponPackageBean();
    onSale.setUuid("store-1");
    onSale.setPrice("9.90");
    CouponPackageDetailActivity detail = Robolectric.buildActivity(CouponPackageDetailActivity.class,
        new Intent(app, CouponPackageDetailActivity.class).putExtra("couponPackage", onSale)).setup().get();
    detail.findViewById(R.id.slSubmitOrder).performClick();
    waitFor(detail::isFinishing);
    // Static and package-private so CouponPackagePurchaseRecordsActivityTest can place an order
    // the same way. The returned intent carries the new order's uuid extra, which that test reads.
    return shadowOf(detail).getNextStartedActivity();
  }

  @After
  public void tearDown() {
    // Destroys the page before logging is switched off and the user signed out, the reverse of the
    // order in setUp.
    controller.destroy();
    // Logging is switched on by the pay test, and turning it off here keeps that setting from
    // reaching later tests.
    LogUtils.getLogConfig().configAllowLog(false);
    AppTestSupport.signOut();
  }

  private String status() {
    return ((TextView) controller.get().findViewById(R.id.tv_order_status_name)).getText().toString();
  }

  @Test
  public void unpaidOrderIsCancelledAndOffersToBuyAgain() throws InterruptedException {
    CouponPackageOrderDetailActivity activity = controller.get();
    assertEquals("待支付", status());
    assertTrue(((TextView) activity.findViewById(R.id.tvPayCountDown)).getText().toString().startsWith("交易将在"));

    activity.findViewById(R.id.slCancel).performClick();
    waitFor(() -> "已取消".equals(status()));

    assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, activity.findViewById(R.id.slPayNow).getVisibility());
    activity.findViewById(R.id.slToBuy).performClick();
    assertEquals(CouponPackageListActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void payNowHandsTheOrderToWeChatPay() throws InterruptedException {
    CouponPackageOrderDetailActivity activity = controller.get();
    activity.findViewById(R.id.slPayNow).performClick();
    // The pay sheet goes through the fragment manager, so the main looper is idled to commit it
    // before it is looked up by tag.
    shadowOf(Looper.getMainLooper()).idle();
    RechargeSelectedDialog sheet = (RechargeSelectedDialog) activity.getSupportFragmentManager()
        .findFragmentByTag("RechargeSelectedDialog");
    // The order was placed at 9.90, and the sheet shows that price without the trailing zero, as
    // 9.9.
    assertEquals("9.9", ((TextView) sheet.requireView().findViewById(R.id.tvAmount)).getText().toString());
    // PayHelper logs the WeChat PayReq it sends; logging is off in the app, on here to read it
    LogUtils.getLogConfig().configAllowLog(true);
    sheet.requireView().findViewById(R.id.tvConfirm).performClick();
    // The sheet removes itself after confirming, so its detachment marks when the log can be read.
    waitFor(() -> !sheet.isAdded());

    // Only the wx prefix of the prepay id is checked, matched inside the JSON text of the logged
    // request.
    assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("\"prepayId\":\"wx")));
  }
}
