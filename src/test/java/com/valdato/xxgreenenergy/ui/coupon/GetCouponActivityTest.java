package com.valdato.xxgreenenergy.ui.coupon;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.CouponBean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The coupon centre: a coupon open for taking is received, and then shows as already taken. */
@RunWith(RobolectricTestRunner.class)
public class GetCouponActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void receivingACouponMarksItTaken() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    GetCouponActivity activity = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.couponList);
    AppTestSupport.waitFor(() -> list.getChildCount() > 0);
    CouponAdapter adapter = (CouponAdapter) list.getAdapter();
    assertEquals(Integer.valueOf(2), adapter.getItem(0).getReceiveState());

    list.getChildAt(0).findViewById(R.id.img_statebtn).performClick();
    AppTestSupport.waitFor(() -> Integer.valueOf(5).equals(adapter.getItem(0).getReceiveState()));

    assertEquals("领取成功，请在我的优惠券中查看", ShadowToast.getTextOfLatestToast());
    assertEquals(Integer.valueOf(5), adapter.getItem(0).getReceiveState());
  }
}
