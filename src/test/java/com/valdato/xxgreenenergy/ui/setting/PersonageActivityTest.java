package com.valdato.xxgreenenergy.ui.setting;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.PushEventMessage;
import com.valdato.xxgreenenergy.ui.logoutaccount.LogoutActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Account page: WeChat binding and unbinding, and the way to account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class PersonageActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void wechatCodeBindsAndConfirmedUnbindReleases() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    PersonageActivity activity = Robolectric.buildActivity(PersonageActivity.class).setup().get();
    TextView state = activity.findViewById(R.id.tvBindingState);
    waitFor(() -> "绑定".contentEquals(state.getText()));

    // the WeChat authorisation code arrives as event 4233
    EventBus.getDefault().post(new PushEventMessage("wx-code-1", 4233));
    waitFor(() -> "解绑".contentEquals(state.getText()));
    assertEquals("微信用户", ((TextView) activity.findViewById(R.id.tvAccount)).getText().toString());

    state.performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.linear_positive).performClick();
    waitFor(() -> "绑定".contentEquals(state.getText()));
    assertEquals("绑定", state.getText().toString());
  }

  @Test
  public void cancellationRowLeavesForLogout() {
    ActivityController<PersonageActivity> screen =
        Robolectric.buildActivity(PersonageActivity.class).setup();
    PersonageActivity activity = screen.get();

    activity.findViewById(R.id.rlChangePwd).performClick();
    assertEquals(ChangePwdActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    activity.findViewById(R.id.rlLogoutAccount).performClick();
    assertEquals(LogoutActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
    screen.destroy(); // it leaves the event bus
  }
}
