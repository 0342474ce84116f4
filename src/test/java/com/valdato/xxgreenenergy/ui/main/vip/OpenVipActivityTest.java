/*
 * Checks OpenVipActivity: the three cards and the coupons of the picked card. It checks the
 * payment sheet and the request handed on to WeChat Pay, which the test sees only in the log. It
 * also checks the renewal label for a member account and the link to the records. Logging is
 * switched on inside the first test to read that request, and tearDown switches it off after every
 * test.
 */
package com.valdato.xxgreenenergy.ui.main.vip;

import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.apkfuns.logutils.LogUtils;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.recharge.RechargeSelectedDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Opening a membership: the picked card's coupons, its pay hand-over (stays unpaid), renewal for a member, the records. */
@RunWith(RobolectricTestRunner.class)
public class OpenVipActivityTest {

  @After
  public void tearDown() {
    LogUtils.getLogConfig().configAllowLog(false);
    AppTestSupport.signOut();
  }

  @Test
  public void pickedCardShowsItsCouponsAndIsHandedToWeChatPay() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    OpenVipActivity activity = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
    RecyclerView cards = activity.findViewById(R.id.rv_vipPackages);
    // getChildCount counts laid-out children, so this waits until all three cards are on screen.
    waitFor(() -> cards.getChildCount() == 3);
    // The second card, index 1, is the quarter card.
    View quarterCard = cards.getChildAt(1);
    assertEquals("季卡", ((TextView) quarterCard.findViewById(R.id.vipTypeName)).getText().toString());

    quarterCard.performClick();
    activity.findViewById(R.id.tvCoupon).performClick();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.llCoupon).getVisibility());
    RecyclerView coupons = activity.findViewById(R.id.rv_coupons);
    // The first coupon of that card has a count of "3".
    assertEquals("3", ((CouponAdapter) coupons.getAdapter()).getItem(0).getNum());

    activity.findViewById(R.id.tvOpenVip).performClick();
    // Lets the payment sheet's fragment transaction run so it can be found by its tag.
    shadowOf(Looper.getMainLooper()).idle();
    RechargeSelectedDialog sheet = (RechargeSelectedDialog) activity.getSupportFragmentManager()
        .findFragmentByTag("RechargeSelectedDialog");
    // The sheet shows the quarter card's price, "49.9".
    assertEquals("49.9", ((TextView) sheet.requireView().findViewById(R.id.tvAmount)).getText().toString());
    // PayHelper logs the WeChat PayReq it sends; logging is off in the app, on here to read it
    LogUtils.getLogConfig().configAllowLog(true);
    sheet.requireView().findViewById(R.id.tvConfirm).performClick();
    // The sheet is removed once confirm has handed the order on.
    waitFor(() -> !sheet.isAdded());
    // The logged request must carry a prepayId whose value begins with "wx".
    assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("\"prepayId\":\"wx")));
  }

  @Test
  public void memberIsOfferedRenewal() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    // Signs in with a different account, one that is already a member.
    AppTestSupport.logIn(app, "13800138066");
    OpenVipActivity activity = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
    TextView open = activity.findViewById(R.id.tvOpenVip);
    // contentEquals compares the literal with the view's CharSequence text, which need not be a
    // String.
    waitFor(() -> "立即续费".contentEquals(open.getText()));
    assertEquals("立即续费", open.getText().toString());
  }

  @Test
  public void recordsTextOpensThePurchaseRecords() {
    // No login is needed for the records link.
    OpenVipActivity activity = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
    // findText searches the whole window for the view showing that text.
    findText(activity.getWindow().getDecorView(), "购买记录").performClick();
    assertEquals(OpenVipRecordActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
