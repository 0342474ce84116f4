/*
 * Drives the TimeCounter singleton on Robolectric's main looper. A 3000 ms count with a 1000 ms
 * step is started, the clock is advanced by hand, and the listener's ticks and finish are checked
 * against the time that has passed.
 */
package com.valdato.xxgreenenergy.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The splash screen's skip count and the withdrawal code resend wait count down through this. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeCounterTest {

  @Test
  public void countsDownEachSecondThenFinishes() {
    List<Long> ticks = new ArrayList<>();
    // A one-element array, because the anonymous listener can only capture effectively final
    // locals.
    boolean[] finished = {false};
    TimeCounter.getInstance()
        .setTime(3000, 1000)
        .setTimeCountListener(
            new TimeCounter.CountDownListener() {
              @Override
              public void onTick(long time) {
                ticks.add(time);
              }

              @Override
              public void onFinish() {
                finished[0] = true;
              }
            })
        .startCount();

    // After 2500 ms exactly three ticks have arrived, carrying 3000, 2000 and 1000 remaining.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    assertEquals(Arrays.asList(3000L, 2000L, 1000L), ticks);

    // Advancing to 3500 ms passes the 3000 ms end, so onFinish has run and no fourth tick was
    // added.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(finished[0]);
    assertEquals(3, ticks.size());
  }
}
