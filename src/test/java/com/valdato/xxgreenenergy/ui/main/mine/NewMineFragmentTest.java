/*
 * Hosts NewMineFragment in a plain FragmentActivity and checks several things: the header texts,
 * the counts loaded after start, the menu size for personal and enterprise users, the activities
 * started by taps, and the avatar upload after a crop result. signedInMineTab logs in before
 * adding the fragment and sets host, the activity whose started intents the tap checks read. The
 * enterprise test repeats those steps by hand so it can store USER_CORPID after login and before
 * the fragment exists.
 */
package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.ui.coupon.UsedCouponActivity;
import com.valdato.xxgreenenergy.ui.main.vip.OpenVipActivity;
import com.valdato.xxgreenenergy.ui.recharge.RechargeActivity;
import com.valdato.xxgreenenergy.ui.recharge.TotalConsumptionActivity;
import com.valdato.zhcxlibrary.utils.SPUtils;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The signed-in mine tab: who is signed in, the counts, and the menu. */
@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  /**
   * Set by each test before use; the started activities are read from this host's shadow.
   */
  private FragmentActivity host;

  private NewMineFragment signedInMineTab() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    NewMineFragment mine = new NewMineFragment();
    // commitNow attaches the fragment synchronously, so requireView works on the next line.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
    return mine;
  }

  @Test
  public void personalUserSeesCountsAndTheFullMenu() throws InterruptedException {
    NewMineFragment mine = signedInMineTab();
    View root = mine.requireView();
    RecyclerView menu = root.findViewById(R.id.menu_container);
    TextView coupons = root.findViewById(R.id.textView_zhang_count);
    TextView balance = root.findViewById(R.id.textView_ke_count);
    // The menu, coupon count and balance all fill in asynchronously; the wait ends only once the
    // menu has 7 items, the count reads "1张" and the balance has moved off "0元".
    waitFor(() -> menu.getAdapter().getItemCount() == 7
        && coupons.getText().toString().equals("1张") && !balance.getText().toString().equals("0元"));

    assertEquals("个人用户", ((TextView) root.findViewById(R.id.textView_user_type)).getText().toString());
    assertEquals("演示用户", ((TextView) root.findViewById(R.id.textView_user_name)).getText().toString()); // the stored user name, not the phone
    assertTrue(balance.getText().toString().matches("\\d+\\.\\d{2}元")); // the demo user starts with 200.00

    layOut(menu);
    // 我的订单, 开具发票, 账户明细, 预约充电, ...: the fourth opens the booking orders
    menu.findViewHolderForAdapterPosition(3).itemView.performClick();
    // The fourth menu row starts OrderListActivity.
    assertEquals(OrderListActivity.class.getName(),
        shadowOf(host).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void headerTapsOpenTheirScreens() throws InterruptedException {
    View root = signedInMineTab().requireView();
    // Each pair holds a header view id and the activity class its click must start.
    Object[][] taps = {
        {R.id.textView_user_type, SwitchCompaniesActivity.class},
        {R.id.line_coupon, UsedCouponActivity.class},
        {R.id.line_recharge, RechargeActivity.class},
        {R.id.totalConsumption, TotalConsumptionActivity.class},
        {R.id.imageView_vip, OpenVipActivity.class}};
    // Each started intent is taken right after its click, so a view that starts nothing fails on
    // its own pair rather than on a later one.
    for (Object[] tap : taps) {
      root.findViewById((Integer) tap[0]).performClick();
      assertEquals(((Class<?>) tap[1]).getName(),
          shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void enterpriseUserSeesTheEnterpriseAndItsMenu() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    // the stored profile of a user working under the demo enterprise
    new SPUtils(RuntimeEnvironment.getApplication()).putString("USER_CORPID", "2001");
    host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    NewMineFragment mine = new NewMineFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
    RecyclerView menu = mine.requireView().findViewById(R.id.menu_container);
    // The enterprise menu settles at 4 items, against 7 for a personal user.
    waitFor(() -> menu.getAdapter().getItemCount() == 4);

    assertEquals(4, menu.getAdapter().getItemCount());
    assertEquals("示例物流有限公司",
        ((TextView) mine.requireView().findViewById(R.id.textView_user_type)).getText().toString());
    // The llClient block is hidden for an enterprise user.
    assertEquals(View.GONE, mine.requireView().findViewById(R.id.llClient).getVisibility());
  }

  @Test
  public void croppedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
    NewMineFragment mine = signedInMineTab();
    // The photo is written to the host's cache directory, which the fragment is handed as a file
    // Uri.
    File photo = new File(host.getCacheDir(), "clip.jpg");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      // A blank 200×200 bitmap saved as JPEG at quality 90 is enough for the upload.
      Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    // ClipImageActivity answers request 3 with the cropped file
    mine.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    SPUtils sp = new SPUtils(host);
    // USER_IMAG becomes non-empty once the upload has answered and the new path is saved.
    waitFor(() -> !sp.getString("USER_IMAG").isEmpty());

    // The saved avatar is a server path beginning with "upload/".
    assertTrue(sp.getString("USER_IMAG").startsWith("upload/"));
    assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
  }
}
