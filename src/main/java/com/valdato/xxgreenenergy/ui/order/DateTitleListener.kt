/*
 * Keeps a title TextView showing the year and month of whichever day the calendar selects;
 * selections outside the range are ignored.
 */
package com.valdato.xxgreenenergy.ui.order

import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

class DateTitleListener(private val titleView: TextView) : CalendarView.OnCalendarSelectListener {
    override fun onCalendarOutOfRange(calendar: Calendar?) {}

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        titleView.text =  "${calendar?.year}年${calendar?.month}月"
    }
}
