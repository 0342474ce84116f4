package com.valdato.xxgreenenergy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.valdato.xxgreenenergy.manager.UserLoginManager;
import com.valdato.zhcxlibrary.utils.ClickHelper;
import com.valdato.zhcxlibrary.utils.SPUtils;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the screen tests share: waiting on the main looper for the backend stand-in's answers, and
 * signing the stand-in's demo user in through the app's own login.
 */
public final class AppTestSupport {
  public static final String DEMO_PHONE = "13800138000";

  private AppTestSupport() {}

  /**
   * Runs the main looper until {@code done} holds (the answers arrive from OkHttp's threads), for
   * up to 30 s, so that a busy machine is slower rather than failing.
   */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Sleeps into the next day when fewer than {@code minutes} are left of this one, for a test whose
   * time, offered that far ahead, has to fall on the day that it checks.
   */
  public static void awayFromMidnight(int minutes) throws InterruptedException {
    Calendar now = Calendar.getInstance();
    Calendar later = (Calendar) now.clone();
    later.add(Calendar.MINUTE, minutes);
    if (later.get(Calendar.DATE) != now.get(Calendar.DATE)) {
      later.set(Calendar.HOUR_OF_DAY, 0);
      later.set(Calendar.MINUTE, 0);
      later.set(Calendar.SECOND, 1);
      Thread.sleep(later.getTimeInMillis() - now.getTimeInMillis());
    }
  }

  /** Signs the demo user in as LoginActivity does, and waits until the profile is stored. */
  public static void logIn(Context context) throws InterruptedException {
    logIn(context, DEMO_PHONE);
  }

  /** Signs in another of the stand-in's users (stubs/backend/data.json) the same way. */
  public static void logIn(Context context, String phone) throws InterruptedException {
    UserLoginManager.Companion.getInstance().getLogin(context, phone, "123456a");
    SPUtils sp = new SPUtils(context.getApplicationContext());
    waitFor(() -> !sp.getString("USER_ID").isEmpty());
    ShadowToast.reset(); // the sign-in's own toast is not the screen's under test
  }

  /**
   * OkGo and its token refresh outlive a test: the next test gets the header of a signed-out start
   * and nothing to refresh.
   */
  public static void signOut() {
    HttpHeaders signedOut = new HttpHeaders();
    signedOut.put("Authorization", " ");
    OkGo.getInstance().addCommonHeaders(signedOut);
    new SPUtils(RuntimeEnvironment.getApplication()).clear();
  }

  /**
   * ClickHelper ignores a click within 500 ms of the last one by SystemClock, which Robolectric
   * sets back at each test: a click left from an earlier test would swallow this test's first.
   */
  public static void forgetLastClick() {
    try {
      java.lang.reflect.Field last = ClickHelper.class.getDeclaredField("lastClickTime");
      last.setAccessible(true);
      last.setLong(null, 0L);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Lays a list or popup out at a phone's width, so that its rows exist to be tapped. */
  public static void layOut(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    view.layout(0, 0, 1080, view.getMeasuredHeight());
  }

  /** The first view under {@code view} that shows {@code text}, or null. */
  public static View findText(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
