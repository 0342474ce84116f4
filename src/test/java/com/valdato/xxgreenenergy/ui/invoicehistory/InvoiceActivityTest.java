/*
 * Walks the invoice flow end to end. The history screen is opened first and stays alive. The order
 * chooser then picks every open order, and the invoice form gets its company title from the title
 * list and is submitted. The history must then hold one invoice at the orders' summed amount, and
 * its row must open an image preview. Results between screens are handed back by hand with
 * receiveResult, because each activity is built separately. Two more tests cover a submission the
 * server refuses, which leaves the form open with a toast naming the order, and the more page,
 * whose three fields come back joined into one line.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.ChooseOrderBean;
import com.valdato.xxgreenenergy.entity.ImageInfo;
import com.valdato.xxgreenenergy.ui.order.ChooseOrderActivity;
import java.math.BigDecimal;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issuing an invoice: all open orders, a chosen company title, then the history lists it. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

  @After
  public void signOut() {
    AppTestSupport.signOut();
  }

  @Test
  public void allOrdersInvoicedToAChosenTitleShowInTheHistory() throws InterruptedException {
    // the stand-in's enterprise employee has two finished prepaid orders and one title; the orders
    // are priced by the rates of the hour they were charged at, so their total is read off the rows
    AppTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800138005");
    // Built before the invoice is issued, so its adapter, kept in invoices, is the one that must
    // reload to one row after submitting.
    InvoiceHistoryActivity history = Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get();
    BaseQuickAdapter<?, ?> invoices = adapterOf(history.findViewById(R.id.rvInvoice));

    ChooseOrderActivity choose = Robolectric.buildActivity(ChooseOrderActivity.class).setup().get();
    BaseQuickAdapter<?, ?> orders = adapterOf(choose.findViewById(R.id.rvOrders));
    AppTestSupport.waitFor(() -> orders.getData().size() == 2);
    // The sum is taken from the loaded rows with BigDecimal, which keeps the scale of their texts.
    // For example, 12.50 plus 8.30 gives 20.80, where a double would print 20.8.
    String sum = new BigDecimal(((ChooseOrderBean) orders.getData().get(0)).getSettlementMoney())
        .add(new BigDecimal(((ChooseOrderBean) orders.getData().get(1)).getSettlementMoney())).toPlainString();
    // The total is polled until it contains the sum, rather than read right after the click.
    choose.findViewById(R.id.cbAllOrders).performClick();
    TextView total = choose.findViewById(R.id.tvTotalMoney);
    AppTestSupport.waitFor(() -> total.getText().toString().contains(sum));
    choose.findViewById(R.id.tvNextStep).performClick();
    Intent toInvoice = shadowOf(choose).getNextStartedActivity();
    // The chooser must pass the same sum as key_price, and that intent builds the invoice form
    // unchanged.
    assertEquals(sum, toInvoice.getStringExtra("key_price"));

    InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, toInvoice).setup().get();
    invoice.findViewById(R.id.llInvoiceRise).performClick();
    ShadowActivity.IntentForResult toRise = shadowOf(invoice).getNextStartedActivityForResult();
    InvoiceRiseActivity rise = Robolectric.buildActivity(InvoiceRiseActivity.class, toRise.intent).setup().get();
    RecyclerView titles = rise.findViewById(R.id.recyclerview);
    AppTestSupport.waitFor(() -> adapterOf(titles).getData().size() == 1);
    layOut(titles);
    // Picking the only title gives the title list a result, which is then delivered to the form.
    // The form must then show that title's tax number.
    titles.findViewHolderForAdapterPosition(0).itemView.performClick();
    shadowOf(invoice).receiveResult(toRise.intent, shadowOf(rise).getResultCode(), shadowOf(rise).getResultIntent());
    assertEquals("91430100MA4L000001", ((TextView) invoice.findViewById(R.id.tvTaxNo)).getText().toString());

    ((EditText) invoice.findViewById(R.id.etEmail)).setText("fapiao@example.com");
    // Submitting must reload the history opened at the start, and both the form and the chooser
    // must finish.
    invoice.findViewById(R.id.tvSubmit).performClick();
    AppTestSupport.waitFor(() -> invoices.getData().size() == 1);
    assertEquals("开票申请已提交", ShadowToast.getTextOfLatestToast());
    assertTrue(invoice.isFinishing() && choose.isFinishing());

    RecyclerView rows = history.findViewById(R.id.rvInvoice);
    layOut(rows);
    View row = rows.findViewHolderForAdapterPosition(0).itemView;
    // The amount shows as the yuan sign, a space and the same sum string.
    assertEquals("￥ " + sum, ((TextView) row.findViewById(R.id.tvMoney)).getText().toString());
    row.performClick();
    // The row click starts an image preview, and the url of the preview's first item must point at
    // the invoice image store.
    ImageInfo shown = (ImageInfo) shadowOf(history).getNextStartedActivity()
        .getParcelableArrayListExtra("previewlibrary.data").get(0);
    assertTrue(shown.getUrl().startsWith("https://fdfs.greencharge.example/invoice/"));
  }

  @Test
  public void anOrderTheServerWillNotInvoiceIsRefusedOnTheForm() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // The form is started directly with extras for the single order CD0000, so neither the chooser
    // nor the history takes part.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class)
        .putExtra("key_from", "all").putExtra("key_orders_string", "CD0000").putExtra("key_price", "9.00");
    InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, intent).setup().get();
    invoice.findViewById(R.id.rbPersonage).performClick();
    ((EditText) invoice.findViewById(R.id.etPersonalTitle)).setText("张三");
    ((EditText) invoice.findViewById(R.id.etEmail)).setText("fapiao@example.com");
    // The form must allow submitting, so the refusal checked below comes from the server's answer
    // and not from form validation.
    assertTrue(invoice.findViewById(R.id.tvSubmit).isEnabled());

    invoice.findViewById(R.id.tvSubmit).performClick();
    AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("订单CD0000不可开票", ShadowToast.getTextOfLatestToast());
    assertFalse(invoice.isFinishing());
  }

  @Test
  public void personalDetailsComeBackFromTheMorePage() {
    // Built with no login and no extras, since the round trip through the more page is checked
    // without either.
    InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
    invoice.findViewById(R.id.tvMore).performClick();
    ShadowActivity.IntentForResult toMore = shadowOf(invoice).getNextStartedActivityForResult();
    InvoiceMoreActivity more = Robolectric.buildActivity(InvoiceMoreActivity.class, toMore.intent).setup().get();
    ((EditText) more.findViewById(R.id.et_contact_remark)).setText(" 备注 ");
    ((EditText) more.findViewById(R.id.et_contact_address2)).setText("长沙 0731-1");
    ((EditText) more.findViewById(R.id.et_contact_account)).setText("6222");
    // Returning from the more page must set result code 98, with the entered fields in the result
    // intent.
    more.findViewById(R.id.tv_return).performClick();
    assertEquals(98, shadowOf(more).getResultCode());

    shadowOf(invoice).receiveResult(toMore.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
    // The remark comes back trimmed, and the three fields are joined with single spaces.
    assertEquals("备注 长沙 0731-1 6222", ((TextView) invoice.findViewById(R.id.tvMore)).getText().toString());
  }

  /**
   * Takes a View so it accepts findViewById results without a cast at every call.
   */
  private static BaseQuickAdapter<?, ?> adapterOf(View list) {
    return (BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter();
  }
}
