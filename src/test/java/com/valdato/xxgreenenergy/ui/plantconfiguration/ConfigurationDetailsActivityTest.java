/*
 * Builds a PlanConfig in memory with one vehicle and one staff member and hands it to
 * ConfigurationDetailsActivity as a Parcelable extra. The test then reads the first row on each
 * ViewPager page. firstRow takes the page's fragment from the pager's FragmentStatePagerAdapter,
 * lays out its rvVehPer list and returns the tvVehiclePersonnel text of row 0.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.CardVehicleListBean;
import com.valdato.xxgreenenergy.entity.PlanConfig;
import com.valdato.xxgreenenergy.entity.StationPersonListBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A charging plan's detail: its vehicles on the first tab, its charging staff on the second. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationDetailsActivityTest {

  @Test
  public void tabsListThePlansVehiclesAndStaff() {
    CardVehicleListBean car = new CardVehicleListBean();
    car.setPlatenumber("粤B12345");
    car.setVehicleCode("7");
    StationPersonListBean person = new StationPersonListBean();
    person.setEmployeeName("张三");
    PlanConfig plan = new PlanConfig();
    plan.setName("夜间方案");
    plan.setCardVehicleList(new ArrayList<>(List.of(car)));
    plan.setStationPersonList(new ArrayList<>(List.of(person)));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigurationDetailsActivity.class)
        .putExtra("PlanConfig", (android.os.Parcelable) plan);
    ConfigurationDetailsActivity activity =
        Robolectric.buildActivity(ConfigurationDetailsActivity.class, intent).setup().get();

    ViewPager pager = activity.findViewById(R.id.vpContent);
    // The vehicle row joins plate number and vehicle code as plate(code): 粤B12345 and 7 give
    // 粤B12345(7).
    assertEquals("粤B12345(7)", firstRow(pager, 0));
    // The switch is made without animation, and the main looper is idled, so the second page's
    // fragment has built its view before firstRow reads it.
    pager.setCurrentItem(1, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("张三", firstRow(pager, 1));
  }

  private static String firstRow(ViewPager pager, int page) {
    // requireView throws IllegalStateException if the fragment it is called on has no view yet.
    View pageView = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
        .getItem(page).requireView();
    RecyclerView list = pageView.findViewById(R.id.rvVehPer);
    // Laying out the list binds its rows; without this, findViewHolderForAdapterPosition(0) would
    // return null.
    layOut(list);
    return ((TextView) list.findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.tvVehiclePersonnel)).getText().toString();
  }
}
