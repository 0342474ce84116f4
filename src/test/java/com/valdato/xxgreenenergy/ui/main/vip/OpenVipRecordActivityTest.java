/*
 * Logs in and opens OpenVipRecordActivity. It waits for the single purchase record, checks the
 * row's card type and coupon count, and then checks that tapping the look link opens a dialog
 * whose first coupon is "服务费满20减5".
 */
package com.valdato.xxgreenenergy.ui.main.vip;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

/** VIP purchase records: a record's coupons open in the bottom popup. */
@RunWith(RobolectricTestRunner.class)
public class OpenVipRecordActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void recordListsItsCouponsInThePopup() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    OpenVipRecordActivity activity = Robolectric.buildActivity(OpenVipRecordActivity.class).setup().get();
    RecyclerView records = activity.findViewById(R.id.recycleView);
    OpenVipRecordAdapter adapter = (OpenVipRecordAdapter) records.getAdapter();
    // Records load asynchronously; exactly one is expected for this account.
    waitFor(() -> adapter.getData().size() == 1);
    View row = records.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("月卡", ((TextView) row.findViewById(R.id.vipTypeValue)).getText().toString());
    // couponChangeList shows the number of coupons in the record, here "1".
    assertEquals("1", ((TextView) row.findViewById(R.id.couponChangeList)).getText().toString());

    row.findViewById(R.id.couponChangeLook).performClick();
    // Runs the posted work so the coupon dialog is showing before it is looked up.
    shadowOf(Looper.getMainLooper()).idle();
    // The coupon list sits in the latest dialog shown, not in the activity.
    RecyclerView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.rvCoupon);
    assertEquals("服务费满20减5", ((CouponAdapter) coupons.getAdapter()).getItem(0).getName());
  }
}
