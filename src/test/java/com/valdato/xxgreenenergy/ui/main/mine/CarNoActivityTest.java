/*
 * Drives CarNoActivity, the plate form, with Robolectric. One test opens the province popup and
 * picks a cell from its grid. The other two fill the form, submit it, and read the plate the
 * activity saved under the "carbean" history key through storedPlate. The add-then-edit test must
 * see the first plate stored before it builds the second activity, which then shows that plate's
 * number.
 */
package com.valdato.xxgreenenergy.ui.main.mine;

import static com.valdato.xxgreenenergy.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valdato.xxgreenenergy.AppTestSupport;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.CarNoBean;
import com.valdato.xxgreenenergy.utils.EntryHistoryUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a car: the province of the plate is picked from the popup grid, then the plate is sent. */
@RunWith(RobolectricTestRunner.class)
public class CarNoActivityTest {

  @Test
  public void pickedProvinceFillsThePlateAndClosesThePopup() {
    CarNoActivity activity = Robolectric.buildActivity(CarNoActivity.class).setup().get();
    TextView province = activity.findViewById(R.id.tvProvince);
    province.performClick();

    // The popup is looked up as the application's latest popup window, so the click on the
    // province field must already have shown it.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    RecyclerView grid = popup.getContentView().findViewById(R.id.recycleview);
    // Without a layout pass, findViewHolderForAdapterPosition returns null, because positions that
    // were never laid out have no view holder.
    layOut(grid);
    // 31 provinces in rows of 7: "粤" is the 25th
    View guangdong = grid.findViewHolderForAdapterPosition(24).itemView;
    assertEquals("粤", ((TextView) guangdong.findViewById(R.id.tv)).getText().toString());
    guangdong.findViewById(R.id.root).performClick();
    // Runs what the click posted to the main looper, so the field text and the dismissal are done
    // before the asserts read them.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("粤", province.getText().toString());
    assertFalse(popup.isShowing());
  }

  @After
  public void signOut() {
    AppTestSupport.signOut();
  }

  @Test
  public void aNewPlateIsAddedThenPrefilledAndChanged() throws InterruptedException {
    // the stand-in's enterprise employee has no car yet, so the first submit adds one
    AppTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800138005");
    CarNoActivity add = Robolectric.buildActivity(CarNoActivity.class).setup().get();
    ((TextView) add.findViewById(R.id.tvProvince)).setText("湘");
    ((TextView) add.findViewById(R.id.etPlateNumber)).setText("B12345");
    add.findViewById(R.id.tvSubmit).performClick();
    // Submitting is asynchronous; the stored plate is the province text joined to the number, "湘"
    // + "B12345", which is what the wait compares against.
    AppTestSupport.waitFor(() -> "湘B12345".equals(storedPlate()));
    assertEquals("湘B12345", storedPlate());
    // A successful add closes the form.
    assertTrue(add.isFinishing());

    CarNoActivity edit = Robolectric.buildActivity(CarNoActivity.class).setup().get();
    TextView number = edit.findViewById(R.id.etPlateNumber);
    // The second form loads the existing car on its own; waiting for a non-empty number keeps the
    // late load from overwriting the setText below.
    AppTestSupport.waitFor(() -> number.getText().length() > 0);
    assertEquals("B12345", number.getText().toString());
    number.setText("B67890");
    // The same button now changes the stored car instead of adding one, so the stored plate
    // becomes "湘B67890".
    edit.findViewById(R.id.tvSubmit).performClick();
    AppTestSupport.waitFor(() -> "湘B67890".equals(storedPlate()));
    assertEquals("湘B67890", storedPlate());
  }

  @Test
  public void aShortPlateIsRefusedAndTheFormStays() throws InterruptedException {
    AppTestSupport.logIn(RuntimeEnvironment.getApplication());
    CarNoActivity activity = Robolectric.buildActivity(CarNoActivity.class).setup().get();
    TextView number = activity.findViewById(R.id.etPlateNumber);
    // Waits for the prefilled number first, so the load cannot replace "A12" after it is typed.
    AppTestSupport.waitFor(() -> number.getText().length() > 0);
    number.setText("A12");
    activity.findViewById(R.id.tvSubmit).performClick();
    AppTestSupport.waitFor(() -> "车牌号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
    // A refused plate leaves the form open, unlike the successful submit in the test above.
    assertFalse(activity.isFinishing());
  }

  /**
   * Returns null while nothing is saved under "carbean", so the equals checks in the waits stay
   * false until a save lands.
   */
  private static String storedPlate() {
    CarNoBean car = (CarNoBean) EntryHistoryUtils.getHistoryData(RuntimeEnvironment.getApplication(), "carbean");
    return car == null ? null : car.getPlateNumber();
  }
}
