/*
 * Shows a failure popup as a full-screen, transparent, undimmed dialog that closes from its
 * confirm button or a touch outside. onCreateView removes the title and background before
 * inflating the layout. onStart then stretches the window and clears the dim. onViewCreated sets
 * the navigation bar colour and wires the button to dismiss.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.valdato.xxgreenenergy.R
import kotlinx.android.synthetic.main.invoice_fail_dialog.*

//失败弹框
class InvoiceFailDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.invoice_fail_dialog, null)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val m = window?.attributes
        m?.dimAmount = 0.0f
        m?.gravity = Gravity.CENTER
        // Setting MATCH_PARENT in both directions lets the transparent background set in
        // onCreateView fill the whole screen, and layout params from the null-parent inflate are
        // dropped.
        m?.width = WindowManager.LayoutParams.MATCH_PARENT
        m?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = m
        //点击外部消失
        isCancelable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()
        resDialogSure.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
