/*
 * Walks the account flow screen for a signed-in user: filtering by transaction type, and opening
 * each kind of row's detail screen, which can link on to another. Several tests first create new
 * flows, through a refund request posted with OkGo or a charge started and ended with
 * StandInCharges, then build AccountDetailsActivity and wait for the list to fill. Rows are
 * reached through the adapter's data and a forced layout, and each follow-on screen is built by
 * hand from the intent the click started. The last test checks that picking today's range keeps
 * only flows created since local midnight.
 */
package com.valdato.xxgreenenergy.ui.accountdetails;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.AccountFlow;
import com.valdato.xxgreenenergy.ui.order.StandInCharges;
import com.valdato.xxgreenenergy.ui.recharge.MoneyBackDetailActivity;
import com.valdato.zhcxlibrary.utils.DateUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 账户明细: the account flow filtered by type, and each row's detail screen by its type. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsActivityTest {
  /**
   * The Robolectric application, used as the context for each login.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    // Signing out keeps each test's account from carrying over to the next.
    AppTestSupport.signOut();
  }

  @Test
  public void rechargeFilterListsTheRechargeAndItsDetail() throws InterruptedException {
    AppTestSupport.logIn(app);
    AccountDetailsActivity activity = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // The flow list loads asynchronously, so the test waits for rows before filtering.
    waitFor(() -> list.getAdapter().getItemCount() > 0);

    activity.findViewById(R.id.llTransactionType).performClick();
    // Idling the main looper commits the dialog fragment's transaction, so it can be found by its
    // tag.
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment types = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TransactionDialog");
    // Row 1 of the type dialog is the recharge filter, shown below as 充值 and as type "1" on every
    // flow.
    row(types.requireView().findViewById(R.id.recyclerView), 1).findViewById(R.id.llTransaction).performClick();
    assertEquals("充值", ((TextView) activity.findViewById(R.id.tvTransactionType)).getText().toString());
    // The filtered list arrives asynchronously, so the test waits until every listed flow has type
    // "1".
    waitFor(() -> flows(list).stream().allMatch(f -> "1".equals(f.getTransactionType())));

    // The last listed recharge is the 200.00 one; its detail shows 200.00元 under 充值金额.
    assertEquals("200.00", flows(list).get(flows(list).size() - 1).getFlowMoney());
    row(list, flows(list).size() - 1).findViewById(R.id.llToDetail).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(AccountItemDetailsActivity.class.getName(), next.getComponent().getClassName());
    // Started intents are only recorded, so the detail screen is built from the recorded intent.
    Activity detail = Robolectric.buildActivity(AccountItemDetailsActivity.class, next).setup().get();
    TextView money = detail.findViewById(R.id.tvFlowMoney);
    waitFor(() -> "200.00元".equals(money.getText().toString()));
    assertEquals("充值金额", ((TextView) detail.findViewById(R.id.tvMoneyLabel)).getText().toString());
  }

  @Test
  public void refundRowOpensTheRefundAndItsApplication() throws InterruptedException {
    // recharged 60.00 today and asks for it back
    AppTestSupport.logIn(app, "13800138004");
    // A one-element array, so the callback can set it.
    boolean[] applied = {false};
    // The refund application goes straight through OkGo before the list screen opens, so its flow
    // already exists when the list loads.
    OkGo.<String>post("http://service.example/charging/finance/authc/third-trade-refund/apply").upJson("{}")
        .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            applied[0] = true;
          }
        });
    waitFor(() -> applied[0]);

    AccountDetailsActivity activity = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // The list holds two flows, with the refund of type "8" first.
    waitFor(() -> flows(list).size() == 2);
    assertEquals("8", flows(list).get(0).getTransactionType());
    row(list, 0).findViewById(R.id.llToDetail).performClick();
    // A type 8 row opens AccountRefundMoneyOrderActivity, which shows the 60.00 leaving the
    // account as -60.00元.
    Activity refund = Robolectric.buildActivity(AccountRefundMoneyOrderActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    TextView money = refund.findViewById(R.id.tvRefundMoney);
    waitFor(() -> "-60.00元".equals(money.getText().toString()));

    refund.findViewById(R.id.tvRefundDetail).performClick();
    // The refund detail link opens MoneyBackDetailActivity, where the application is still 退费中
    // with 60.00 applied for.
    Activity application = Robolectric.buildActivity(MoneyBackDetailActivity.class,
        shadowOf(refund).getNextStartedActivity()).setup().get();
    TextView state = application.findViewById(R.id.tvState);
    waitFor(() -> "退费中".equals(state.getText().toString()));
    assertEquals("60.00", ((TextView) application.findViewById(R.id.tvApplyRefundAmount)).getText().toString());
  }

  @Test
  public void settlementRowShowsTheChargeAndLinksItsPrepayment() throws Exception {
    AppTestSupport.logIn(app);
    StandInCharges.end(StandInCharges.start("pile-001-03"));  // 10.00 prepaid, ended at once

    AccountDetailsActivity activity = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    waitFor(() -> !flows(list).isEmpty());
    // Ending the charge puts a type "3" settlement at the top of the list.
    assertEquals("3", flows(list).get(0).getTransactionType());
    row(list, 0).findViewById(R.id.llToDetail).performClick();
    Activity settlement = Robolectric.buildActivity(AccountRefundOrderActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    TextView prepaid = settlement.findViewById(R.id.txt_order_number);
    // The settlement screen shows the 10.00 prepaid, with 退款 as its trade type.
    waitFor(() -> "10.00元".equals(prepaid.getText().toString()));
    assertEquals("退款", ((TextView) settlement.findViewById(R.id.txt_trade_type)).getText().toString());

    // The consumption link leads back to the prepayment, shown as -10.00元 under 预付金额.
    settlement.findViewById(R.id.txt_consumption_details).performClick();
    Activity prepayment = Robolectric.buildActivity(AccountItemDetailsActivity.class,
        shadowOf(settlement).getNextStartedActivity()).setup().get();
    TextView money = prepayment.findViewById(R.id.tvFlowMoney);
    waitFor(() -> "-10.00元".equals(money.getText().toString()));
    assertEquals("预付金额", ((TextView) prepayment.findViewById(R.id.tvMoneyLabel)).getText().toString());
  }

  @Test
  public void dayPickedInTheDateMenuLimitsTheFlowsToIt() throws Exception {
    AppTestSupport.logIn(app);
    // a charge made now puts its prepayment among today's flows (the stand-in may have started,
    // and made its seeded recharge, on an earlier day)
    StandInCharges.end(StandInCharges.start("pile-001-03"));
    AccountDetailsActivity activity = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    waitFor(() -> !flows(list).isEmpty());

    // the calendar opens on today
    activity.findViewById(R.id.llDateFilter).performClick();
    activity.findViewById(R.id.tvRageTime).performClick();
    // Built in the same pattern as the range label, so both ends of the range read as today.
    String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    assertEquals(today + "-" + today, ((TextView) activity.findViewById(R.id.tvDateRange)).getText().toString());
    // The charge's prepayment, type "2", showing up means the filtered list has loaded.
    waitFor(() -> flows(list).stream().anyMatch(f -> "2".equals(f.getTransactionType())));
    // Rebuilds local midnight with DateUtils' own format: the first ten characters of the
    // formatted current time plus a 00:00:00 time, parsed back to milliseconds.
    long dayStart = DateUtils.dateFormat.parse(DateUtils.dateFormat.format(new Date()).substring(0, 10) + " 00:00:00").getTime();
    // Every flow left must have been created at or after today's midnight.
    assertTrue(flows(list).stream().allMatch(f -> f.getCreateTime() >= dayStart));
  }

  @SuppressWarnings("unchecked")
  private static List<AccountFlow> flows(RecyclerView list) {
    // The unchecked warning covers treating the adapter's data as a list of AccountFlow.
    return ((AccountDetailsAdapter) list.getAdapter()).getData();
  }

  private static View row(RecyclerView list, int position) {
    // Measuring at 1080 wide and at most 4000 tall and then laying out makes sure view holders
    // exist for the rows that fit.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    // findViewHolderForAdapterPosition returns null for a row that was not laid out, so the
    // position must fall within the first 4000 pixels.
    return list.findViewHolderForAdapterPosition(position).itemView;
  }
}
