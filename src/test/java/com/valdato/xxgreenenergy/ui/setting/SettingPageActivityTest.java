/*
 * Covers the settings screen. Confirming sign-out empties USER_ID and starts MainActivity. Each
 * row starts its own screen with the right extras. The update badge and offer lead to a downloaded
 * APK, and the hotline row opens the dialer once its dialog is confirmed. nextScreen pops the
 * latest started intent off the activity's shadow queue, so each call must follow the tap it
 * checks. tearDown signs out after each test.
 */
package com.valdato.xxgreenenergy.ui.setting;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.BrowserProtocolActivity;
import com.valdato.xxgreenenergy.ui.main.MainActivity;
import com.valdato.zhcxlibrary.utils.SPUtils;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings page: its rows, the update check and download, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingPageActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void logoutClearsTheUserAndStartsMainAgain() throws InterruptedException {
    // Sign-out is tested from a signed-in state so that clearing the user can be seen.
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    SettingPageActivity activity =
        Robolectric.buildActivity(SettingPageActivity.class).setup().get();

    activity.findViewById(R.id.tvLogout).performClick();
    // Only the dialog's confirm button signs out; the tap on the row just raises the dialog.
    ShadowDialog.getLatestDialog().findViewById(R.id.linear_positive).performClick();

    // SPUtils gives an empty string for a missing key, so "" shows that USER_ID was removed or
    // blanked.
    assertEquals("", new SPUtils(activity).getString("USER_ID"));
    assertEquals(MainActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void rowsOpenTheirScreens() {
    SettingPageActivity activity =
        Robolectric.buildActivity(SettingPageActivity.class).setup().get();

    // Each row's started intent is checked right after its tap, before the next tap queues
    // another.
    activity.findViewById(R.id.llPersonage).performClick();
    assertEquals(PersonageActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    activity.findViewById(R.id.llHelp).performClick();
    assertEquals(HelpActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    activity.findViewById(R.id.rlPrivacyProtocol).performClick();
    Intent privacy = nextScreen(activity);
    assertEquals(BrowserProtocolActivity.class.getName(), privacy.getComponent().getClassName());
    // Privacy and user agreement share BrowserProtocolActivity and differ only by TYPE: 2 for
    // privacy and 1 for the agreement, with 0 as the default read when TYPE is absent.
    assertEquals(2, privacy.getIntExtra("TYPE", 0));
    activity.findViewById(R.id.rlUserAgreement).performClick();
    assertEquals(1, nextScreen(activity).getIntExtra("TYPE", 0));

    activity.findViewById(R.id.rlAbout).performClick();
    // The intent the About row started is fed to a real AboutActivity so that its version label
    // can be read.
    AboutActivity about =
        Robolectric.buildActivity(AboutActivity.class, nextScreen(activity)).setup().get();
    // Only the 版本:v prefix is checked, so the assert does not depend on the version name itself.
    assertTrue(((TextView) about.findViewById(R.id.mVersionTV)).getText().toString().startsWith("版本:v"));
  }

  @Test
  public void offeredUpdateIsDownloaded() throws InterruptedException {
    SettingPageActivity activity =
        Robolectric.buildActivity(SettingPageActivity.class).setup().get();
    // the check on opening raises the badge; the button's check offers the update
    View badge = activity.findViewById(R.id.tvNewVersion);
    // The check run when the screen opens is asynchronous; the badge shows only after its answer
    // arrives.
    waitFor(() -> badge.getVisibility() == View.VISIBLE);
    activity.findViewById(R.id.rlCheckUpdate).performClick();
    // The offer dialog appears only after the reply to the button's own check.
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    Dialog offer = ShadowDialog.getLatestDialog();
    // The offered version name shown in the dialog.
    assertEquals("v1.1", ((TextView) offer.findViewById(R.id.tv_version)).getText().toString());

    // an optional update downloads in the background
    offer.findViewById(R.id.bt_true).performClick();
    // The download lands as app-release.apk in the app's external files directory; polling on its
    // length waits for all 22 expected bytes.
    File apk = new File(activity.getExternalFilesDir(null), "app-release.apk");
    waitFor(() -> apk.length() == 22);
    assertEquals(22, apk.length());
  }

  @Test
  public void hotlineOpensTheDialerOnceConfirmed() {
    // CALL_PHONE is granted before the screen exists, so the tap is tested with the permission
    // already held.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    SettingPageActivity activity =
        Robolectric.buildActivity(SettingPageActivity.class).setup().get();

    activity.findViewById(R.id.rlCallService).performClick();
    // The dialer starts only after the confirm button is pressed.
    ShadowDialog.getLatestDialog().findViewById(R.id.linear_positive).performClick();

    Intent dial = nextScreen(activity);
    // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:(0000)12345678", dial.getDataString());
  }

  /**
   * Pops and returns the next intent the activity started, or null when none is queued.
   */
  private static Intent nextScreen(SettingPageActivity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }
}
