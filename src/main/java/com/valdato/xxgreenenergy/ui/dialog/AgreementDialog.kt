/*
 * Shows a modal agreement prompt whose text has two colored, tappable titles, each opening
 * BrowserProtocolActivity with a TYPE extra of 1 or 2. onCreate sets the dialog style and
 * onCreateView inflates the layout. onStart centers and sizes the window and keeps it in window,
 * and onViewCreated styles the text and wires the two buttons. Either button dismisses the dialog
 * and then passes 1 or 2 to the handler set through onClickHanlder. Touches outside the dialog and
 * the back key do not close it, so the two buttons are the only way out.
 */
package com.valdato.xxgreenenergy.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import base.getLifecycleActivity
import com.gyf.immersionbar.ImmersionBar
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.ui.BrowserProtocolActivity

import kotlinx.android.synthetic.main.agreement_dialog.*

import com.valdato.zhcxlibrary.utils.DeviceUtils

class AgreementDialog : DialogFragment() {

    /**
     * Receives 1 from tvRead or 2 from tvLite; when null, a button only dismisses the dialog.
     */
    private var clickHandler: ((Int) -> Unit)? = null

    var onClickHanlder: ((Int) -> Unit)?
        get() = clickHandler
        set(value) {
            clickHandler = value
        }

    /**
     * Joins the header, the two bracketed titles and the agreement body, then places spans at
     * character offsets. The first title is 6 characters and the joining character is 1, so with a
     * 10-character header the first span covers 10 to 16 and the second 17 to 23. Changing either
     * literal means changing every offset that repeats it.
     */
    private fun styleAgreementText(view: TextView) {
        // With no attached activity the view keeps its layout text and gets no spans.
        val activity = getLifecycleActivity() ?: return
        val agreementHeader = getString(R.string.agreement_header)
        val agreement = getString(R.string.agreement)
        val agreementContent = "$agreementHeader《服务协议》及《隐私政策》$agreement"
        val spannableString = SpannableString(agreementContent)
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    activity,
                    R.color.main_default_color
                )
            ),
            agreementHeader.length,
            agreementHeader.length + "《服务协议》".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    activity,
                    R.color.main_default_color
                )
            ),
            agreementHeader.length + "《服务协议》及".length,
            agreementHeader.length + "《服务协议》及《隐私政策》".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The color spans only tint the titles. These clickable spans cover the same ranges and
        // start the browser screen, with underlining turned off so the titles look like the rest
        // of the text.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(getLifecycleActivity(), BrowserProtocolActivity::class.java)
                intent.putExtra("TYPE", 1)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, agreementHeader.length, agreementHeader.length + "《服务协议》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(getLifecycleActivity(), BrowserProtocolActivity::class.java)
                intent.putExtra("TYPE", 2)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, agreementHeader.length + "《服务协议》及".length, agreementHeader.length + "《服务协议》及《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        view.text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Set in onStart so that onConfigurationChanged can resize the window; null until then.
     */
    private var window: Window? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflated with no parent, so the root's layout size is not applied; the size set in
        // onStart governs instead.
        return inflater.inflate(R.layout.agreement_dialog, null)
    }


    override fun onStart() {
        super.onStart()
        window = dialog?.window
        val windowParams: WindowManager.LayoutParams? = window?.attributes
        dialog?.setCanceledOnTouchOutside(false)
        windowParams?.gravity = Gravity.CENTER
        window?.attributes = windowParams
        // The window gets 80% of the device width and 60% of its height, e.g. 864 by 1404 on a
        // 1080 by 2340 screen.
        val width = (DeviceUtils.deviceWidth(getLifecycleActivity()) * 0.8).toInt()
        val height = (DeviceUtils.deviceHeight(getLifecycleActivity()) * 0.6).toInt()
        window?.setLayout(width, height)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change the width becomes 90%, e.g. 972 on a 1080-wide screen,
        // while the height stays at 60%.
        val width: Int = (DeviceUtils.deviceWidth(getLifecycleActivity()) * 0.9).toInt()
        val height: Int = (DeviceUtils.deviceHeight(getLifecycleActivity()) * 0.6).toInt()
        window?.setLayout(width, height)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .navigationBarColor(R.color.white)
            .init()
        styleAgreementText(tvAgreement)
        tvRead.setOnClickListener {
            onFirstChoice(it)
        }
        tvLite.setOnClickListener {
            onSecondChoice(it)
        }
        // The key event is not checked, so each back key action, down or up, is consumed while
        // other keys pass through.
        dialog?.setOnKeyListener { d, key, _ -> isBackKey(d, key) }
    }

    private fun onFirstChoice(view: View) {
        // Dismissal runs before the handler, so the handler is called while the dialog is already
        // closing.
        dismiss()
        clickHandler?.invoke(1)
    }

    private fun onSecondChoice(view: View) {
        dismiss()
        clickHandler?.invoke(2)
    }


    // Consumes the back key so the dialog cannot be closed with it
    private fun isBackKey(dialog: DialogInterface?, keyCode: Int): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> false
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
