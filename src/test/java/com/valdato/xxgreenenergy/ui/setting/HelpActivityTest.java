/*
 * Opens the help screen, waits until its list holds three questions from the server, lays the list
 * out, then taps the first title and checks that its answer becomes visible with the expected
 * text.
 */
package com.valdato.xxgreenenergy.ui.setting;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help: the questions come from the server, and a title opens its answer. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

  @Test
  public void questionsLoadAndATitleOpensItsAnswer() throws InterruptedException {
    HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.rvHelp);
    // Items arrive asynchronously; polling on the adapter count avoids reading an empty list.
    waitFor(() -> list.getAdapter().getItemCount() == 3);
    // Without a layout pass the RecyclerView has no view holders, and
    // findViewHolderForAdapterPosition would return null.
    layOut(list);

    View first = list.findViewHolderForAdapterPosition(0).itemView;
    // The answer view is taken before the tap so its visibility can be checked after it.
    TextView answer = first.findViewById(R.id.tv_content);
    first.findViewById(R.id.llyt_title).performClick();

    assertEquals(View.VISIBLE, answer.getVisibility());
    assertEquals("在首页点击扫码，扫描充电桩上的二维码，选择充电枪并输入金额后开始充电。", answer.getText().toString());
  }
}
