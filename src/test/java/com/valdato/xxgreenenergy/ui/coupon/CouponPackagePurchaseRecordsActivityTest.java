/*
 * Places one unpaid order through CouponPackageOrderDetailActivityTest.placeOrder, then opens the
 * purchase records and checks the status tabs of the magic indicator. Each tab is found by its
 * text through findText and clicked. Every click reloads the adapter, so each check waits on the
 * adapter's data before asserting. The paid tab must come back empty. The awaiting-payment tab
 * must list the new order first, and that row must start the order page with the same uuid.
 */
package com.valdato.xxgreenenergy.ui.coupon;

import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchase records of coupon packages: the status tabs filter them, a row opens its order. */
@RunWith(RobolectricTestRunner.class)
public class CouponPackagePurchaseRecordsActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void statusTabsFilterTheRecordsAndARowOpensItsOrder() throws InterruptedException {
    AppTestSupport.logIn(app);
    // Only the uuid extra is kept, to compare with the uuid the records row later passes to the
    // order page.
    String ordered = CouponPackageOrderDetailActivityTest.placeOrder(app).getStringExtra("uuid");
    CouponPackagePurchaseRecordsActivity activity =
        Robolectric.buildActivity(CouponPackagePurchaseRecordsActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recordList);
    CouponPackagePurchaseRecordAdapter records = (CouponPackagePurchaseRecordAdapter) list.getAdapter();
    // The first load has to arrive before any tab is clicked, so a later empty list shows that the
    // tab filtered rather than that nothing had loaded yet.
    waitFor(() -> !records.getData().isEmpty());

    // nothing is ever paid here (billing answers unpaid); the new order is the first awaiting payment
    findText(activity.findViewById(R.id.magicIndicator), "支付成功").performClick();
    waitFor(() -> records.getData().isEmpty());
    assertEquals(0, records.getData().size());
    findText(activity.findViewById(R.id.magicIndicator), "待支付").performClick();
    waitFor(() -> !records.getData().isEmpty());

    // Position 0 must be the order placed above for the uuid check at the end to hold.
    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
    assertEquals("待支付", ((TextView) row.itemView.findViewById(R.id.tvPayStatus)).getText().toString());
    row.itemView.performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(CouponPackageOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(ordered, next.getStringExtra("uuid"));
  }
}
