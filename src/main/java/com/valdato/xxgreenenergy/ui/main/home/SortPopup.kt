package com.valdato.xxgreenenergy.ui.main.home

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.valdato.xxgreenenergy.R

/**
 * The home tab's sort menu (rgSort with rbAscending / rbDescending), dropped below the sort
 * text. An outside touch closes it.
 */
class SortPopup(activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.dialog_home_sort, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    fun showPopup(anchor: View, xOff: Float, yOff: Float, gravity: Int) {
        showAsDropDown(anchor, xOff.toInt(), yOff.toInt(), gravity)
    }
}
