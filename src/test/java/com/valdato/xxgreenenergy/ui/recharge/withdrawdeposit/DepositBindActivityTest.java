package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 绑定支付宝 (its only entry, WithdrawActivity, is hidden): the confirmed account is bound for withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class DepositBindActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void confirmedAlipayAccountIsBound() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    DepositBindActivity activity = Robolectric.buildActivity(DepositBindActivity.class).setup().get();
    assertFalse(activity.findViewById(R.id.Button).isEnabled());
    ((EditText) activity.findViewById(R.id.edAccount)).setText("13800138000");
    ((EditText) activity.findViewById(R.id.edName)).setText("张三");

    activity.findViewById(R.id.Button).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.text_positive).performClick();
    waitFor(activity::isFinishing);
    assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
  }
}
