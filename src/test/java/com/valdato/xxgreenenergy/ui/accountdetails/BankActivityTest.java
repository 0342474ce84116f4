/*
 * Walks one card through the card list. The list's add button starts the add-card screen for a
 * result, and that screen is driven to a successful submit. Its result code and intent are then
 * handed back to the list by hand, because each activity here is built separately. The list must
 * then hold one card, shown masked down to its last four digits, and removing that row must empty
 * it. The logged-in user starts with no cards, so the counts of one and zero come only from this
 * test.
 */
package com.valdato.xxgreenenergy.ui.accountdetails;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 银行卡 (only the dead MineFragment starts it): a card added from the list shows there and is removed from it. */
@RunWith(RobolectricTestRunner.class)
public class BankActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void addedCardIsListedAndRemoved() throws InterruptedException {
    // a user with no cards
    AppTestSupport.logIn(app, "13800138003");
    BankActivity bank = Robolectric.buildActivity(BankActivity.class).setup().get();

    // The request is read back from the shadow, and its intent builds AddCardActivity, so the add
    // screen sees exactly the extras the list sent.
    bank.findViewById(R.id.tvUpperRightEdit4).performClick();
    ShadowActivity.IntentForResult request = shadowOf(bank).getNextStartedActivityForResult();
    AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, request.intent).setup().get();
    ((EditText) add.findViewById(R.id.edit_username)).setText("李四");
    ((EditText) add.findViewById(R.id.edit_bankname)).setText("招商银行");
    ((EditText) add.findViewById(R.id.edit_cardnumber)).setText("6225880137706868");
    add.findViewById(R.id.txt_submit).performClick();
    waitFor(add::isFinishing);
    shadowOf(bank).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

    RecyclerView list = bank.findViewById(R.id.rlvBankList);
    // The list reloads after it receives the result, so the test polls the adapter's data rather
    // than the views.
    waitFor(() -> ((BankAdapter) list.getAdapter()).getData().size() == 1);
    View row = row(list);
    // Example: 6225880137706868 shows as three masked groups followed by its last four digits,
    // 6868.
    assertEquals("**** **** **** 6868", ((TextView) row.findViewById(R.id.tvAccount)).getText().toString());
    row.findViewById(R.id.ib_remove).performClick();
    waitFor(() -> ((BankAdapter) list.getAdapter()).getData().isEmpty());
    assertEquals(0, ((BankAdapter) list.getAdapter()).getData().size());
  }

  /**
   * Forces a layout pass first, because a view holder exists for position 0 only after the
   * RecyclerView has laid out its children.
   */
  private static View row(RecyclerView list) {
    layOut(list);
    return list.findViewHolderForAdapterPosition(0).itemView;
  }
}
