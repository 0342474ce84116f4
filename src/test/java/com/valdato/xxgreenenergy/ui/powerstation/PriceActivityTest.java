/*
 * Builds PriceActivity straight from intent extras in two ways: from an order's detail with a loss
 * percentage, and from a station's detail with a list of rate schemes. The first test checks the
 * formula row, and the second checks how a single electricity rate becomes one price row.
 */
package com.valdato.xxgreenenergy.ui.powerstation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.ChargemanageScheme;
import com.valdato.xxgreenenergy.entity.OrderPriceBean;
import java.util.ArrayList;
import java.util.List;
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

  @Test
  public void stationWithOnlyAnElectricityRateShowsItWithNoServiceFee() {
    ChargemanageScheme electricity = new ChargemanageScheme();
    // Rate item 2 is the electricity rate here, and no service-fee scheme is given alongside it.
    electricity.setRateItem("2");
    electricity.setRateStartInterval("00:00");
    electricity.setRateEndInterval("23:59");
    electricity.setRateValue("1.2");
    // The ArrayList resolves to putExtra's Serializable overload, which is how key_list is passed.
    ArrayList<ChargemanageScheme> rates = new ArrayList<>(List.of(electricity));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceActivity.class)
        .putExtra("from", "stationdetail").putExtra("key_list", rates);
    PriceActivity activity = Robolectric.buildActivity(PriceActivity.class, intent).setup().get();

    List<?> rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rvMinewall)).getAdapter()).getData();
    // One all-day scheme gives one row. The electricity money keeps the text 1.2, and with no
    // service scheme the service money is the text 0.
    assertEquals(1, rows.size());
    assertEquals("1.2", ((OrderPriceBean) rows.get(0)).getElectricMoney());
    assertEquals("0", ((OrderPriceBean) rows.get(0)).getServiceMoney());
  }
}
