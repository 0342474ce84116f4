/*
 * Creates one finished charge before opening the consumption screen, then waits for both the total
 * and the list to load. It checks that the total has two decimals and that the first row opens
 * that charge's order detail, carrying the order code returned when the charge was started.
 */
package com.valdato.xxgreenenergy.ui.recharge;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.order.NewOrderDetailActivity;
import com.valdato.xxgreenenergy.ui.order.StandInCharges;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Consumption details: the total of finished charges, and the newest finished charge's row opens it. */
@RunWith(RobolectricTestRunner.class)
public class TotalConsumptionActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void endedChargeIsListedAndOpens() throws Exception {
    AppTestSupport.forgetLastClick();
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // start returns the order code the detail intent must carry; end finishes that charge so it
    // appears among the finished ones.
    String orderCode = StandInCharges.start("pile-003-01"); // and ended at once
    StandInCharges.end(orderCode);
    TotalConsumptionActivity activity = Robolectric.buildActivity(TotalConsumptionActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    TextView total = activity.findViewById(R.id.tvConsumeMoney);
    // the layout shows "0" until the total comes, and the list its empty view until the rows come
    BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
    // The total and the rows load separately, so the wait needs both. The two-decimal pattern
    // tells the loaded total apart from the layout's "0".
    AppTestSupport.waitFor(() -> !rows.getData().isEmpty() && total.getText().toString().matches("\\d+\\.\\d\\d"));
    // The actual text is the failure message, so a wrong format shows what was displayed.
    assertTrue(total.getText().toString(), total.getText().toString().matches("\\d+\\.\\d\\d"));

    layOut(list);
    // Row 0 is taken to be the charge just ended, the newest finished one, so its orderCode extra
    // must match.
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llToOrderInfo).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(orderCode, next.getStringExtra("orderCode"));
  }
}
