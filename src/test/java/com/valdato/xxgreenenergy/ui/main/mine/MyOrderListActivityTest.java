/*
 * Creates one charge through StandInCharges and ends it, then opens MyOrderListActivity on the
 * page at index 2 and checks the intents started from that order's row. The finished list sits in
 * the third fragment of the pager, and its view exists only once that fragment has been created.
 * Until then finishedList returns null and the wait keeps polling. AppTestSupport.forgetLastClick
 * is called before the row tap and again before the appraisal tap.
 */
package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.order.AppraiseActivity;
import com.valdato.xxgreenenergy.ui.order.NewOrderDetailActivity;
import com.valdato.xxgreenenergy.ui.order.StandInCharges;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The orders list: the finished tab holds an ended charge; its row opens the order or its appraisal. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void finishedTabRowOpensTheEndedOrderAndItsAppraisal() throws Exception {
    AppTestSupport.forgetLastClick();
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    String orderCode = StandInCharges.start("pile-001-02"); // and ended at once
    StandInCharges.end(orderCode);
    // "currt" 2 selects the same page index that finishedList reads, get(2).
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class).putExtra("currt", 2);
    MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
    ViewPager pager = activity.findViewById(R.id.viewpager);
    // A one-element array lets the lambda store the list it finds, since a lambda can only capture
    // effectively final locals.
    RecyclerView[] list = new RecyclerView[1];
    // More than one item is needed because row 0 is the day header; the first order is row 1.
    AppTestSupport.waitFor(() -> (list[0] = finishedList(pager)) != null && list[0].getAdapter().getItemCount() > 1);

    layOut(list[0]);
    // row 0 is the day's header, row 1 the newest order
    View row = list[0].findViewHolderForAdapterPosition(1).itemView;
    row.findViewById(R.id.llToOrderInfo).performClick();

    // getNextStartedActivity removes the intent it returns, so the later call sees only the
    // appraisal start.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(orderCode, next.getStringExtra("orderCode"));

    // not yet appraised: the row offers the appraisal of that order
    View appraise = row.findViewById(R.id.tv_goappraise);
    assertEquals(View.VISIBLE, appraise.getVisibility());
    AppTestSupport.forgetLastClick();
    appraise.performClick();
    Intent write = shadowOf(activity).getNextStartedActivity();
    assertEquals(AppraiseActivity.class.getName(), write.getComponent().getClassName());
    // The appraisal screen must be given a non-empty order uuid.
    assertFalse(write.getStringExtra("orderUuid").isEmpty());
  }

  private static RecyclerView finishedList(ViewPager pager) {
    // Returns the fragment's view, or null while the fragment has not created it yet.
    View page = ((TabPagerAdapter) pager.getAdapter()).getMFragmentList().get(2).getView();
    return page == null ? null : page.findViewById(R.id.recyclerView);
  }
}
