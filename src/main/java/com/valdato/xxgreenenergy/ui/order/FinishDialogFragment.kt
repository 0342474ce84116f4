/*
 * Shows finish_dialog as a full-screen dialog with no title, a transparent background and no
 * dimming behind it. onCreateView removes the title and background before inflating. onStart
 * stretches the window to fill the screen each time the dialog starts. onViewCreated then sets a
 * white navigation bar through ImmersionBar.
 */
package com.valdato.xxgreenenergy.ui.order

import android.graphics.Color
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

/*全屏透明弹窗*/
class FinishDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.finish_dialog, null)
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        // With zero dim, whatever lies behind the dialog is not darkened, so only the layout's own
        // content shows.
        params?.dimAmount = 0.0f
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .init()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
