/*
 * Opens the coupon picker the way the charge screen would, with the source, the terminal and the
 * uuid of the currently picked coupon as extras. It then watches the EventBus for the pick event
 * the picker posts. The test class itself subscribes in setUp and unsubscribes in tearDown, and it
 * collects only events with action 0x982 into picked. With nothing picked, tapping the first
 * coupon sends that coupon and finishes the screen. When the screen is opened with that coupon's
 * uuid, the coupon shows checked, and tapping it again posts the event with null data.
 */
package com.valdato.xxgreenenergy.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.CouponBean;
import com.valdato.xxgreenenergy.entity.Event;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charge screen's coupon picker: a tap picks a coupon usable at the pile, a second tap drops it. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {
  /**
   * The assertions read this list right after the click, with no wait, so the event has to arrive
   * during performClick.
   */
  private final List<Event<?>> picked = new ArrayList<>();

  @Subscribe
  public void onPicked(Event<?> event) {
    // Events with other actions on the default bus are ignored, so they cannot change the size
    // checked in the second test.
    if ("0x982".equals(event.getAction())) picked.add(event);
  }

  @Before
  public void setUp() throws InterruptedException {
    EventBus.getDefault().register(this);
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
    AppTestSupport.signOut();
  }

  @Test
  public void tappingAUsableCouponPicksItAndCloses() throws InterruptedException {
    CouponListActivity activity = open(null);
    RecyclerView list = activity.findViewById(R.id.recycler);
    list.getChildAt(0).findViewById(R.id.llyt).performClick();

    assertEquals("五一广场服务费8折", ((CouponBean) picked.get(0).getData()).getName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void tappingTheCouponAlreadyPickedDropsIt() throws InterruptedException {
    // A first, unpicked opening is used only to learn the uuid of the coupon in row 0. The second
    // opening then passes that uuid as already picked.
    String pickedUuid = ((CouponBean) ((CouponAdapter) ((RecyclerView) open(null)
        .findViewById(R.id.recycler)).getAdapter()).getItem(0)).getUuid();
    CouponListActivity activity = open(pickedUuid);
    RecyclerView list = activity.findViewById(R.id.recycler);
    assertTrue(((CouponAdapter) list.getAdapter()).getItem(0).isCheck());
    list.getChildAt(0).findViewById(R.id.llyt).performClick();

    assertEquals(1, picked.size());
    assertNull(picked.get(0).getData());
  }

  private static CouponListActivity open(String selectedUuid) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class)
        .putExtra("from", "scanperson").putExtra("terminalId", "pile-001-01").putExtra("uuid", selectedUuid);
    CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler);
    // Waits until rows are bound, because the coupons load after setup returns. Callers then click
    // getChildAt(0) directly.
    AppTestSupport.waitFor(() -> list.getChildCount() > 0);
    return activity;
  }
}
