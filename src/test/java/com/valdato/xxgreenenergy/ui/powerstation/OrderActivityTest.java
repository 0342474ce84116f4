/*
 * Opens OrderActivity for a station, picks the duration from the list popup and accepts the
 * start-time picker. It then checks the text each of them writes back into the form. The expected
 * start time is now plus five minutes, taken just before and just after the picker opens, so a
 * minute boundary crossed while it opens still matches.
 */
package com.valdato.xxgreenenergy.ui.powerstation;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.zhcxlibrary.utils.DateUtils;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Booking a pile: the duration comes from the choice popup, the start time from the time picker. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

  @Test
  public void durationAndAcceptedStartTimeFillTheForm() throws InterruptedException {
    // the picker offers only this year's dates, and its offer is 5 minutes ahead
    AppTestSupport.awayFromMidnight(6);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
        .putExtra("station_code", "ST001").putExtra("station_corpId", "1");
    OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();

    TextView duration = activity.findViewById(R.id.m_min);
    duration.performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    RecyclerView list = popup.getContentView().findViewById(R.id.recycleview);
    layOut(list);
    // Position 1 of the duration list is the 60-minute choice, which the form shows with two
    // spaces before 分钟.
    list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llyt_root).performClick();
    assertEquals("60  分钟", duration.getText().toString());

    // before and after bracket the picker's opening, so the time it offers lies between them plus
    // five minutes.
    long before = System.currentTimeMillis();
    activity.findViewById(R.id.m_startTime).performClick();
    Dialog picker = ShadowDialog.getLatestDialog();
    long after = System.currentTimeMillis();
    findText(picker.getWindow().getDecorView(), "确定").performClick();
    TextView startTime = activity.findViewById(R.id.m_startTime);
    // the picker opens at now + 5 minutes (the minute may turn while it opens); the stand-in
    // server accepts it
    String expected = DateUtils.DISPLAY_DATE_FORMAT.format(new Date(before + 5 * 60 * 1000));
    String turned = DateUtils.DISPLAY_DATE_FORMAT.format(new Date(after + 5 * 60 * 1000));
    // The field is filled only after the server accepts the time, asynchronously, so the test
    // waits for either text before asserting.
    AppTestSupport.waitFor(() -> expected.equals(startTime.getText().toString())
        || turned.equals(startTime.getText().toString()));
    // The actual text is the failure message, so a mismatch shows what the form displayed.
    assertTrue(startTime.getText().toString(), expected.equals(startTime.getText().toString())
        || turned.equals(startTime.getText().toString()));
    // Accepting the time also closes the picker dialog.
    assertFalse(picker.isShowing());
  }
}
