/*
 * Tests password sign-in and the token refresh built on it. logIn drives LoginActivity past the
 * refused one-key page to the phone and password form, then waits until the activity finishes. The
 * first test reads the tokens and profile written to SPUtils and the Authorization header placed
 * in OkGo's common headers. The second replaces that header with a bad token and checks that a
 * plain OkGo request still succeeds while a different access token is stored. signOutOfOkGo clears
 * this shared state after each test.
 */
package com.valdato.xxgreenenergy.ui.login;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.EditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.zhcxlibrary.utils.SPUtils;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing in, after the one-key page's refusal, with phone and password through the backend stand-in (the demo user 13800138000;
 * it takes any non-empty password), and the token refresh that later calls rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  @After
  public void signOutOfOkGo() {
    AppTestSupport.signOut();
  }

  /**
   * Shared by both tests; it returns the activity once the activity is finishing after the login
   * click.
   */
  private static LoginActivity logIn() throws InterruptedException {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // the one-key page is configured (it locks the screen to portrait); the service refuses and
    // the phone + password form stays
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, login.getRequestedOrientation());
    assertFalse(login.isFinishing());
    ((EditText) login.findViewById(R.id.etPhone)).setText("13800138000");
    ((EditText) login.findViewById(R.id.etPassword)).setText("123456a");
    login.findViewById(R.id.tvLogin).performClick();
    // The request completes asynchronously, so the test polls until the activity finishes instead
    // of asserting right after the click.
    waitFor(login::isFinishing);
    return login;
  }

  @Test
  public void passwordLoginStoresTheTokenAndProfileTheAppReads() throws InterruptedException {
    LoginActivity login = logIn();

    assertTrue(login.isFinishing());
    SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
    // These are the values the app reads later: user id, corp id, token type and both tokens, all
    // in the default SPUtils store.
    assertEquals("10001", sp.getString("USER_ID"));
    assertEquals("-1", sp.getString("USER_CORPID"));
    assertEquals("bearer", sp.getString("TOKEN_TYPE"));
    assertFalse(sp.getString("ACCESS_TOKEN").isEmpty());
    assertFalse(sp.getString("REFRESH_TOKEN").isEmpty());
    String authorization = null;
    // Common headers are scanned by key, and the Authorization value must be the token type, a
    // space, and the access token, for example "bearer " plus the saved token.
    for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().entrySet()) {
      if (header.getKey().equals("Authorization")) authorization = header.getValue();
    }
    assertEquals("bearer " + sp.getString("ACCESS_TOKEN"), authorization);
    // The login name is kept in the separate SP_USER_INFO store, not in the default one.
    assertEquals("13800138000", new SPUtils(login, "SP_USER_INFO").getString("LOGIN_NAME"));
  }

  @Test
  public void callRefusedWith401GetsANewTokenAndIsRetried() throws InterruptedException {
    logIn();
    SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
    // Kept so the test can later prove that the refresh stored a different token.
    String issued = sp.getString("ACCESS_TOKEN");
    HttpHeaders stale = new HttpHeaders();
    stale.put("Authorization", "bearer no-longer-valid");
    // Overwrites the shared Authorization header with an invalid token, so the next call is
    // refused.
    OkGo.getInstance().addCommonHeaders(stale);

    // A one-element array lets the anonymous callback write the body, and waitFor then polls that
    // array.
    String[] body = {null};
    // The call goes straight through OkGo and not through any screen, so any recovery from the
    // refusal comes from the shared client's handling.
    OkGo.<String>get("http://auth.evcharge.example/uaa/user")
        .execute(
            new StringCallback() {
              @Override
              public void onSuccess(Response<String> response) {
                body[0] = response.body();
              }
            });
    waitFor(() -> body[0] != null);

    // The body names the signed-in user, which shows that the retried call ran with a working
    // token.
    assertTrue(body[0].contains("13800138000"));
    assertFalse(sp.getString("ACCESS_TOKEN").isEmpty());
    assertFalse(issued.equals(sp.getString("ACCESS_TOKEN")));
  }
}
