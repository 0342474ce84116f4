/*
 * Opening screen of account cancellation. Its next button opens LogoutVerifyActivity and closes
 * this screen, and its back and cancel buttons only close it.
 */
package com.valdato.xxgreenenergy.ui.logoutaccount

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resource.ids.ResourceIds
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.widget.MediumBoldTextView

/**
 * 描    述：注销账号
 */
class LogoutActivity : BaseActivity() {

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onVerifyClick(view: View?) {
        startActivity(Intent(this,LogoutVerifyActivity::class.java))
        // Finishing right after starting verification means that backing out of verification skips
        // this screen.
        finish()
    }

    private fun onCancelClick(view: View?) {
        finish()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_logout
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The views are looked up by ResourceIds, so the activity_logout layout must contain every
        // one of these ids or findViewById returns null and the call fails.
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { view -> onBackClick(view) }
        findViewById<MediumBoldTextView>(ResourceIds.tvTitle).setText("账号注销")
        findViewById<TextView>(ResourceIds.tvNext).setOnClickListener { view -> onVerifyClick(view) }
        findViewById<TextView>(ResourceIds.tvCancel).setOnClickListener { view -> onCancelClick(view) }
    }

    override fun getNaviteColor(): Int {
        return 0
    }

}
