/*
 * Pins down the StringUtils behaviour the app's screens rely on. Blank input and the text "null"
 * count as empty and get a fallback text. Amount text loses its currency sign and grouping commas,
 * or is parsed to BigDecimal, with null when parsing fails. A password needs both letters and
 * digits, no other characters and a minimum length.
 */
package com.valdato.zhcxlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import org.junit.Test;

public class StringUtilsTest {

  @Test
  public void emptyIncludesBlankAndTheTextNull() {
    // A missing calendar selection reaches the date filters as the text "null".
    assertTrue(StringUtils.isEmpty("null"));
    assertTrue(StringUtils.isEmpty(" "));
    assertFalse(StringUtils.isEmpty("0"));
    assertEquals("- -", StringUtils.isEmptyStr(null, "- -"));
    assertEquals("", StringUtils.isEmptyStr(null));
  }

  @Test
  public void withdrawalAmountsParseOrNull() {
    // compareTo is used instead of equals because BigDecimal equals also compares scale, so 12.5
    // and 12.50 would count as different.
    assertEquals(0, new BigDecimal("12.50").compareTo(StringUtils.convertToDouble("12.5")));
    assertNull(StringUtils.convertToDouble("abc"));
    assertEquals("1200.5", StringUtils.StringFilter("￥1,200.5"));
  }

  @Test
  public void passwordNeedsLettersAndDigitsSixToTwenty() {
    assertTrue(StringUtils.isTruePassword("abc123"));
    assertFalse(StringUtils.isTruePassword("123456"));
    assertFalse(StringUtils.isTruePassword("abcdef"));
    assertFalse(StringUtils.isTruePassword("ab12"));
    assertFalse(StringUtils.isTruePassword("abc12!"));
  }
}
