/*
 * Tests the recharge screen, always opened with extra type 1. Covered are picking a preset amount
 * and paying through the selection sheet, refusing an empty or non-numeric amount, passing the
 * shown balance to the refund screen, setting up a new account, and opening add-card from the
 * sheet. The WeChat payment is checked only through what PayHelper logs. Logging is switched on
 * just before the confirm click and switched off again in tearDown, together with signing out.
 * Tests that skip logIn still reach the validation and sheet paths.
 */
package com.valdato.xxgreenenergy.ui.recharge;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.apkfuns.logutils.LogUtils;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.accountdetails.AddCardActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The wallet's recharge screen: balance, preset amounts and the WeChat pay hand-over (billing stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    // Turns logging back off so later tests run with the app's setting.
    LogUtils.getLogConfig().configAllowLog(false);
    AppTestSupport.signOut();
  }

  private RechargeActivity open() {
    Intent intent = new Intent(app, RechargeActivity.class).putExtra("type", 1);
    return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
  }

  @Test
  public void presetAmountIsOrderedAndHandedToWeChatPay() throws InterruptedException {
    AppTestSupport.logIn(app);
    RechargeActivity activity = open();
    RecyclerView amounts = activity.findViewById(R.id.rv_select_money);
    layOut(amounts);
    // The preset at position 2 fills the input with 50.0.
    amounts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.llOclickRecharge).performClick();
    assertEquals("50.0", ((EditText) activity.findViewById(R.id.et_input_money)).getText().toString());

    activity.findViewById(R.id.tv_submit).performClick();
    // Idling the main looper lets the sheet's fragment transaction run, so findFragmentByTag can
    // find it.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    RechargeSelectedDialog sheet = (RechargeSelectedDialog) activity.getSupportFragmentManager()
        .findFragmentByTag("RechargeSelectedDialog");
    assertEquals("50.0", ((TextView) sheet.requireView().findViewById(R.id.tvAmount)).getText().toString());
    // PayHelper logs the WeChat PayReq it sends; logging is off in the app, on here to read it
    LogUtils.getLogConfig().configAllowLog(true);
    sheet.requireView().findViewById(R.id.tvConfirm).performClick();
    // The sheet is removed once the confirm click has been handled, so the log is complete by the
    // time it is read.
    waitFor(() -> !sheet.isAdded());

    // The logged request must carry the expected partnerId, a prepayId starting with wx and the
    // package value Sign=WXPay.
    assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("\"partnerId\":\"1900000000\"")
        && log.msg.contains("\"prepayId\":\"wx") && log.msg.contains("\"packageValue\":\"Sign=WXPay\"")));
  }

  @Test
  public void emptyAmountIsRefused() {
    RechargeActivity activity = open();
    activity.findViewById(R.id.tv_submit).performClick();
    // With nothing entered, submitting is refused with this toast.
    assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

    ((EditText) activity.findViewById(R.id.et_input_money)).setText("."); // no number yet
    activity.findViewById(R.id.tv_submit).performClick();
    // A count of 2 shows the second click raised its own toast, so the next assertion is not just
    // reading the first toast again.
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void refundEntryCarriesTheShownBalance() throws InterruptedException {
    AppTestSupport.logIn(app);
    RechargeActivity activity = open();
    View refund = activity.findViewById(R.id.tvNavOther);
    TextView balance = activity.findViewById(R.id.tv_ty_money);
    // the layout's "0.0" until the stand-in's two-decimal balance arrives
    waitFor(() -> balance.getText().toString().matches("\\d+\\.\\d\\d"));

    refund.performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MoneyBackActivity.class.getName(), next.getComponent().getClassName());
    // The balance extra is a double compared against the parsed text within 0.001; the default of
    // -1 makes a missing extra fail.
    assertEquals(Double.parseDouble(balance.getText().toString()), next.getDoubleExtra("balance", -1), 0.001);
  }

  @Test
  public void accountNotYetSetUpIsInitialisedAndShowsZero() throws InterruptedException {
    // This account has no wallet yet, so opening the screen sets one up and announces it with a
    // toast.
    AppTestSupport.logIn(app, "13800138003");
    RechargeActivity activity = open();
    waitFor(() -> "个人账户初始化成功".equals(ShadowToast.getTextOfLatestToast()));

    assertEquals("个人账户初始化成功", ShadowToast.getTextOfLatestToast());
    // The balance keeps the layout's 0.0 and the refund entry stays visible.
    assertEquals("0.0", ((TextView) activity.findViewById(R.id.tv_ty_money)).getText().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNavOther).getVisibility());
  }

  @Test
  public void payChannelSheetOpensAddCard() {
    // Without login, typing 30 straight into the input is enough to reach the sheet.
    RechargeActivity activity = open();
    ((EditText) activity.findViewById(R.id.et_input_money)).setText("30");
    activity.findViewById(R.id.tv_submit).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    RechargeSelectedDialog sheet = (RechargeSelectedDialog) activity.getSupportFragmentManager()
        .findFragmentByTag("RechargeSelectedDialog");
    // The add-card row of the sheet starts AddCardActivity from the hosting activity.
    sheet.requireView().findViewById(R.id.llAddCard).performClick();
    assertEquals(AddCardActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
