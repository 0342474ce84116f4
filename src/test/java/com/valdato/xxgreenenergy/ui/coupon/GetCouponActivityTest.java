package com.valdato.xxgreenenergy.ui.coupon;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.manager.UserLoginManager;
import com.valdato.zhcxlibrary.utils.SPUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The coupon centre: a coupon open for taking is received, shows as taken and joins the user's unused coupons. */
@RunWith(RobolectricTestRunner.class)
public class GetCouponActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void receivedCouponShowsTakenAndJoinsTheUnusedCoupons() throws InterruptedException {
    // the member user, who holds no coupons: the demo user's coupon count stays as other tests read it
    Application app = RuntimeEnvironment.getApplication();
    UserLoginManager.Companion.getInstance().getLogin(app, "13800138066", "123456a");
    AppTestSupport.waitFor(() -> !new SPUtils(app).getString("USER_ID").isEmpty());
    UsedCouponActivity mine = Robolectric.buildActivity(UsedCouponActivity.class).setup().get();
    ViewPager pager = mine.findViewById(R.id.vp_home);
    RecyclerView unused = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.rv_coupons);
    GetCouponActivity activity = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.couponList);
    AppTestSupport.waitFor(() -> list.getChildCount() > 0);
    CouponAdapter adapter = (CouponAdapter) list.getAdapter();
    assertEquals(Integer.valueOf(2), adapter.getItem(0).getReceiveState());

    list.getChildAt(0).findViewById(R.id.img_statebtn).performClick();
    AppTestSupport.waitFor(() -> Integer.valueOf(5).equals(adapter.getItem(0).getReceiveState()));

    assertEquals("领取成功，请在我的优惠券中查看", ShadowToast.getTextOfLatestToast());
    assertEquals(Integer.valueOf(5), adapter.getItem(0).getReceiveState());
    // event 1800 reloads the unused coupons of the coupon screen beneath
    AppTestSupport.waitFor(() -> unused.getAdapter().getItemCount() == 1);
    assertEquals(1, unused.getAdapter().getItemCount());
  }
}
