/*
 * Walks a booking from start to end. A signed-in user fills OrderActivity, taking the start time
 * from the picker and the duration and mode from popups. The user then opens PileActivity from the
 * form, picks the first free pile and submits. A new PowerStationDetailActivity for the same
 * station then shows the booking, with its plate masked, in the pile's bookings dialog. A second
 * test opens PileActivity directly with a start time in the past and checks the refusal toast and
 * the empty pile list. choose reuses the popup path for any form field, and the @After method
 * signs out after each test.
 */
package com.valdato.xxgreenenergy.ui.powerstation;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking: the form's time, duration and mode pick a free pile in PileActivity, the booking is
 * made, and the station's pile list then shows it among the pile's bookings of the day. A start
 * time that has passed is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PileBookingTest {

  @After
  public void signOut() {
    AppTestSupport.signOut();
  }

  @Test
  public void bookedPileListsTheBookingOfTheDay() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // the picker offers a time 5 minutes ahead, which has to fall today to be among 今日预约
    AppTestSupport.awayFromMidnight(6);
    Intent form = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
        .putExtra("station_code", "ST001").putExtra("station_uuid", "st-001").putExtra("station_corpId", "3001");
    OrderActivity order = Robolectric.buildActivity(OrderActivity.class, form).setup().get();
    TextView startTime = order.findViewById(R.id.m_startTime);
    // The start time's first text is kept, so the test can tell when the accepted picker time
    // replaces it.
    CharSequence unset = startTime.getText().toString();
    order.findViewById(R.id.m_startTime).performClick();
    findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    // The field changes only after an asynchronous step, so the test waits for the text to differ
    // from its first value.
    waitFor(() -> !unset.equals(startTime.getText().toString()));
    choose(order, R.id.m_min, 0); // 30 分钟
    choose(order, R.id.m_model, 0); // 直流

    // Tapping the place field starts PileActivity with the form's choices in its intent, and the
    // test builds that activity from the recorded intent.
    order.findViewById(R.id.m_place).performClick();
    Intent piles = shadowOf(order).getNextStartedActivity();
    PileActivity pick = Robolectric.buildActivity(PileActivity.class, piles).setup().get();
    RecyclerView free = pick.findViewById(R.id.m_recyclerView);
    // The wait covers the asynchronous load of the free piles; two match the chosen time, duration
    // and DC mode.
    waitFor(() -> free.getAdapter().getItemCount() == 2);
    layOut(free);
    free.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llyt_root).performClick();
    // Picking a pile finishes PileActivity and writes the pile's name into the form's place field.
    assertTrue(pick.isFinishing());
    assertEquals("1号直流桩", ((TextView) order.findViewById(R.id.m_place)).getText().toString());

    ((EditText) order.findViewById(R.id.edt_car)).setText("湘A12345");
    // With the plate entered on top of the other choices, the next button is enabled.
    assertTrue(order.findViewById(R.id.m_nextOne).isEnabled());
    order.findViewById(R.id.m_nextOne).performClick();
    // Submitting finishes the form once the booking request succeeds, and the toast confirms the
    // booking.
    waitFor(order::isFinishing);
    assertEquals("预约充电成功", ShadowToast.getTextOfLatestToast());

    // detailOf builds the same station intent the detail tests use, so this opens st-001 / ST001.
    PowerStationDetailActivity detail = Robolectric.buildActivity(PowerStationDetailActivity.class,
        PowerStationDetailActivityTest.detailOf("st-001", "ST001")).setup().get();
    RecyclerView fast = detail.findViewById(R.id.flPileContent).findViewById(R.id.rvPileList);
    waitFor(() -> fast.getAdapter().getItemCount() == 2);
    // Clicking cvPileList shows the pile list. The list is laid out only after that, so its rows
    // can be found.
    detail.findViewById(R.id.cvPileList).performClick();
    layOut(fast);
    AppTestSupport.forgetLastClick();
    fast.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llyt_order).performClick();
    // The dialog is recognised by its recycleview, because another dialog may still be the latest
    // one until the bookings dialog appears.
    waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.recycleview) != null);
    Dialog bookings = ShadowDialog.getLatestDialog();
    RecyclerView today = bookings.findViewById(R.id.recycleview);
    layOut(today);
    assertEquals(1, today.getAdapter().getItemCount());
    // The plate 湘A12345 is masked as its first three characters, three asterisks and its last
    // character, which gives 湘A1***5.
    assertEquals("湘A1***5", ((TextView) today.findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.tvCarNo)).getText().toString());
  }

  @Test
  public void startTimeThatHasPassedIsRefused() throws InterruptedException {
    // The start time of 2020-01-01 08:00 is before now, so PileActivity refuses it. The duration
    // 30 carries the same two trailing spaces the form's text uses.
    Intent piles = new Intent(RuntimeEnvironment.getApplication(), PileActivity.class)
        .putExtra("key_code", "ST001").putExtra("key_uuid", "st-001").putExtra("key_pattern", "1")
        .putExtra("key_start_time", "2020-01-01 08:00:00").putExtra("key_durTime", "30  ");
    PileActivity pick = Robolectric.buildActivity(PileActivity.class, piles).setup().get();
    waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("预约时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
    RecyclerView free = pick.findViewById(R.id.m_recyclerView);
    // After the refusal, the free-pile adapter has no data.
    assertTrue(((BaseQuickAdapter<?, ?>) free.getAdapter()).getData().isEmpty());
  }

  /**
   * Opens the popup for a form field, lays out its list and clicks the row at position. For the
   * callers, position 0 is 30 minutes in m_min and DC in m_model.
   */
  private static void choose(OrderActivity order, int field, int position) {
    order.findViewById(field).performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    RecyclerView list = popup.getContentView().findViewById(R.id.recycleview);
    layOut(list);
    list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llyt_root).performClick();
  }
}
