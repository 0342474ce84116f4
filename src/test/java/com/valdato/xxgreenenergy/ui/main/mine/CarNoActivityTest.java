package com.valdato.xxgreenenergy.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a car: the province of the plate is picked from the popup grid. */
@RunWith(RobolectricTestRunner.class)
public class CarNoActivityTest {

  @Test
  public void pickedProvinceFillsThePlateAndClosesThePopup() {
    CarNoActivity activity = Robolectric.buildActivity(CarNoActivity.class).setup().get();
    TextView province = activity.findViewById(R.id.tvProvince);
    province.performClick();

    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    RecyclerView grid = popup.getContentView().findViewById(R.id.recycleview);
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    grid.layout(0, 0, 1080, grid.getMeasuredHeight());
    // 31 provinces in rows of 7: "粤" is the 25th
    View guangdong = grid.findViewHolderForAdapterPosition(24).itemView;
    assertEquals("粤", ((TextView) guangdong.findViewById(R.id.tv)).getText().toString());
    guangdong.findViewById(R.id.root).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("粤", province.getText().toString());
    assertFalse(popup.isShowing());
  }
}
