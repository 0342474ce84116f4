/*
 * Follows a first run in which the user only browses. The startup page's agreement dialog has a
 * browse button that starts NewsActivity, and the news loads while the agreement flag in
 * SP_USER_INFO stays false. Tapping the bar text on the news page shows the agreement dialog
 * again, and accepting it starts MainActivity and sets the flag. agreementOn finds that dialog by
 * its fragment tag on either activity.
 */
package com.valdato.xxgreenenergy.ui.main.home;

import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.main.MainActivity;
import com.valdato.xxgreenenergy.ui.startuppage.StartupPageActivity;
import com.valdato.zhcxlibrary.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First run, browse only: the news without the agreement, until it is accepted from the bar. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

  @Test
  public void browsingOnlyShowsTheNewsUntilTheAgreementIsAccepted() throws Exception {
    StartupPageActivity startup = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
    // The startup page has added the agreement dialog by the end of setup, so it can be fetched
    // right away.
    agreementOn(startup).getDialog().findViewById(R.id.tvRead).performClick(); // 仅浏览
    Intent browse = shadowOf(startup).getNextStartedActivity();
    assertEquals(NewsActivity.class.getName(), browse.getComponent().getClassName());

    NewsActivity news = Robolectric.buildActivity(NewsActivity.class, browse).setup().get();
    // The news loads asynchronously, so its headline text is polled for across the whole window.
    waitFor(() -> findText(news.getWindow().getDecorView(), "岳麓山脚充电站正式投运") != null);
    assertNotNull(findText(news.getWindow().getDecorView(), "岳麓山脚充电站正式投运"));
    SPUtils userInfo = new SPUtils(news, "SP_USER_INFO");
    // false is also the default, so this check holds whether the key was written as false or never
    // written.
    assertFalse(userInfo.getBoolean("agreement", false));

    findText(news.getWindow().getDecorView(), "关闭浏览模式").performClick();
    // The dialog fragment is added only after the main looper runs.
    shadowOf(Looper.getMainLooper()).idle();
    agreementOn(news).getDialog().findViewById(R.id.tvLite).performClick();
    Intent[] next = new Intent[1];
    // MainActivity may be started after asynchronous work, so the next started Intent is polled
    // for and kept in a one-element array for the checks.
    waitFor(() -> (next[0] = shadowOf(news).getNextStartedActivity()) != null);
    assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    assertTrue(userInfo.getBoolean("agreement", false));
  }

  /**
   * Returns null when no fragment with that tag is added to the activity.
   */
  private static DialogFragment agreementOn(FragmentActivity activity) {
    return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AgreementDialog");
  }
}
