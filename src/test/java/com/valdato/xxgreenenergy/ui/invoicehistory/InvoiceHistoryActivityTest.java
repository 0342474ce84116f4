/*
 * Drives the invoice history screen under Robolectric for a signed-in user. Choosing the second
 * filter entry relabels the filter and reveals the failure link, and the invoice list is polled
 * until a failed row is bound. The link's explanation dialog is then opened and dismissed. signOut
 * runs after each test so the sign-in made inside the test does not carry into later tests.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory;

import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Invoice history: the failed filter lists the failed application, with the explanation link and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceHistoryActivityTest {

  /**
   * Undoes the logIn the test performs, so the sign-in state held through AppTestSupport does not
   * carry into other test classes.
   */
  @After
  public void signOut() {
    AppTestSupport.signOut();
  }

  @Test
  public void failedFilterOffersTheFailureExplanation() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800138005");
    InvoiceHistoryActivity history = Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get();
    View failLink = history.findViewById(R.id.invoiceFail);
    // Before any filter is chosen the failure link is gone, so the later VISIBLE check proves that
    // the filter choice revealed it.
    assertEquals(View.GONE, failLink.getVisibility());

    history.findViewById(R.id.llFilter).performClick();
    RecyclerView filters = history.findViewById(R.id.rvFilter);
    // The filter list must be laid out before findViewHolderForAdapterPosition can return a
    // holder; position 1 is the entry whose label is checked next.
    layOut(filters);
    filters.findViewHolderForAdapterPosition(1).itemView.performClick();
    assertEquals("开票失败", ((TextView) history.findViewById(R.id.tvFilter)).getText().toString());
    assertEquals(View.VISIBLE, failLink.getVisibility());
    // the user's failed application is listed as failed
    RecyclerView rows = history.findViewById(R.id.rvInvoice);
    // Rows load asynchronously, so the list is laid out again on every poll until a row carrying
    // the failed text has been bound.
    AppTestSupport.waitFor(() -> { layOut(rows); return findText(rows, "开票失败") != null; });
    assertNotNull(findText(rows, "开票失败"));

    failLink.performClick();
    // The dialog is shown through a fragment transaction, which only runs once the main looper is
    // idled.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    DialogFragment explain = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("explain");
    assertTrue(explain.getDialog().isShowing());
    explain.getDialog().findViewById(R.id.resDialogSure).performClick();
    // Idling again lets the dismissal commit before isAdded is checked.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertFalse(explain.isAdded());
  }
}
