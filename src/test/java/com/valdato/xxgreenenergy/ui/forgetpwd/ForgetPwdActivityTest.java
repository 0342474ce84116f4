package com.valdato.xxgreenenergy.ui.forgetpwd;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.widget.validatedialog.SlideCaptcha;
import com.valdato.xxgreenenergy.widget.validatedialog.ValidateDialog;
import com.valdato.zhcxlibrary.utils.SPUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password with the slide captcha (type 3) and the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  private static ShadowActivity.IntentForResult askCode(ForgetPwdActivity activity, String phone) {
    ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
    activity.findViewById(R.id.tvGetCode).performClick();
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  @Test
  public void codeAndNewPasswordResetTheLogin() throws InterruptedException {
    ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
    ShadowActivity.IntentForResult asked = askCode(activity, AppTestSupport.DEMO_PHONE);
    assertEquals(3, asked.intent.getIntExtra("businessType", 0));
    assertEquals(2000, shadowOf(SlideCaptcha.solve(asked.intent)).getResultCode());

    ((EditText) activity.findViewById(R.id.etCode)).setText("138000");
    ((EditText) activity.findViewById(R.id.etPassword)).setText("abc12345");
    activity.findViewById(R.id.tvConfirm).performClick();
    waitFor(activity::isFinishing);

    SPUtils stored = new SPUtils(activity, "SP_USER_INFO");
    assertEquals(AppTestSupport.DEMO_PHONE, stored.getString("LOGIN_NAME"));
    assertEquals("abc12345", stored.getString("LOGIN_PWD"));
  }

  @Test
  public void unregisteredPhoneClosesTheCaptchaWithoutACode() throws InterruptedException {
    ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
    ValidateDialog captcha = SlideCaptcha.solve(askCode(activity, "13700137000").intent);

    assertNull(shadowOf(captcha).getResultIntent());
    assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
  }
}
