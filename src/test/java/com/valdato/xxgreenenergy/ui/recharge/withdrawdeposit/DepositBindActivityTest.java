/*
 * Binds an Alipay account starting from WithdrawActivity, whose channel list offers a bind entry
 * while no account is bound. The withdraw screen is kept through an ActivityController, not only
 * its activity, while DepositBindActivity runs. It has to stay alive to receive the event and
 * redraw its channel with the bound name and account. It is destroyed at the end so it leaves the
 * event bus before the next test.
 */
package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit;

import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 绑定支付宝 from the (hidden) withdraw screen: the confirmed account is bound and the withdraw
 * screen, told by event 17477, shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositBindActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void confirmedAlipayAccountIsBoundAndShownOnTheWithdrawScreen() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    ActivityController<WithdrawActivity> withdraw =
        Robolectric.buildActivity(WithdrawActivity.class).setup();
    View channels = withdraw.get().findViewById(R.id.rvWithdrawChannel);
    // The channels load asynchronously; layOut runs inside the wait so newly arrived rows are laid
    // out before findText searches them.
    waitFor(() -> { layOut(channels); return findText(channels, "请绑定您的账号") != null; });
    findText(channels, "请绑定您的账号").performClick();
    // The bind entry starts DepositBindActivity, built next from this intent.
    Intent bind = shadowOf(withdraw.get()).getNextStartedActivity();

    DepositBindActivity activity = Robolectric.buildActivity(DepositBindActivity.class, bind).setup().get();
    // With both fields empty, the bind button starts disabled.
    assertFalse(activity.findViewById(R.id.Button).isEnabled());
    ((EditText) activity.findViewById(R.id.edAccount)).setText("13800138000");
    ((EditText) activity.findViewById(R.id.edName)).setText("张三");

    activity.findViewById(R.id.Button).performClick();
    // The bind click opens a confirmation dialog; only pressing text_positive sends the binding,
    // after which the screen finishes with a toast.
    ShadowDialog.getLatestDialog().findViewById(R.id.text_positive).performClick();
    waitFor(activity::isFinishing);
    assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    // The redrawn channel shows the name and the account separated by one space.
    waitFor(() -> { layOut(channels); return findText(channels, "张三 13800138000") != null; });
    assertNotNull(findText(channels, "张三 13800138000"));
    withdraw.destroy(); // it leaves the event bus
  }
}
