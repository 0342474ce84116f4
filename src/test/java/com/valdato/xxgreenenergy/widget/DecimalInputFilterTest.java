/*
 * Checks DecimalInputFilter on a bare EditText. Single typed keys, a replaced selection and a
 * pasted string all pass through the filter. It keeps one decimal point and at most two digits
 * after it, and it refuses letters, a leading point and a digit after a lone 0.
 */
package com.valdato.xxgreenenergy.widget;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The withdrawal screens type amounts through this filter: digits, one point, two decimals. */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

  private EditText amountField() {
    EditText field = new EditText(RuntimeEnvironment.getApplication());
    field.setFilters(new InputFilter[] {new DecimalInputFilter()});
    return field;
  }

  /**
   * Inserts one character at a time at the end, so the filter judges each key against the text
   * built so far, as typing does.
   */
  private static void type(EditText field, String keys) {
    for (char c : keys.toCharArray()) {
      field.getText().insert(field.getText().length(), String.valueOf(c));
    }
  }

  @Test
  public void amountKeepsTwoDecimalsAndOnePoint() {
    EditText field = amountField();
    // Trace: 1, 2 and the point pass; 3 is the first decimal; the second point is refused; 4 is
    // the second decimal; 5 would be a third and is refused, leaving 12.34.
    type(field, "12.3.45");
    assertEquals("12.34", field.getText().toString());
  }

  @Test
  public void refusesLeadingPointLettersAndDigitsAfterLoneZero() {
    EditText field = amountField();
    // The leading point and the letter are dropped and 0 is kept; then 5 is refused after the lone
    // 0, while .5 is accepted.
    type(field, ".a0");
    assertEquals("0", field.getText().toString());
    type(field, "5");
    assertEquals("0", field.getText().toString());
    type(field, ".5");
    assertEquals("0.5", field.getText().toString());
  }

  @Test
  public void typingOverASelectionReplacesItAndAPastedSecondPointIsRefused() {
    EditText field = amountField();
    type(field, "123");
    // Replacing the first two characters of 123 with 5 gives 53; the filter lets the replacement
    // through.
    field.getText().replace(0, 2, "5");
    assertEquals("53", field.getText().toString());
    type(field, ".1");
    // The pasted 1.5 would add a second point and is refused as a whole, so 53.1 stays.
    field.getText().insert(field.getText().length(), "1.5");
    assertEquals("53.1", field.getText().toString());
  }
}
