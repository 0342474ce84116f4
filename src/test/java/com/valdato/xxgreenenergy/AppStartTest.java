package com.valdato.xxgreenenergy;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.valdato.xxgreenenergy.ui.main.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as a user does it, with Robolectric as the Android host: the manifest's
 * MAIN/LAUNCHER activity, the first run's agreement accepted, the splash and the startup ad, then
 * MainActivity's Home tab with the news and the stations the backend stand-in serves. With
 * {@code -Dapp.print=true} it prints the texts of the visible views of each screen (the README's
 * start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void launcherReachesTheHomeTabWithTheStandInsStationsAndNews() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
    Activity startup = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .setup().get();

    DialogFragment agreement = (DialogFragment) ((FragmentActivity) startup)
        .getSupportFragmentManager().findFragmentByTag("AgreementDialog");
    print("first run: agreement", agreement.getDialog().getWindow().getDecorView());
    agreement.getDialog().findViewById(R.id.tvLite).performClick();

    // The clock runs as it does for a user: the splash, then the stand-in's startup ad counts down.
    Intent next = null;
    boolean adShown = false;
    for (int i = 0; i < 400 && next == null; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      if (!adShown && startup.findViewById(R.id.advertLayout).getVisibility() == View.VISIBLE) {
        adShown = true;
        print("startup ad", startup.getWindow().getDecorView());
      }
      next = shadowOf(startup).getNextStartedActivity();
    }
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(startup.isFinishing());

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    waitFor(() -> texts(main.getWindow().getDecorView()).contains("岳麓山脚充电站正式投运"));
    print("Home tab: news", main.getWindow().getDecorView());
    assertTrue(texts(main.getWindow().getDecorView()).contains("岳麓山脚充电站正式投运"));

    MagicIndicator tabs = main.findViewById(R.id.mTabLayout);
    ((CommonNavigator) tabs.getNavigator()).getTitleContainer().getChildAt(0).performClick();
    // The rows are drawn once every station's gun count has come back.
    waitFor(() -> texts(main.getWindow().getDecorView()).contains("五一广场充电站"));
    print("Home tab: stations", main.getWindow().getDecorView());
    assertTrue(texts(main.getWindow().getDecorView()).contains("五一广场充电站"));
  }

  private static void print(String screen, View root) {
    if (Boolean.getBoolean("app.print")) {
      System.out.println("== " + screen + " ==");
      for (String text : texts(root)) {
        System.out.println("  " + text);
      }
    }
  }

  /** The texts of the views a person sees, in layout order. */
  private static List<String> texts(View root) {
    List<String> found = new ArrayList<>();
    collect(root, found);
    return found;
  }

  private static void collect(View view, List<String> found) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      found.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), found);
      }
    }
  }
}
