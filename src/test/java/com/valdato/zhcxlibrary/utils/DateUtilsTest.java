package com.valdato.zhcxlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The date filters and the order lists rest on these formats. */
public class DateUtilsTest {

  @Test
  public void calendarDayBecomesWholeDayBoundsAndServerText() throws Exception {
    // The screens append 00:00:00 / 23:59:59 to the calendar's yyyy-MM-dd and parse.
    long start = DateUtils.DEFAULT_DATE_NO_FORMAT.parse("2023-05-01 00:00:00").getTime();
    long end = DateUtils.parser.parse("2023-05-01 23:59:59").getTime();
    assertEquals(24 * 3600 * 1000L - 1000L, end - start);
    assertEquals("2023-05-01 23:59:59", DateUtils.dateFormat.format(end));
    assertEquals("2023年05月01日", DateUtils.date2String(start, "yyyy年MM月dd日"));
    // Order sections are keyed by day; the header shows the last five characters.
    assertEquals("05-01", DateUtils.DATE_YEAR_MONTH_DAY.format(end).substring(5));
  }

  @Test
  public void hourMinuteRangesCompareInOrder() {
    assertTrue(DateUtils.getHMtoLong("00:00") < DateUtils.getHMtoLong("08:30"));
    assertTrue(DateUtils.getHMtoLong("08:30") < DateUtils.getHMtoLong("24:00"));
    assertEquals(-1L, DateUtils.getHMtoLong(null));
    assertEquals("1小时5分钟", DateUtils.getFriendlyTime(3900));
  }
}
