package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.OrderListBean;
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
  public void cancelledBookingShowsAsCancelledInTheList() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    boolean[] booked = {false};
    OkGo.<String>post("http://api.orders.example/charging/operate/advance/order")
        .params("orderStartTime", String.valueOf(System.currentTimeMillis() + 3600_000L))
        .params("orderTime", "30").params("uuid", "pile-001-01").params("plateNumber", "湘A12345")
        .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            booked[0] = true;
          }
        });
    waitFor(() -> booked[0]);

    OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    waitFor(() -> rows.getAdapter().getItemCount() == 1);
    assertEquals("已审核", stateOfFirstRow(rows));
    rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llyt_root).performClick();

    Intent started = shadowOf(list).getNextStartedActivity();
    OrderStateActivity state = Robolectric.buildActivity(OrderStateActivity.class, started).setup().get();
    state.findViewById(R.id.tvCancle).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();
    waitFor(state::isFinishing);
    assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());

    waitFor(() -> "已取消".equals(stateOfFirstRow(rows)));
    assertEquals("已取消", stateOfFirstRow(rows));
  }

  @Test
  public void refusedBookingOffersNoCancel() {
    OrderListBean bean = new OrderListBean();
    bean.setOrderStatus(3);
    bean.setOrderStartDate(String.valueOf(System.currentTimeMillis()));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStateActivity.class)
        .putExtra("bean", bean);
    OrderStateActivity state = Robolectric.buildActivity(OrderStateActivity.class, intent).setup().get();

    assertEquals("已拒绝", ((TextView) state.findViewById(R.id.stateText)).getText().toString());
    assertEquals(View.GONE, state.findViewById(R.id.tvCancle).getVisibility());
  }

  private static String stateOfFirstRow(RecyclerView rows) {
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rows.layout(0, 0, 1080, rows.getMeasuredHeight());
    RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
    return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tvState)).getText().toString();
  }
}
