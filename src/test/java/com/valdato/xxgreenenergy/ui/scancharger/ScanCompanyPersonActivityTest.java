/*
 * Opens the charge screen with type 0 for a one-gun pile, where flContent holds
 * ScanPersonFragment. It then switches company through SwitchCompaniesActivity, handing back
 * result code 10018 with corpId 2001. The activity must swap ScanCompanyFragment into flContent.
 * The swap happens asynchronously, hence the wait before the final assertion.
 */
package com.valdato.xxgreenenergy.ui.scancharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.GunlistBean;
import com.valdato.xxgreenenergy.entity.NewPilelistBean;
import com.valdato.xxgreenenergy.ui.main.mine.SwitchCompaniesActivity;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charge screen follows the company the user switches to: an enterprise swaps in enterprise charging. */
@RunWith(RobolectricTestRunner.class)
public class ScanCompanyPersonActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void switchingToAnEnterpriseShowsEnterpriseCharging() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    GunlistBean gun = new GunlistBean();
    gun.setSequence("1");
    NewPilelistBean pile = new NewPilelistBean();
    pile.setUuid("pile-001-02");
    pile.setOutputModel("1");
    pile.setGunCount(1);
    pile.setGunlist(Collections.singletonList(gun));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCompanyPersonActivity.class)
        .putExtra("type", 0).putExtra("NewPile", pile);
    ScanCompanyPersonActivity activity = Robolectric.buildActivity(ScanCompanyPersonActivity.class, intent).setup().get();
    // Type 0 starts with the personal fragment.
    assertTrue(shown(activity) instanceof ScanPersonFragment);

    activity.findViewById(R.id.rlSwitchCompany).performClick();
    Intent switchCompany = shadowOf(activity).getNextStartedActivity();
    assertEquals(SwitchCompaniesActivity.class.getName(), switchCompany.getComponent().getClassName());
    // Delivers the company pick by hand, with the corpId extra the activity reads to switch.
    shadowOf(activity).receiveResult(switchCompany, 10018, new Intent().putExtra("corpId", "2001"));
    AppTestSupport.waitFor(() -> shown(activity) instanceof ScanCompanyFragment);

    assertTrue(shown(activity) instanceof ScanCompanyFragment);
  }

  /**
   * Returns whatever fragment currently sits in flContent, or null if there is none.
   */
  private static Object shown(ScanCompanyPersonActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
  }
}
