/*
 * Opens the coupon screen as the demo user and reads the first coupon title on the unused and used
 * tabs. It then taps the right-hand text and checks that it starts the coupon centre. firstTitle
 * gets each tab's fragment from the pager's adapter and waits for its list, so a tab is read only
 * after its coupons have loaded. The pager is moved to page 1 before that page is read.
 */
package com.valdato.xxgreenenergy.ui.coupon;

import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab's coupons: unused, used and expired tabs, and the way to the coupon centre. */
@RunWith(RobolectricTestRunner.class)
public class UsedCouponActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void tabsListTheUsersCouponsByStateAndRightTextOpensTheCentre() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    UsedCouponActivity activity = Robolectric.buildActivity(UsedCouponActivity.class).setup().get();

    assertEquals("五一广场服务费8折", firstTitle(activity, 0));
    ((ViewPager) activity.findViewById(R.id.vp_home)).setCurrentItem(1);
    assertEquals("服务费满20减5", firstTitle(activity, 1));

    // The right-hand text is found by its label anywhere among the window's views, and its click
    // must start GetCouponActivity.
    findText(activity.getWindow().getDecorView(), "领劵").performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(GetCouponActivity.class.getName(), next.getComponent().getClassName());
  }

  /**
   * requireView throws if the fragment has no view yet, so page must be a page the pager has
   * already created.
   */
  private static String firstTitle(UsedCouponActivity activity, int page) throws InterruptedException {
    ViewPager pager = activity.findViewById(R.id.vp_home);
    Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    RecyclerView list = fragment.requireView().findViewById(R.id.rv_coupons);
    AppTestSupport.waitFor(() -> list.getChildCount() > 0);
    return ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString();
  }
}
