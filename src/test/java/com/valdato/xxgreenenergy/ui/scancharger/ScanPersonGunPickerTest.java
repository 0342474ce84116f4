/*
 * Builds a six-gun pile, opens the personal scan-to-charge screen with it and checks the gun
 * wheel. The first gun is shown before any choice is made. Setting the wheel and tapping 确定 then
 * shows the chosen gun and closes the dialog. The recursive find helper reaches the wheel and the
 * confirm button by view type and text rather than by id, walking the dialog's decor view.
 */
package com.valdato.xxgreenenergy.ui.scancharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.GunlistBean;
import com.valdato.xxgreenenergy.entity.NewPilelistBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A pile with more than four guns: the gun to charge with is picked from a wheel. */
@RunWith(RobolectricTestRunner.class)
public class ScanPersonGunPickerTest {

  @Test
  public void pickedGunIsShown() {
    // Six guns, above the four the class comment names as the point where the wheel is used; codes
    // run ST002-02-1 to ST002-02-6 with sequences 1 to 6.
    List<GunlistBean> guns = new ArrayList<>();
    for (int i = 1; i <= 6; i++) {
      GunlistBean gun = new GunlistBean();
      gun.setCode("ST002-02-" + i);
      gun.setSequence(String.valueOf(i));
      guns.add(gun);
    }
    NewPilelistBean pile = new NewPilelistBean();
    pile.setUuid("pile-002-02");
    pile.setName("快充桩群");
    pile.setOutputModel("1");
    pile.setGunCount(6);
    pile.setGunlist(guns);
    // The pile travels as the NewPile extra, which putExtra only accepts for a Parcelable or
    // Serializable value.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanChargerPurelyPersonalActivity.class)
        .putExtra("NewPile", pile);
    ScanChargerPurelyPersonalActivity activity =
        Robolectric.buildActivity(ScanChargerPurelyPersonalActivity.class, intent).setup().get();
    // Runs posted main-thread work so the picked-gun text is filled in before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    TextView picked = activity.findViewById(R.id.tvPickedGun);
    // The gun's code followed by 号枪, for the first gun in the list, before any choice.
    assertEquals("ST002-02-1号枪", picked.getText().toString());

    activity.findViewById(R.id.llPickGun).performClick();
    Dialog picker = ShadowDialog.getLatestDialog();
    // Wheel value 3 is expected to give ST002-02-4, the fourth gun in the list.
    View wheels = picker.getWindow().getDecorView();
    ((NumberPicker) find(wheels, NumberPicker.class, null)).setValue(3);
    find(wheels, TextView.class, "确定").performClick();

    assertEquals("ST002-02-4号枪", picked.getText().toString());
    // Confirming also dismisses the picker.
    assertFalse(picker.isShowing());
  }

  /**
   * Depth-first search from view for the first view of the given type whose text equals text, or
   * of that type alone when text is null; returns null when nothing in the tree matches.
   */
  private static View find(View view, Class<?> type, String text) {
    // The TextView cast only runs when text is non-null, so a non-null text must come with
    // TextView or a subclass as the type, or the cast throws.
    if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), type, text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
