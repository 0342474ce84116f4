/*
 * Shows a full-width dialog anchored to the bottom of the screen, with two choice rows and a
 * cancel row. The window is laid out in onStart and laid out again on rotation. Each choice row
 * closes the dialog and then reports its index, 0 or 1, to the listener passed to
 * setModifyOnClickListener. Cancel only closes the dialog.
 */
package com.valdato.xxgreenenergy.ui.setting

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.valdato.xxgreenenergy.R

import app.resource.ids.ResourceIds
import app.util.TextFormatUtil

class ModifyPictureDialog : DialogFragment() {
    private var mView: View? = null
    private var mWindow: Window? = null
    /**
     * Stays null until setModifyOnClickListener is called; while it is null, the choice rows close
     * the dialog without reporting anything.
     */
    private var modifyListener: OnModifyPictureClickListener? = null
    var mWidthAndHeight = arrayOf(2)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        //设置背景为透明色，为自定义背景
        mView = inflater.inflate(R.layout.modifypicture_dialog,container,false)
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Tapping outside the dialog cancels it; the check skips this when no dialog exists.
        if (dialog != null){
            dialog!!.setCanceledOnTouchOutside(true)
        }
        mWindow = dialog?.window
        mWidthAndHeight = TextFormatUtil.getWidthAndHeight(mWindow)
        // Pins the window to the bottom edge, full width and as tall as its content, so it slides
        // up like a bottom sheet.
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    //设置屏幕横竖屏变化监听
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Applies full width and content height again after rotation, so the window fits the new
        // screen width.
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(ResourceIds.tvModifyPictureFirst).setOnClickListener {
            // Closes the dialog first and then passes 0 to the listener; the second row passes 1.
            dismiss()
            modifyListener?.modifyPictureClick(0)
        }
        view.findViewById<TextView>(ResourceIds.tvModifyPictureSecond).setOnClickListener {
            dismiss()
            modifyListener?.modifyPictureClick(1)
        }
        view.findViewById<TextView>(ResourceIds.tvModifyPictureCancel).setOnClickListener {
            // Cancel reports nothing to the listener.
            dismiss()
        }
    }

    public fun setModifyOnClickListener(mModifyOnClickListener: OnModifyPictureClickListener) {
        modifyListener = mModifyOnClickListener
    }

    interface OnModifyPictureClickListener {
        fun modifyPictureClick(position: Int)
    }
}
