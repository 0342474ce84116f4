/*
 * Exercises the account screen. With a signed-in user it starts unbound. A tap on the state text
 * asks WeChat for a sign-in, and a SendAuth answer delivered through WXEntryActivity binds the
 * account, shown as 解绑 with 微信用户 as the account. A second tap and the dialog's confirm unbind it
 * again. fromWeChat packs a response into an Intent with the extras the SDK reads on receipt. The
 * second test checks that the change-password and cancellation rows start their screens, and that
 * the cancellation row also finishes this one.
 */
package com.valdato.xxgreenenergy.ui.setting;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.logoutaccount.LogoutActivity;
import com.valdato.xxgreenenergy.wxapi.WXEntryActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account page: WeChat binding (its answer through WXEntryActivity) and unbinding, and the way to
 * account cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonageActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void wechatAnswerBindsAndConfirmedUnbindReleases() throws InterruptedException {
    // Binding needs a signed-in user; tearDown signs out afterwards.
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    ActivityController<PersonageActivity> screen =
        Robolectric.buildActivity(PersonageActivity.class).setup();
    PersonageActivity activity = screen.get();
    TextView state = activity.findViewById(R.id.tvBindingState);
    // The binding state loads asynchronously, so the test polls for 绑定 before tapping.
    waitFor(() -> "绑定".contentEquals(state.getText()));
    // a user with nothing bound is offered the bind
    assertEquals(View.VISIBLE, activity.findViewById(R.id.llBindingWeChat).getVisibility());
    state.performClick(); // asks WeChat for a sign-in

    // WeChat answers through the app's WXEntryActivity with the auth code
    SendAuth.Resp answer = new SendAuth.Resp();
    // An OK result carrying an auth code is what a completed WeChat sign-in returns.
    answer.errCode = BaseResp.ErrCode.ERR_OK;
    answer.code = "wx-code-1";
    answer.state = "app_wx_login";
    // The answer reaches the app as an Intent built like one the WeChat client would send.
    WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(answer)).setup().get();
    // WXEntryActivity finishes itself once it has handled the answer.
    assertTrue(entry.isFinishing());
    // The bind request runs after the code is handed over, so the test polls until the label flips
    // to 解绑.
    waitFor(() -> "解绑".contentEquals(state.getText()));
    assertEquals("微信用户", ((TextView) activity.findViewById(R.id.tvAccount)).getText().toString());

    Thread.sleep(800); // the row takes one tap in 800 ms of the wall clock
    state.performClick();
    // linear_positive is the confirm button of the dialog raised by the second tap; the unbind
    // happens only once it is confirmed.
    ShadowDialog.getLatestDialog().findViewById(R.id.linear_positive).performClick();
    waitFor(() -> "绑定".contentEquals(state.getText()));
    assertEquals("绑定", state.getText().toString());
    screen.destroy(); // it leaves the event bus, where WithdrawActivity also hears 4233
  }

  /** An answer as WeChat sends it to the app: the SDK's handleIntent checks the sender and sum. */
  private static Intent fromWeChat(BaseResp answer) {
    // toBundle writes the response's fields into extras, the form the SDK reads back.
    Bundle extras = new Bundle();
    answer.toBundle(extras);
    // The content, SDK version and sender package also feed the checksum extra, so all three must
    // match the values the checksum was computed from.
    String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
    String sender = "com.tencent.mm";
    return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
        .putExtras(extras)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
        .putExtra("_mmessage_appPackage", sender)
        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, sender));
  }

  /**
   * No login here; both rows navigate without one.
   */
  @Test
  public void cancellationRowLeavesForLogout() {
    ActivityController<PersonageActivity> screen =
        Robolectric.buildActivity(PersonageActivity.class).setup();
    PersonageActivity activity = screen.get();

    // getNextStartedActivity pops the queue, so each assert sees the intent started by the tap
    // just before it.
    activity.findViewById(R.id.rlChangePwd).performClick();
    assertEquals(ChangePwdActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    activity.findViewById(R.id.rlLogoutAccount).performClick();
    assertEquals(LogoutActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // The cancellation row finishes the account screen as well as opening LogoutActivity.
    assertTrue(activity.isFinishing());
    // Destroying the screen also unregisters it from the event bus.
    screen.destroy();
  }
}
