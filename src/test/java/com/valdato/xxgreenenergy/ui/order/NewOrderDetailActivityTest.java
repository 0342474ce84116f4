/*
 * Drives NewOrderDetailActivity against live requests. StandInCharges starts a charge for the
 * signed-in user (and in the second test ends it at once), the activity is opened on that order
 * code, and the tests wait for the fragment in flContent to become ChargingOrderFragment or
 * OrderFinishFragment. pushNotices pulls the order's charge notices with a blocking request and
 * pushes each one into the page's WebView bridge, then idles the main looper so the activity
 * handles them. orderCode is shared with tearDown, which ends any charge still running and signs
 * out after each test.
 */
package com.valdato.xxgreenenergy.ui.order;

import static com.valdato.xxgreenenergy.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.OkGo;
import com.valdato.jslibrary.BridgeWebView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.powerstation.PriceActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A running charge's order: shown as charging, ended by the user, then shown as finished. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderDetailActivityTest {
  /**
   * Set by each test as soon as a charge starts, so tearDown can end it even when an assertion
   * fails midway. It stays null when no charge was started, and then tearDown only signs out.
   */
  private String orderCode;

  @After
  public void tearDown() throws Exception {
    // The end request is sent even for an order the test has already ended. end discards the
    // response body, so the refusal does not fail the teardown.
    if (orderCode != null) StandInCharges.end(orderCode); // refused when it has ended
    AppTestSupport.signOut();
  }

  @Test
  public void endedChargeTurnsTheOrderFinished() throws Exception {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    orderCode = StandInCharges.start("pile-002-01");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderDetailActivity.class)
        .putExtra("orderCode", orderCode);
    NewOrderDetailActivity activity = Robolectric.buildActivity(NewOrderDetailActivity.class, intent).setup().get();
    TextView state = activity.findViewById(R.id.tvOrderState);
    // The order loads asynchronously, so the state text is only checked once the charging fragment
    // is in place.
    AppTestSupport.waitFor(() -> shown(activity) instanceof ChargingOrderFragment);
    assertEquals("充电中", state.getText().toString());
    // a notice in the same state is handled in place: still charging, with its figures
    pushNotices(activity);
    View charging = ((ChargingOrderFragment) shown(activity)).requireView();
    assertEquals("380V", ((TextView) charging.findViewById(R.id.tv_voltage)).getText().toString());
    assertEquals("充电中", state.getText().toString());

    // The list is measured at exactly 1080 px wide with unbounded height and then laid out by
    // hand. Without this its rows would not exist as views, and the end-charge text could not be
    // found and clicked.
    View list = activity.findViewById(R.id.rvOrderDeatil);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    findText(list, "结束充电").performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    confirm.findViewById(R.id.linear_positive).performClick(); // "确定"
    // Confirming the dialog ends the charge. The wait for FinishDialogFragment makes sure the end
    // has been handled before the next notices are pushed.
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FinishDialogFragment") != null);

    pushNotices(activity);
    // Idling 1100 ms runs the one-second delayed refetch, with 100 ms to spare.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the refetch waits a second
    AppTestSupport.waitFor(() -> shown(activity) instanceof OrderFinishFragment);

    assertEquals("已完成", state.getText().toString());
    // Once the order shows as finished, the FinishDialogFragment is no longer attached.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("FinishDialogFragment"));
  }

  @Test
  public void finishedOrderOpensItsPriceStrategy() throws Exception {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // The charge is ended straight after it starts, so the activity opens on an order that has
    // already finished.
    orderCode = StandInCharges.start("pile-003-01");
    StandInCharges.end(orderCode);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderDetailActivity.class)
        .putExtra("orderCode", orderCode);
    NewOrderDetailActivity activity = Robolectric.buildActivity(NewOrderDetailActivity.class, intent).setup().get();
    AppTestSupport.waitFor(() -> shown(activity) instanceof OrderFinishFragment);
    assertEquals("已完成", ((TextView) activity.findViewById(R.id.tvOrderState)).getText().toString());

    activity.findViewById(R.id.tv_price_strategy).performClick();
    // The recorded intent is replayed into a real PriceActivity, which shows what the order detail
    // handed it.
    Intent next = shadowOf(activity).getNextStartedActivity();
    PriceActivity price = Robolectric.buildActivity(PriceActivity.class, next).setup().get();
    // the station prices both items all day and counts a 5% electricity loss
    assertEquals(1, ((RecyclerView) price.findViewById(R.id.rvMinewall)).getAdapter().getItemCount());
    assertEquals("电损费=电费x5.00%", ((TextView) price.findViewById(R.id.tvFormula)).getText().toString());
  }

  /** The page's part: pulls the order's notices from the bus and hands each to the app. */
  private void pushNotices(NewOrderDetailActivity activity) throws Exception {
    // The bus is pulled synchronously, with the order code as lineId. The body is parsed as a JSON
    // array, and each element is serialized again and sent as a charge_order_notice_event through
    // the page's AndroidBridge interface.
    String notices = StandInCharges.send(
        OkGo.<String>get("https://socket2.evcharge.example/pull_bus").params("lineId", orderCode));
    BridgeWebView.JsInterface bridge = (BridgeWebView.JsInterface)
        shadowOf((android.webkit.WebView) pageOf(activity).getView()).getJavascriptInterface("AndroidBridge");
    for (Object notice : JSONArray.parseArray(notices)) {
      bridge.send("charge_order_notice_event", JSON.toJSONString(notice), "");
    }
    // Idling runs the work the notices posted to the main thread, before the caller asserts on it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Object shown(NewOrderDetailActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
  }

  private static BridgeWebView pageOf(NewOrderDetailActivity activity) throws Exception {
    // webView is a private field of the activity and is read by reflection. If the field is
    // renamed, this lookup throws NoSuchFieldException.
    Field field = NewOrderDetailActivity.class.getDeclaredField("webView");
    field.setAccessible(true);
    return (BridgeWebView) field.get(activity);
  }
}
