/*
 * Exercises invoice title management end to end. The title list starts the info form for adding,
 * from its footer text, or for editing, from a row with editType 1. The form saves or deletes
 * through the backend, and the test polls the list adapter's data until the change shows. Both
 * list tests follow the same order: build the form from the Intent the list recorded, fill the
 * fields or wait for them to load, act, then wait on the list and check that the form finished.
 * indexOf maps a title to its row position, and the result is used both for waiting and for
 * clicking.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.InvoiceHeaderModel;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invoice titles: added from the list's footer, opened from its row for editing, saved or deleted there. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTitleActivityTest {
  /**
   * The title typed into the add form; indexOf looks it up in the list to confirm the save and the
   * delete.
   */
  private static final String TITLE = "示例科技有限公司";

  @After
  public void signOut() {
    AppTestSupport.signOut();
  }

  @Test
  public void addedTitleIsListedAndDeletedFromItsEditForm() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    InvoiceTitleActivity titles = Robolectric.buildActivity(InvoiceTitleActivity.class).setup().get();
    RecyclerView list = titles.findViewById(R.id.resRecyclerView);
    // The adapter is kept so its data can be polled after the form acts, because the list
    // refreshes without the test touching it.
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
    layOut(list);
    // The add entry is a footer row that is found by its text, so the list must be laid out first.
    findText(list, "+ 添加发票抬头").performClick();

    // The form is built from the Intent the list just started, so it receives whatever extras the
    // list attached.
    InvoiceInfoActivity add = Robolectric.buildActivity(InvoiceInfoActivity.class,
        shadowOf(titles).getNextStartedActivity()).setup().get();
    ((EditText) add.findViewById(R.id.et_client_rise)).setText(TITLE);
    ((EditText) add.findViewById(R.id.et_client_tax_no)).setText("91350100M000100Y4X");
    add.findViewById(R.id.tvSave).performClick();
    // Saving is asynchronous; waiting on the list data rather than on the form proves both the
    // request and the list refresh.
    AppTestSupport.waitFor(() -> indexOf(adapter.getData(), TITLE) >= 0);
    assertTrue(add.isFinishing());

    int row = indexOf(adapter.getData(), TITLE);
    layOut(list);
    list.findViewHolderForAdapterPosition(row).itemView.performClick();
    Intent edit = shadowOf(titles).getNextStartedActivity();
    // A row click opens the same form in edit mode, marked by editType 1; -1 is returned only if
    // the extra is absent.
    assertEquals(1, edit.getIntExtra("editType", -1));
    InvoiceInfoActivity form = Robolectric.buildActivity(InvoiceInfoActivity.class, edit).setup().get();
    EditText taxNo = form.findViewById(R.id.et_client_tax_no);
    // The edit form loads the saved title itself, so the tax number field stays empty until that
    // load returns.
    AppTestSupport.waitFor(() -> taxNo.getText().length() > 0);
    assertEquals("91350100M000100Y4X", taxNo.getText().toString());

    // The delete button is found by its text anywhere in the form's window.
    findText(form.getWindow().getDecorView(), "删除").performClick();
    AppTestSupport.waitFor(() -> indexOf(adapter.getData(), TITLE) < 0);
    assertEquals(-1, indexOf(adapter.getData(), TITLE));
    assertTrue(form.isFinishing());
  }

  @Test
  public void anEditedTitleIsListedUnderItsNewName() throws InterruptedException {
    // the stand-in's invoicing user has one title, 示例物流有限公司
    AppTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800138005");
    InvoiceTitleActivity titles = Robolectric.buildActivity(InvoiceTitleActivity.class).setup().get();
    RecyclerView list = titles.findViewById(R.id.resRecyclerView);
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
    // Position 0 is clicked below, so the list must first finish loading its single entry.
    AppTestSupport.waitFor(() -> adapter.getData().size() == 1);
    layOut(list);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();

    InvoiceInfoActivity form = Robolectric.buildActivity(InvoiceInfoActivity.class,
        shadowOf(titles).getNextStartedActivity()).setup().get();
    EditText title = form.findViewById(R.id.et_client_rise);
    AppTestSupport.waitFor(() -> title.getText().length() > 0);
    title.setText("示例物流有限公司长沙分公司");
    form.findViewById(R.id.tvSave).performClick();
    // Waits until the renamed title is found at position 0, the position of the title that was
    // edited.
    AppTestSupport.waitFor(() -> indexOf(adapter.getData(), "示例物流有限公司长沙分公司") == 0);
    assertEquals(0, indexOf(adapter.getData(), "示例物流有限公司长沙分公司"));
    assertTrue(form.isFinishing());
  }

  @Test
  public void lowercaseTaxNumberIsRefusedBeforeSending() {
    // There is no logIn here, because the form rejects the input before any request is made.
    InvoiceInfoActivity add = Robolectric.buildActivity(InvoiceInfoActivity.class).setup().get();
    ((EditText) add.findViewById(R.id.et_client_rise)).setText(TITLE);
    ((EditText) add.findViewById(R.id.et_client_tax_no)).setText("91350100m000100y4x");
    add.findViewById(R.id.tvSave).performClick();

    // The toast carries the form's tax number rule, which lowercase letters fail; the form not
    // finishing shows that nothing was saved.
    assertEquals("税号应在15-20位数字与大写英文字母", ShadowToast.getTextOfLatestToast());
    assertFalse(add.isFinishing());
  }

  /**
   * Returns the first position whose title equals the given one, or -1; for data [A, B] and title
   * B it returns 1. Every item is cast to InvoiceHeaderModel.
   */
  private static int indexOf(List<?> headers, String title) {
    for (int i = 0; i < headers.size(); i++) {
      if (title.equals(((InvoiceHeaderModel) headers.get(i)).getTitle())) return i;
    }
    return -1;
  }
}
