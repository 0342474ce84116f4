/*
 * Starts SwitchCompaniesActivity twice, first with "type" 1 and then with no extras, and picks a
 * row each time through pick. Each run saves the choice under USER_CORPID in SPUtils, and the test
 * reads it back after each one. Only the type 1 run is checked for a result code and a "corpId"
 * extra; the second run is checked only for closing and for the saved value.
 */
package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.zhcxlibrary.utils.SPUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switching between the personal account and an enterprise of the user. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCompaniesActivityTest {

  @After
  public void signOut() {
    AppTestSupport.signOut();
  }

  @Test
  public void scanScreensGetThePickedCorpAndTheMineTabJustSwitches() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // Reads the same preferences the activity writes to, after each pick.
    SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());

    // type 1, as the scan screens start it: the enterprise (row 1, after 个人用户) comes back as 10018
    Intent fromScan = new Intent(RuntimeEnvironment.getApplication(), SwitchCompaniesActivity.class).putExtra("type", 1);
    SwitchCompaniesActivity scan = Robolectric.buildActivity(SwitchCompaniesActivity.class, fromScan).setup().get();
    pick(scan, 1);
    AppTestSupport.waitFor(scan::isFinishing);
    // The type 1 run returns result code 10018 with the picked enterprise's id.
    assertEquals(10018, shadowOf(scan).getResultCode());
    assertEquals("2001", shadowOf(scan).getResultIntent().getStringExtra("corpId"));
    assertEquals("2001", sp.getString("USER_CORPID"));

    // type 0, as the Mine tab starts it: back to 个人用户, stored, and the screen closes
    SwitchCompaniesActivity mine = Robolectric.buildActivity(SwitchCompaniesActivity.class).setup().get();
    pick(mine, 0);
    AppTestSupport.waitFor(mine::isFinishing);
    assertTrue(mine.isFinishing());
    // Choosing 个人用户 saves "-1" in place of an enterprise id.
    assertEquals("-1", sp.getString("USER_CORPID"));
  }

  private static void pick(SwitchCompaniesActivity activity, int row) throws InterruptedException {
    RecyclerView list = activity.findViewById(R.id.rvCompanies);
    // The companies load asynchronously; two rows are 个人用户 and the single enterprise, and they
    // must be in before layout, or the holder lookup returns null.
    AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
    layOut(list);
    list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rlSwitch).performClick();
  }
}
