/*
 * Opens CompanyActivity for enterprise uuid "2001", types keywords into the search field, and
 * checks the rows that remain. Tapping a row should post a PushEventMessage on the default
 * EventBus and close the screen. The Picked subscriber is registered before the activity is built,
 * so it receives that post, and the @After method unregisters it so it does not stay on the bus
 * after a failed test.
 */
package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.PushEventMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a company: the keyword narrows the list, a row is handed on as event 2457. */
@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest {
  /**
   * Records the last PushEventMessage posted while registered; message stays null if nothing
   * arrives.
   */
  private final Picked picked = new Picked();

  @After
  public void signOut() {
    EventBus.getDefault().unregister(picked);
    AppTestSupport.signOut();
  }

  @Test
  public void aKeywordNarrowsTheListAndThePickedRowIsHandedOn() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    EventBus.getDefault().register(picked);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class).putExtra("uuid", "2001");
    CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // The cast gives access to getData, which the waits poll for the filtered rows.
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
    // Waits for the first load, so that an empty list after typing comes from the filter rather
    // than from data not yet arrived.
    AppTestSupport.waitFor(() -> !adapter.getData().isEmpty());

    // The search field lives inside the list's header row, which is why it is looked up from the
    // list rather than the activity.
    EditText keyword = list.findViewById(R.id.editKeyWord);
    keyword.setText("不存在的企业");
    AppTestSupport.waitFor(() -> adapter.getData().isEmpty());
    assertTrue(adapter.getData().isEmpty());
    keyword.setText("物流");
    // "物流" narrows the data to exactly one company row.
    AppTestSupport.waitFor(() -> adapter.getData().size() == 1);

    layOut(list);
    // the search header is row 0
    list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llyt_root).performClick();
    // EventBus delivers to a default-mode subscriber on the posting thread before post returns, so
    // the message can be read right after the click.
    assertEquals(2457, picked.message.getId());
    assertEquals("示例物流有限公司", picked.message.getTitle());
    assertTrue(activity.isFinishing());
  }

  public static class Picked {
    PushEventMessage message;

    @Subscribe
    public void on(PushEventMessage message) {
      this.message = message;
    }
  }
}
