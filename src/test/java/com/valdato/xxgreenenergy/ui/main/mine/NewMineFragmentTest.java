package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in mine tab: who is signed in, the counts, and the menu. */
@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {

  @After
  public void tearDown() {
    AppTestSupport.signOut();
  }

  @Test
  public void personalUserSeesCountsAndTheFullMenu() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    NewMineFragment mine = new NewMineFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
    View root = mine.requireView();
    RecyclerView menu = root.findViewById(R.id.menu_container);
    TextView coupons = root.findViewById(R.id.textView_zhang_count);
    TextView balance = root.findViewById(R.id.textView_ke_count);
    waitFor(() -> menu.getAdapter().getItemCount() == 7
        && coupons.getText().toString().equals("1张") && !balance.getText().toString().equals("0元"));

    assertEquals("个人用户", ((TextView) root.findViewById(R.id.textView_user_type)).getText().toString());
    assertEquals(AppTestSupport.DEMO_PHONE, ((TextView) root.findViewById(R.id.textView_user_name)).getText().toString());
    assertEquals("200.00元", balance.getText().toString());

    menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    menu.layout(0, 0, 1080, menu.getMeasuredHeight());
    // 我的订单, 开具发票, 账户明细, 预约充电, ...: the fourth opens the booking orders
    menu.findViewHolderForAdapterPosition(3).itemView.performClick();
    assertEquals(OrderListActivity.class.getName(),
        shadowOf(host).getNextStartedActivity().getComponent().getClassName());
  }
}
