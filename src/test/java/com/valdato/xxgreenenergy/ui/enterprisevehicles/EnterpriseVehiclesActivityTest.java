/*
 * Logs in as an enterprise employee and follows a vehicle to the stations it may charge at, then
 * unfolds a station to show its piles. A personal user instead gets a toast asking them to switch
 * to the enterprise. Each list fills after setup returns, so the test waits on the adapter's item
 * count and calls layOut before looking up a view holder. The vehicle row's click starts
 * AvailablePowerStationsActivity with the vehicle's uuid, and that intent builds the stations
 * screen.
 */
package com.valdato.xxgreenenergy.ui.enterprisevehicles;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.EnterpriseVehiclePie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Enterprise vehicles: an employee's vehicles, and the stations and piles each may charge at. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseVehiclesActivityTest {

  @After
  public void signOut() {
    AppTestSupport.signOut();
  }

  @Test
  public void aVehicleOpensItsStationsAndAStationUnfoldsItsPiles() throws InterruptedException {
    // the stand-in's employee of 示例物流 (corp 2001): veh-1 may charge at st-001 and st-002
    AppTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800138005");
    EnterpriseVehiclesActivity vehicles = Robolectric.buildActivity(EnterpriseVehiclesActivity.class).setup().get();
    RecyclerView list = vehicles.findViewById(R.id.rvTask);
    // This employee must have two vehicles, and position 0 must be plate 湘A8D001 with uuid veh-1.
    AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
    layOut(list);
    View first = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("湘A8D001", ((TextView) first.findViewById(R.id.tvPlateNumber)).getText().toString());
    first.performClick();

    Intent toStations = shadowOf(vehicles).getNextStartedActivity();
    assertEquals("veh-1", toStations.getStringExtra("uuid"));
    AvailablePowerStationsActivity stations =
        Robolectric.buildActivity(AvailablePowerStationsActivity.class, toStations).setup().get();
    RecyclerView tree = stations.findViewById(R.id.rvTask);
    AppTestSupport.waitFor(() -> tree.getAdapter().getItemCount() == 2);
    layOut(tree);
    // Clicking the station row unfolds it and changes its layout, so the list is laid out again
    // before its nested pile list is read.
    tree.findViewHolderForAdapterPosition(0).itemView.performClick();
    layOut(tree);
    RecyclerView piles = tree.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvPie);
    // The nested list must be visible once the station is unfolded. Its first pile is read from
    // the adapter's data, not from a view.
    assertEquals(View.VISIBLE, piles.getVisibility());
    assertEquals("1号直流桩", ((EnterpriseVehiclePie) ((BaseQuickAdapter<?, ?>) piles.getAdapter()).getItem(0)).getName());
  }

  @Test
  public void aPersonalUserIsToldToSwitchToTheEnterprise() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    Robolectric.buildActivity(EnterpriseVehiclesActivity.class).setup();
    // The toast comes only after loading, so the test waits for any toast to appear before
    // comparing its text.
    AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("当前为个人用户，请切换到企业", ShadowToast.getTextOfLatestToast());
  }
}
