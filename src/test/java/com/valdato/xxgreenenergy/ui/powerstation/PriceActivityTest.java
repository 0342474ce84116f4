package com.valdato.xxgreenenergy.ui.powerstation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.valdato.xxgreenenergy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From an order's detail the price list also states how the power loss fee is reckoned. */
@RunWith(RobolectricTestRunner.class)
public class PriceActivityTest {

  @Test
  public void orderDetailShowsTheLossFormula() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceActivity.class)
        .putExtra("from", "orderdetail").putExtra("losselectricity", "5");
    PriceActivity activity = Robolectric.buildActivity(PriceActivity.class, intent).setup().get();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.llyt_formula).getVisibility());
    assertEquals("电损费=电费x5.00%", ((TextView) activity.findViewById(R.id.tvFormula)).getText().toString());
  }
}
