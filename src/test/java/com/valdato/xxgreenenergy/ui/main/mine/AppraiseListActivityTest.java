/*
 * Tests the signed-in user's appraisal list. The first test waits for rows, lays out the list, and
 * reads the score and masked phone from the last row. The second signs out after the first load so
 * the next refresh is refused. It then starts a refresh and uses runUntil to move the main
 * looper's clock until the refresh state leaves None and then returns to it. tearDown signs out
 * after each test.
 */
package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valdato.xxgreenenergy.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My appraisals: the user's own appraisal is listed with its score and the hidden phone number. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseListActivityTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void listsTheUsersAppraisals() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    AppraiseListActivity activity = Robolectric.buildActivity(AppraiseListActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // Rows come from an asynchronous request, so the count is polled.
    AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

    layOut(list);
    // The last position is the item count minus one, and layOut gives the list children so that
    // this holder can be found.
    View last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    // the stand-in's seeded appraisal is the user's oldest
    assertEquals("5分", ((TextView) last.findViewById(R.id.tvGrade)).getText().toString());
    // The phone is shown masked: 11 digits become the first three, four asterisks, and the last
    // four.
    assertEquals("138****8000", ((TextView) last.findViewById(R.id.tv_name)).getText().toString());
  }

  @Test
  public void aFailedRefreshEndsTheSpinner() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    AppraiseListActivity activity = Robolectric.buildActivity(AppraiseListActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

    AppTestSupport.signOut(); // the stand-in now refuses the list
    SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
    // autoRefresh starts the refresh from code, just as a pull would.
    refresh.autoRefresh();
    // The test first waits for the refresh to start; otherwise the next wait would pass at once on
    // the initial None state.
    runUntil(() -> refresh.getState() != RefreshState.None);
    runUntil(() -> refresh.getState() == RefreshState.None);
    assertEquals(RefreshState.None, refresh.getState());
  }

  /** The pull-down runs on animations, so the clock moves on while the answer is awaited. */
  private static void runUntil(BooleanSupplier done) throws InterruptedException {
    // At most 400 rounds run, advancing about 20 s of looper time and sleeping about 10 s of real
    // time; the loop ends without failing, so the assertion after it reports a timeout.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      // The real sleep gives work on other threads, such as the network reply, time to finish
      // between clock steps.
      Thread.sleep(25);
    }
  }
}
