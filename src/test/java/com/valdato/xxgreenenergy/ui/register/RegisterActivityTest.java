/*
 * Fills the registration form with phone, code and password and checks the two refusals that
 * happen before registering. An all-digit password is refused first. A letters-and-digits password
 * is then refused while the agreement is not accepted, and the screen stays open.
 */
package com.valdato.xxgreenenergy.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import com.valdato.xxgreenenergy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering asks for a letters-and-digits password and the accepted agreement first. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

  @Test
  public void registerWaitsForTheAgreement() {
    RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.etPhone)).setText("13900139000");
    ((EditText) activity.findViewById(R.id.etCode)).setText("139000");
    ((EditText) activity.findViewById(R.id.etPassword)).setText("12345678");
    activity.findViewById(R.id.tvRegister).performClick();
    // 12345678 is all digits, so the password check refuses it before the agreement is looked at.
    assertEquals("密码不能全部为数字", ShadowToast.getTextOfLatestToast());

    ((EditText) activity.findViewById(R.id.etPassword)).setText("abc12345");
    activity.findViewById(R.id.tvRegister).performClick();

    assertEquals("请同意用户服务协议及隐私政策", ShadowToast.getTextOfLatestToast());
    // The screen staying open shows that registration did not go ahead.
    assertFalse(activity.isFinishing());
  }
}
