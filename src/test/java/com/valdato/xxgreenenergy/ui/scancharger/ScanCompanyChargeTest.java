/*
 * Opens the charge screen with type 1 for a two-gun pile, after switching the logged-in user to
 * corp 2001 on the server through updateCorp and locally under USER_CORPID. @Before builds the
 * screen. One test picks a vehicle from SelectCarActivity and starts a charge; the other checks
 * that timed charging needs its minutes. tearDown ends any charge that was started, switches the
 * corp back to -1 and only then signs out, because the first two steps send requests for the
 * logged-in user.
 */
package com.valdato.xxgreenenergy.ui.scancharger;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lzy.okgo.OkGo;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.GunlistBean;
import com.valdato.xxgreenenergy.entity.NewPilelistBean;
import com.valdato.xxgreenenergy.ui.order.NewOrderDetailActivity;
import com.valdato.xxgreenenergy.ui.order.StandInCharges;
import com.valdato.zhcxlibrary.utils.SPUtils;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Charging an enterprise vehicle: the vehicle is picked from the station's list, then the charge starts. */
@RunWith(RobolectricTestRunner.class)
public class ScanCompanyChargeTest {
  private ScanCompanyPersonActivity activity;
  /**
   * Set only once a charge has started, so tearDown ends just that charge.
   */
  private String orderCode;

  @Before
  public void openAsEmployee() throws Exception {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    switchCorp("2001");
    // The corp is set both on the server and in stored preferences, so the screen sees corp 2001
    // wherever it reads it.
    new SPUtils(RuntimeEnvironment.getApplication()).putString("USER_CORPID", "2001");
    NewPilelistBean pile = new NewPilelistBean();
    pile.setUuid("pile-001-01");
    pile.setName("ST001-01");
    pile.setOutputModel("1");
    // The gun count of 2 matches the two guns in the list below.
    pile.setGunCount(2);
    pile.setGunlist(Arrays.asList(gun("1"), gun("2")));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCompanyPersonActivity.class)
        .putExtra("type", 1).putExtra("NewPile", pile);
    activity = Robolectric.buildActivity(ScanCompanyPersonActivity.class, intent).setup().get();
  }

  @After
  public void tearDown() throws Exception {
    if (orderCode != null) StandInCharges.end(orderCode);
    switchCorp("-1");
    AppTestSupport.signOut();
  }

  @Test
  public void pickedVehicleStartsTheCharge() throws InterruptedException {
    TextView enterprise = activity.findViewById(R.id.tvStationName2);
    // The enterprise name appears once the screen has loaded the corp's data.
    AppTestSupport.waitFor(() -> "示例物流有限公司".contentEquals(enterprise.getText()));
    ((CheckBox) ((LinearLayout) activity.findViewById(R.id.typeTwo)).getChildAt(0)).setChecked(true);

    activity.findViewById(R.id.rlSelectCar).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivity();
    SelectCarActivity cars = Robolectric.buildActivity(SelectCarActivity.class, pick).setup().get();
    RecyclerView list = cars.findViewById(R.id.recy_view);
    // Waits for two adapter items and two laid-out children, so getChildAt(0) returns a row.
    AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
    list.getChildAt(0).findViewById(R.id.rlSwitch).performClick();
    // The picker's result code and intent are handed back by hand, because Robolectric does not
    // return them itself.
    shadowOf(activity).receiveResult(pick, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
    TextView balance = activity.findViewById(R.id.tvBalance);
    // The balance text, with its 元 suffix, changes to this value once the pick has been received.
    AppTestSupport.waitFor(() -> "850.00元".contentEquals(balance.getText()));
    assertEquals("湘A8D001", ((TextView) activity.findViewById(R.id.tvSelectCar)).getText().toString());

    activity.findViewById(R.id.tvPlayCharger).performClick();
    AppTestSupport.waitFor(() -> waitDialog() != null);
    // Starting opens a wait dialog; pressing tv_cancel lets the screen go on to the order detail.
    waitDialog().findViewById(R.id.tv_cancel).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    // Kept so tearDown can end the charge.
    orderCode = next.getStringExtra("orderCode");
  }

  @Test
  public void timedModeNeedsItsMinutes() throws InterruptedException {
    TextView mode = activity.findViewById(R.id.tvPlayType);
    // The screen starts in 充满为止 mode once loaded.
    AppTestSupport.waitFor(() -> "充满为止".contentEquals(mode.getText()));
    activity.findViewById(R.id.rlTypeSelect).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView modes = ShadowDialog.getLatestDialog().findViewById(R.id.rvTransaction);
    layOut(modes);
    // Position 1 in the mode list is timed charging; choosing it shows the row where the minutes
    // are entered.
    modes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llTransaction).performClick();
    assertEquals("按时间充电", mode.getText().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.rlParameterSelect).getVisibility());

    activity.findViewById(R.id.tvPlayCharger).performClick();
    // With the minutes left empty, starting is refused with this toast.
    assertEquals("请填写充电时长", ShadowToast.getTextOfLatestToast());
  }

  /**
   * The gun code is the pile name plus the sequence, e.g. "ST001-01-2" for sequence 2.
   */
  private static GunlistBean gun(String sequence) {
    GunlistBean gun = new GunlistBean();
    gun.setCode("ST001-01-" + sequence);
    gun.setSequence(sequence);
    return gun;
  }

  private static void switchCorp(String corpId) throws Exception {
    // The body is built by concatenation, e.g. {"corpId":"2001"}, so corpId must not contain a
    // quote.
    StandInCharges.send(OkGo.<String>post("https://auth.charging.example/uaa/updateCorp")
        .upJson("{\"corpId\":\"" + corpId + "\"}"));
  }

  /**
   * Returns the latest dialog only if it is showing and holds tv_cancel, otherwise null, so waits
   * are not fooled by another dialog.
   */
  private static Dialog waitDialog() {
    Dialog latest = ShadowDialog.getLatestDialog();
    return latest != null && latest.isShowing() && latest.findViewById(R.id.tv_cancel) != null ? latest : null;
  }
}
