/*
 * Covers OrderListActivity, its state page OrderStateActivity, and the list's status and date
 * filters. book posts a booking for a given start time through OkGo and blocks until the success
 * callback, so each list test has a booking of its own to find. The first test goes from the list
 * to the state page to the cancel dialog, back to the refreshed list, then to the status filter.
 * The second narrows the dates to today. The third builds OrderStateActivity straight from an
 * OrderListBean without signing in.
 */
package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.valdato.xxgreenenergy.entity.OrderListBean;
import com.valdato.xxgreenenergy.ui.order.OrderListAdapter;
import dialog.TransactionDialog;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking orders: the list, a booking's state page and its cancellation. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void cancelledBookingShowsAsCancelledAndLeavesTheApprovedFilter() throws Exception {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // The booking starts one hour from now.
    book(System.currentTimeMillis() + 3600_000L);

    OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    waitFor(() -> rows.getAdapter().getItemCount() > 0);
    assertEquals("已审核", stateOfFirstRow(rows)); // the newest booking comes first
    rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llyt_root).performClick();

    // The intent the row started is reused to build OrderStateActivity, so it gets the same extras
    // a real tap would pass.
    Intent started = shadowOf(list).getNextStartedActivity();
    OrderStateActivity state = Robolectric.buildActivity(OrderStateActivity.class, started).setup().get();
    state.findViewById(R.id.tvCancle).performClick();
    // Confirms the cancellation in the dialog the cancel button opened.
    ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();
    // The state page closes once the cancellation has been answered.
    waitFor(state::isFinishing);
    assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());

    // The list refreshes after the cancel; stateOfFirstRow lays the list out again on every poll,
    // so it reads the current first row.
    waitFor(() -> "已取消".equals(stateOfFirstRow(rows)));
    assertEquals("已取消", stateOfFirstRow(rows));

    // the status filter: 已审核 lists approved bookings only
    list.findViewById(R.id.llStatus).performClick();
    // Lets the filter dialog fragment commit, so it can be found by its tag.
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment filter = (DialogFragment) list.getSupportFragmentManager()
        .findFragmentByTag(TransactionDialog.class.getSimpleName());
    RecyclerView types = filter.requireView().findViewById(R.id.recyclerView);
    layOut(types);
    // The third entry of the filter is the one the asserts below expect to show "已审核" and keep
    // only status 2.
    types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.llTransaction).performClick();
    OrderListAdapter adapter = (OrderListAdapter) rows.getAdapter();
    // allMatch is true on an empty list, so this wait also ends if the filter leaves no rows.
    waitFor(() -> adapter.getData().stream().allMatch(o -> o.getOrderStatus() == 2));
    assertEquals("已审核", ((TextView) list.findViewById(R.id.tvStatus)).getText().toString());
    assertTrue(adapter.getData().stream().allMatch(o -> o.getOrderStatus() == 2));
  }

  @Test
  public void dateRangeOfTodayLeavesOutALaterBooking() throws Exception {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // Two days ahead puts this booking after the end of today.
    book(System.currentTimeMillis() + 2 * 24 * 3600_000L);
    Calendar today = Calendar.getInstance();
    // Midnight at the start of tomorrow in the default time zone; the lenient calendar rolls a day
    // past month end over, so 31 January plus one becomes 1 February.
    long endOfToday = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
        today.get(Calendar.DATE) + 1).getTimeInMillis();
    OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
    List<OrderListBean> shown = ((OrderListAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView))
        .getAdapter()).getData();
    // Order start dates are millisecond strings; waiting for one at or after endOfToday shows the
    // unfiltered list holds the later booking.
    waitFor(() -> shown.stream().anyMatch(o -> Long.parseLong(o.getOrderStartDate()) >= endOfToday));

    list.findViewById(R.id.llDate).performClick();
    list.findViewById(R.id.tvRageTime).performClick(); // today is preselected
    // As with the status filter, an empty list also satisfies this wait.
    waitFor(() -> shown.stream().allMatch(o -> Long.parseLong(o.getOrderStartDate()) < endOfToday));

    String day = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    // A range of one day shows that day on both sides of the dash.
    assertEquals(day + "-" + day, ((TextView) list.findViewById(R.id.tvDateRange)).getText().toString());
    assertTrue(shown.stream().allMatch(o -> Long.parseLong(o.getOrderStartDate()) < endOfToday));
  }

  @Test
  public void refusedBookingOffersNoCancel() {
    OrderListBean bean = new OrderListBean();
    // Status 3 is shown as "已拒绝" on the state page.
    bean.setOrderStatus(3);
    bean.setOrderStartDate(String.valueOf(System.currentTimeMillis()));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStateActivity.class)
        .putExtra("bean", bean);
    OrderStateActivity state = Robolectric.buildActivity(OrderStateActivity.class, intent).setup().get();

    assertEquals("已拒绝", ((TextView) state.findViewById(R.id.stateText)).getText().toString());
    assertEquals(View.GONE, state.findViewById(R.id.tvCancle).getVisibility());
  }

  private static void book(long start) throws InterruptedException {
    // A one-element array so the callback can set the flag the wait polls.
    boolean[] booked = {false};
    // Only onSuccess sets the flag; if the request fails, the wait never sees the booking done.
    OkGo.<String>post("http://api.orders.example/charging/operate/advance/order")
        .params("orderStartTime", String.valueOf(start))
        .params("orderTime", "30").params("uuid", "pile-001-01").params("plateNumber", "湘A12345")
        .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            booked[0] = true;
          }
        });
    waitFor(() -> booked[0]);
  }

  /**
   * Lays the list out before each lookup so the holder reflects the adapter's current data;
   * returns null while there is no row 0.
   */
  private static String stateOfFirstRow(RecyclerView rows) {
    layOut(rows);
    RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
    return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tvState)).getText().toString();
  }
}
