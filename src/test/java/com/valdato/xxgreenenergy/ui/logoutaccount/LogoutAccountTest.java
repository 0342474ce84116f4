package com.valdato.xxgreenenergy.ui.logoutaccount;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.manager.UserLoginManager;
import com.valdato.xxgreenenergy.ui.main.MainActivity;
import com.valdato.xxgreenenergy.ui.register.RegisterActivity;
import com.valdato.xxgreenenergy.widget.validatedialog.SlideCaptcha;
import com.valdato.xxgreenenergy.widget.validatedialog.ValidateDialog;
import com.valdato.zhcxlibrary.utils.SPUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Account cancellation: verify the phone with the slide captcha and the SMS code, then the
 * server either removes the account or refuses with a reason (code 100).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutAccountTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  /** From the cancellation notice to the verify page, the code sent and the form submitted. */
  private static LogoutResultActivity cancelWithCode(String code) throws InterruptedException {
    LogoutActivity notice = Robolectric.buildActivity(LogoutActivity.class).setup().get();
    notice.findViewById(R.id.tvNext).performClick();
    assertTrue(notice.isFinishing());
    LogoutVerifyActivity verify = Robolectric.buildActivity(LogoutVerifyActivity.class,
        shadowOf(notice).getNextStartedActivity()).setup().get();

    verify.findViewById(R.id.tvGetCode).performClick();
    ShadowActivity.IntentForResult asked = shadowOf(verify).getNextStartedActivityForResult();
    assertEquals(5, asked.intent.getIntExtra("businessType", 0));
    ValidateDialog captcha = SlideCaptcha.solve(asked.intent);
    assertEquals(2000, shadowOf(captcha).getResultCode());
    shadowOf(verify).receiveResult(asked.intent, 2000, shadowOf(captcha).getResultIntent());
    waitFor(() -> !verify.findViewById(R.id.tvGetCode).isEnabled());
    assertEquals("60秒", ((TextView) verify.findViewById(R.id.tvGetCode)).getText().toString());

    ((EditText) verify.findViewById(R.id.etCode)).setText(code);
    verify.findViewById(R.id.tvSubmit).performClick();
    waitFor(verify::isFinishing);
    return Robolectric.buildActivity(LogoutResultActivity.class,
        shadowOf(verify).getNextStartedActivity()).setup().get();
  }

  @Test
  public void newlyRegisteredUserCancelsTheAccount() throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    ((EditText) register.findViewById(R.id.etPhone)).setText("13900139000");
    register.findViewById(R.id.tvGetCode).performClick();
    ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
    assertEquals(2000, shadowOf(SlideCaptcha.solve(asked.intent)).getResultCode());
    // the stand-in's SMS code is the phone's last six digits
    ((EditText) register.findViewById(R.id.etCode)).setText("139000");
    ((EditText) register.findViewById(R.id.etPassword)).setText("abc12345");
    ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(true);
    register.findViewById(R.id.tvRegister).performClick();
    waitFor(register::isFinishing);
    assertEquals("13900139000", new SPUtils(app, "SP_USER_INFO").getString("LOGIN_NAME"));

    UserLoginManager.Companion.getInstance().getLogin(app, "13900139000", "abc12345");
    waitFor(() -> !new SPUtils(app).getString("USER_ID").isEmpty());
    LogoutResultActivity result = cancelWithCode("139000");

    assertEquals("注销成功", ((TextView) result.findViewById(R.id.tvResult)).getText().toString());
    assertEquals("", new SPUtils(app).getString("USER_ID"));
    assertEquals("", new SPUtils(app, "SP_USER_INFO").getString("LOGIN_NAME"));
    result.findViewById(R.id.tvFinish).performClick();
    assertEquals(MainActivity.class.getName(),
        shadowOf(result).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void balanceLeftOnTheAccountRefusesCancellation() throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    AppTestSupport.logIn(app);
    new SPUtils(app, "SP_USER_INFO").putString("LOGIN_NAME", AppTestSupport.DEMO_PHONE);

    LogoutResultActivity result = cancelWithCode("138000");

    assertEquals("账号注销失败！", ((TextView) result.findViewById(R.id.tvResult)).getText().toString());
    assertTrue(((TextView) result.findViewById(R.id.tvResultMsg)).getText().toString().startsWith("账户余额200.00元"));
    assertEquals("10001", new SPUtils(app).getString("USER_ID"));
    result.findViewById(R.id.tvFinish).performClick();
    assertTrue(result.isFinishing());
  }
}
