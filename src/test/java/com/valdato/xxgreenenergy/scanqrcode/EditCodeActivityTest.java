/*
 * Types a pile code into EditCodeActivity, presses confirm and checks what follows. A known pile
 * opens the charge screen chosen by the signed-in user's enterprises, with the looked-up pile in
 * the intent. An unknown code leaves a refusal toast. The lookup finishes asynchronously, so each
 * test waits for the started intent or the toast before asserting.
 */
package com.valdato.xxgreenenergy.scanqrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.NewPilelistBean;
import com.valdato.xxgreenenergy.ui.scancharger.ScanChargerPurelyPersonalActivity;
import com.valdato.xxgreenenergy.ui.scancharger.ScanCompanyPersonActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Typing a pile code: the pile is looked up and the user's enterprises pick the charge screen. */
@RunWith(RobolectricTestRunner.class)
public class EditCodeActivityTest {

  @After
  public void tearDown() {
    // Signs out after each test so the next one starts from its own login, or from none.
    AppTestSupport.signOut();
  }

  @Test
  public void typedCodeOfAnEnterpriseUserOpensTheChargeScreenAsPerson() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // setup() takes the activity through create, start and resume, so its views exist and accept
    // clicks.
    EditCodeActivity activity = Robolectric.buildActivity(EditCodeActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.et_edit)).setText("ST001-02");
    activity.findViewById(R.id.tv_confirm).performClick();
    // The intent is kept outside the lambda, since getNextStartedActivity removes it from the
    // queue and a second call would return null.
    Intent[] next = new Intent[1];
    AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

    // the demo user belongs to an enterprise but charges as a person (corp -1)
    assertEquals(ScanCompanyPersonActivity.class.getName(), next[0].getComponent().getClassName());
    // This user's charge screen is opened with the type extra set to 0.
    assertEquals(0, next[0].getIntExtra("type", -1));
    // The typed code was ST001-02; the intent carries the pile found for it, whose uuid is
    // pile-001-02.
    assertEquals("pile-001-02", ((NewPilelistBean) next[0].getSerializableExtra("NewPile")).getUuid());
  }

  @Test
  public void typedCodeOfAUserWithNoEnterpriseOpensThePersonalChargeScreen() throws InterruptedException {
    // This number's account has no enterprise, so the personal charge screen is expected instead.
    AppTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800138066");
    EditCodeActivity activity = Robolectric.buildActivity(EditCodeActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.et_edit)).setText("ST002-01");
    activity.findViewById(R.id.tv_confirm).performClick();
    Intent[] next = new Intent[1];
    AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

    assertEquals(ScanChargerPurelyPersonalActivity.class.getName(), next[0].getComponent().getClassName());
  }

  @Test
  public void unknownCodeIsRefused() throws InterruptedException {
    // The test runs without signing in and expects only the lookup failure toast.
    EditCodeActivity activity = Robolectric.buildActivity(EditCodeActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.et_edit)).setText("NO-SUCH-PILE");
    activity.findViewById(R.id.tv_confirm).performClick();
    AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

    assertEquals("桩信息获取失败，请重试！", ShadowToast.getTextOfLatestToast());
  }
}
