/*
 * Grants location permissions, opens SearchPowerStationActivity and watches the adapter's data as
 * it loads, filters by keyword and reloads. The test then taps the address line, runs
 * SearchStationActivity from the recorded for-result intent and picks the first place found for a
 * search text. Finally it feeds that activity's result code and intent back into the first
 * activity.
 */
package com.valdato.xxgreenenergy.ui.powerstation;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.ChargingPileBean;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Station search: a keyword narrows the stations; a place picked in SearchStationActivity re-centres them. */
@RunWith(RobolectricTestRunner.class)
public class SearchPowerStationActivityTest {

  @Test
  public void keywordNarrowsAndPickedPlaceRecentres() throws InterruptedException {
    // Permissions are granted before the activity is built, so it finds them already granted when
    // it starts.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    SearchPowerStationActivity activity = Robolectric.buildActivity(SearchPowerStationActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.rvPowerStation);
    List<?> stations = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    waitFor(() -> stations.size() == 3);
    assertEquals("五一广场充电站", ((ChargingPileBean) stations.get(0)).getName());
    EditText keyword = activity.findViewById(R.id.editKeyWord);
    keyword.setText("岳麓");
    // Typing 岳麓 leaves the single station 岳麓山脚充电站, and clearing the text brings back all three.
    waitFor(() -> stations.size() == 1);
    assertEquals("岳麓山脚充电站", ((ChargingPileBean) stations.get(0)).getName());
    keyword.setText("");
    waitFor(() -> stations.size() == 3);

    activity.findViewById(R.id.lineSearchLine).performClick();
    // The address line starts SearchStationActivity for a result. Its intent is kept so the result
    // can be returned to the same request later.
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    SearchStationActivity places = Robolectric.buildActivity(SearchStationActivity.class, pick.intent).setup().get();
    ((EditText) places.findViewById(R.id.etSearch)).setText("梅溪湖");
    RecyclerView found = places.findViewById(R.id.rvSearchStation);
    waitFor(() -> found.getAdapter().getItemCount() > 0);
    found.measure(0, 0);
    found.layout(0, 0, 1080, 1920);
    found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llSelectedLocation).performClick();
    // Picking a place sets result code 10011, which is passed back to the first activity below.
    assertEquals(10011, shadowOf(places).getResultCode());

    // receiveResult delivers the picked place to the first activity's onActivityResult for the
    // original request.
    shadowOf(activity).receiveResult(pick.intent, 10011, shadowOf(places).getResultIntent());
    assertEquals("梅溪湖国际文化艺术中心", ((TextView) activity.findViewById(R.id.tvStationAddress)).getText().toString());
    // Once centred on the picked place, the list reloads to three stations, now led by 岳麓山脚充电站.
    waitFor(() -> stations.size() == 3 && "岳麓山脚充电站".equals(((ChargingPileBean) stations.get(0)).getName()));
    assertEquals("岳麓山脚充电站", ((ChargingPileBean) stations.get(0)).getName());
  }
}
