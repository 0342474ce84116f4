/*
 * Drives the change-password screen through its three fields and the complete button. Five bad
 * entries each raise their own toast and leave the screen open. A good entry from a signed-in user
 * closes the screen and writes the new password into the SP_USER_INFO preferences. A tap on the
 * eye icon switches the old-password field to plain text. tearDown signs out after every test so
 * that a login cannot carry into the next one.
 */
package com.valdato.xxgreenenergy.ui.setting;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.zhcxlibrary.utils.SPUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password: the checks on the new one, then the request. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  /**
   * Fills old, new and confirm, taps complete and returns the latest toast; if this submit shows
   * no toast, the text of an earlier one comes back instead.
   */
  private static String submit(ChangePwdActivity activity, String old, String pwd, String confirm) {
    ((EditText) activity.findViewById(R.id.mOldPwdCET)).setText(old);
    ((EditText) activity.findViewById(R.id.mNewPwdCET)).setText(pwd);
    ((EditText) activity.findViewById(R.id.mConfirmPwdCET)).setText(confirm);
    activity.findViewById(R.id.mCompleteTV).performClick();
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void newPasswordMustMixLettersAndDigitsAndDifferFromTheOld() {
    ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

    // The old password stays the same throughout, so each line breaks one rule: all digits, then
    // all letters, then a special character.
    assertEquals("密码不能全部为数字", submit(activity, "123456a", "12345678", "12345678"));
    assertEquals("密码不能全部为字母", submit(activity, "123456a", "abcdefgh", "abcdefgh"));
    assertEquals("密码不能包含特殊字符", submit(activity, "123456a", "abc123!@", "abc123!@"));
    // A new password equal to the old one is refused even though it mixes letters and digits.
    assertEquals("新密码与原密码不能一致", submit(activity, "123456a", "123456a", "123456a"));
    // Confirm differs from new only in its last digit, so only the match check can fail.
    assertEquals("新密码与确认密码不一致", submit(activity, "123456a", "abc12345", "abc12346"));
    // No rejection closes the screen.
    assertFalse(activity.isFinishing());
  }

  @Test
  public void acceptedChangeStoresTheNewPassword() throws InterruptedException {
    // The accepted change is made with a signed-in user.
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

    submit(activity, "123456a", "abc12345", "abc12345");
    // The reply arrives asynchronously, so the test polls until the screen finishes instead of
    // asserting at once.
    waitFor(activity::isFinishing);

    assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    // The stored login password under LOGIN_PWD now holds the new value.
    assertEquals("abc12345", new SPUtils(activity, "SP_USER_INFO").getString("LOGIN_PWD"));
  }

  @Test
  public void firstTapOnTheEyeShowsThePassword() {
    ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
    // The field starts hidden, so one tap switches it to shown text.
    activity.findViewById(R.id.mShowOldPwdIV).performClick();
    assertTrue(((EditText) activity.findViewById(R.id.mOldPwdCET)).getTransformationMethod()
        instanceof HideReturnsTransformationMethod);
  }
}
