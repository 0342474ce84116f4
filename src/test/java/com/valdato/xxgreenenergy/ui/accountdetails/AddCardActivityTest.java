/*
 * Drives the add-card screen under a signed-in session. fill logs in, enters holder name, bank and
 * card number, and taps submit, and each test then waits for what the card check produces. A
 * number the check accepts finishes the screen with result code 99 and a success toast. A number
 * it rejects leaves the screen open and shows an error toast. tearDown signs out after every test,
 * so each one starts from its own login.
 */
package com.valdato.xxgreenenergy.ui.accountdetails;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 添加银行卡: the number is checked with the card service before the card is saved. */
@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  /**
   * Logs in before building the activity so the submission runs under a signed-in session. The
   * check answers after the click returns, so callers wait on its effect rather than asserting
   * straight away.
   */
  private static AddCardActivity fill(String number) throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.edit_username)).setText("张三");
    ((EditText) activity.findViewById(R.id.edit_bankname)).setText("招商银行");
    ((EditText) activity.findViewById(R.id.edit_cardnumber)).setText(number);
    activity.findViewById(R.id.txt_submit).performClick();
    return activity;
  }

  @Test
  public void checkedCardIsSavedAndReported() throws InterruptedException {
    AddCardActivity activity = fill("6225880137706868");
    waitFor(activity::isFinishing);
    assertEquals(99, shadowOf(activity).getResultCode());
    assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void numberTheCardServiceRejectsIsNotSaved() throws InterruptedException {
    // Differs from the accepted number only in its last digit and uses the same other fields, so
    // the rejection comes from the number alone.
    AddCardActivity activity = fill("6225880137706869");
    waitFor(() -> "请输入正确的银行卡卡号".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("请输入正确的银行卡卡号", ShadowToast.getTextOfLatestToast());
    assertEquals(false, activity.isFinishing());
  }
}
