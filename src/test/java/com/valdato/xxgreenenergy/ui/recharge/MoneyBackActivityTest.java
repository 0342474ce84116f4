/*
 * Drives the refund screen under Robolectric through both of its refund ways, each from a
 * different logged-in account, so the account decides which way the screen offers. Robolectric
 * does not launch activities by itself, so each next screen is built by hand from the intent the
 * previous one started, and results are handed back with receiveResult. The apply, withdrawal,
 * record and detail screens are reached in that order. The last test checks the withdrawal form's
 * own validation without logging in.
 */
package com.valdato.xxgreenenergy.ui.recharge;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 退费: a balance still refundable this year goes back by the automatic refund; a balance from
 * older recharges is withdrawn by hand to a bank card. Each way ends in its tab of the records.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyBackActivityTest {
  /**
   * Application context, used to log in and to build the explicit intent in the validation test.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    // Signing out after each test keeps the account chosen by open from carrying into the next
    // test.
    AppTestSupport.signOut();
  }

  /**
   * Logs in before building, because setup runs onCreate and onResume, where the screen starts
   * loading data for whoever is logged in; the phone number therefore picks the refund way shown.
   */
  private MoneyBackActivity open(String phone) throws InterruptedException {
    AppTestSupport.logIn(app, phone);
    return Robolectric.buildActivity(MoneyBackActivity.class).setup().get();
  }

  @Test
  public void autoRefundIsAppliedAndListedInTheRecords() throws InterruptedException {
    // recharged 100.00 today
    MoneyBackActivity activity = open("13800138001");
    TextView refundable = activity.findViewById(R.id.withdrawalAmount);
    waitFor(() -> "100.00".equals(refundable.getText().toString()));
    // Waits until the latest dialog has closed, so that the getLatestDialog call after the apply
    // click finds the new confirmation dialog rather than this earlier one.
    waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals("申请退费", ((TextView) activity.findViewById(R.id.refundInput)).getText().toString());

    activity.findViewById(R.id.slApplyRefund).performClick();
    // The apply click only opens a confirmation; MoneyBackApplyActivity is started once its
    // positive button is pressed.
    ShadowDialog.getLatestDialog().findViewById(R.id.linear_positive).performClick();
    // Uses peek so the wait leaves the intent queued for getNextStartedActivity on the next line.
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent applied = shadowOf(activity).getNextStartedActivity();
    assertEquals(MoneyBackApplyActivity.class.getName(), applied.getComponent().getClassName());
    Activity submitted = Robolectric.buildActivity(MoneyBackApplyActivity.class, applied).setup().get();
    // Finishing the apply screen must also bring the wallet on the still-open refund screen down
    // to 0.00.
    submitted.findViewById(R.id.slFinish).performClick();
    assertTrue(submitted.isFinishing());
    waitFor(() -> "0.00".equals(((TextView) activity.findViewById(R.id.chargingWallet)).getText().toString()));
    assertEquals("0.00", ((TextView) activity.findViewById(R.id.chargingWallet)).getText().toString());

    activity.findViewById(R.id.txAuj).performClick();
    Activity records = Robolectric.buildActivity(MoneyBackRecordActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    RecyclerView list = records.findViewById(R.id.rvRecord);
    // Exactly one row is expected: the refund just applied.
    waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
    firstRow(list).performClick();
    Activity detail = Robolectric.buildActivity(MoneyBackDetailActivity.class,
        shadowOf(records).getNextStartedActivity()).setup().get();
    assertEquals("100.00", ((TextView) detail.findViewById(R.id.tvApplyRefundAmount)).getText().toString());
    assertEquals("退费中", ((TextView) detail.findViewById(R.id.tvState)).getText().toString());
  }

  @Test
  public void manualWithdrawalIsSubmittedAndListedInTheRecords() throws InterruptedException {
    // 80.00 left from a recharge of last year: nothing refundable automatically
    MoneyBackActivity activity = open("13800138002");
    TextView way = activity.findViewById(R.id.refundInput);
    // For this account the label reads 人工退费 instead of 申请退费, so the apply click starts the
    // withdrawal form for a result rather than showing the confirmation dialog.
    waitFor(() -> "人工退费".equals(way.getText().toString()));

    activity.findViewById(R.id.slApplyRefund).performClick();
    waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The form receives the balance as the string extra accountMoney.
    assertEquals("80.00", form.getStringExtra("accountMoney"));
    InitiatingWithdrawalActivity withdrawal =
        Robolectric.buildActivity(InitiatingWithdrawalActivity.class, form).setup().get();
    ((EditText) withdrawal.findViewById(R.id.userName)).setText("张三");
    ((EditText) withdrawal.findViewById(R.id.bankCard)).setText("6225880137706868");
    ((EditText) withdrawal.findViewById(R.id.bankName)).setText("招商银行");
    withdrawal.findViewById(R.id.tvSubmit).performClick();
    waitFor(withdrawal::isFinishing);
    // A complete form finishes with result code 10326, which the next step passes back unchanged.
    assertEquals(10326, shadowOf(withdrawal).getResultCode());

    // The result is delivered by hand; only then does the refund screen reload its wallet.
    shadowOf(activity).receiveResult(form, 10326, new Intent());
    waitFor(() -> "0.00".equals(((TextView) activity.findViewById(R.id.chargingWallet)).getText().toString()));
    assertEquals("0.00", ((TextView) activity.findViewById(R.id.chargingWallet)).getText().toString());

    activity.findViewById(R.id.txAuj).performClick();
    Activity records = Robolectric.buildActivity(MoneyBackRecordActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    // Manual withdrawals are in their own tab, chosen by its label; the list is looked up inside
    // the wait because it may not exist until that tab is shown.
    findText(records.getWindow().getDecorView(), "人工提现").performClick();
    waitFor(() -> records.findViewById(R.id.recyclerView) != null
        && ((BaseQuickAdapter<?, ?>) ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter())
            .getData().size() == 1);
    firstRow(records.findViewById(R.id.recyclerView)).performClick();
    Activity detail = Robolectric.buildActivity(ReturnRecordDetailActivity.class,
        shadowOf(records).getNextStartedActivity()).setup().get();
    assertEquals("6225880137706868", ((TextView) detail.findViewById(R.id.tvBankCard)).getText().toString());
    assertEquals("80.00", ((TextView) detail.findViewById(R.id.tvMoney)).getText().toString());
  }

  @Test
  public void withdrawalWithoutACardNumberIsNotSent() {
    // No login is needed, since the check refuses the form before anything is sent; the intent
    // carries the same accountMoney extra the refund screen would pass.
    InitiatingWithdrawalActivity withdrawal = Robolectric.buildActivity(InitiatingWithdrawalActivity.class,
        new Intent(app, InitiatingWithdrawalActivity.class).putExtra("accountMoney", "80.00")).setup().get();
    ((EditText) withdrawal.findViewById(R.id.userName)).setText("张三");
    withdrawal.findViewById(R.id.tvSubmit).performClick();
    // The name is filled but the card number is empty, so submitting shows only this toast and the
    // form stays open.
    assertEquals("请输入储蓄卡号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
  }

  /**
   * Runs layOut first so the RecyclerView measures and binds its rows; without it
   * findViewHolderForAdapterPosition(0) returns null. The list must hold at least one item.
   */
  private static View firstRow(RecyclerView list) {
    layOut(list);
    return list.findViewHolderForAdapterPosition(0).itemView;
  }
}
