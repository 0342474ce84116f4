/*
 * Follows one purchase of a coupon package. The sale list loads, its right-hand nav text opens the
 * purchase records, the first row's buy button opens the detail page, and submitting there closes
 * the detail page and opens the new order's page. Each started intent is read back from the
 * shadow. The detail page's intent is also used to build that activity, so its extras carry over.
 * The order uuid is checked only for its rec prefix, since the rest of it is made when the order
 * is placed.
 */
package com.valdato.xxgreenenergy.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Coupon packages on sale: one is bought through its detail page, which places an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class CouponPackageListActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void packageOnSaleIsOrderedFromItsDetailPage() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    CouponPackageListActivity list = Robolectric.buildActivity(CouponPackageListActivity.class).setup().get();
    RecyclerView packages = list.findViewById(R.id.rvCouponPackage);
    // until the answer comes, the only row is the empty view
    AppTestSupport.waitFor(() -> packages.getChildCount() > 0 && packages.getChildAt(0).findViewById(R.id.tvName) != null);
    assertEquals("畅充券包", ((TextView) packages.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

    // getNextStartedActivity takes the intent off the queue, so the records intent must be read
    // here, before the buy click starts the detail page.
    list.findViewById(R.id.tvNavOther).performClick();
    assertEquals(CouponPackagePurchaseRecordsActivity.class.getName(),
        shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    packages.getChildAt(0).findViewById(R.id.slBuyNow).performClick();
    Intent toDetail = shadowOf(list).getNextStartedActivity();

    CouponPackageDetailActivity detail = Robolectric.buildActivity(CouponPackageDetailActivity.class, toDetail).setup().get();
    assertEquals("库存数量:3", ((TextView) detail.findViewById(R.id.tvInventory)).getText().toString());
    detail.findViewById(R.id.slSubmitOrder).performClick();
    // The detail page finishes itself once the order is placed, and the order page's intent is
    // read only after that.
    AppTestSupport.waitFor(detail::isFinishing);

    Intent toOrder = shadowOf(detail).getNextStartedActivity();
    assertEquals(CouponPackageOrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
    assertTrue(toOrder.getStringExtra("uuid").startsWith("rec"));
  }
}
