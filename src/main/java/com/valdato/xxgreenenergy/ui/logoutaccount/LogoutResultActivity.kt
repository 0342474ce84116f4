/*
 * Shows how account cancellation turned out, using the "result" and "resultMsg" extras of the
 * intent that started it. initView reads both extras before it wires any view, so the click
 * handlers always see the final value of result. The back button and the bottom button act the
 * same way. On success they finish every activity tracked by AppManager and start a new
 * MainActivity. On failure they only close this screen.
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
import com.valdato.xxgreenenergy.ui.main.MainActivity
import com.valdato.zhcxlibrary.utils.AppManager
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.widget.MediumBoldTextView

/**
 * 描    述：注销账号结果
 */
class LogoutResultActivity : BaseActivity() {
    /**
     * This can be null when the intent carries no "resultMsg" extra.
     */
    var resultMsg:String? = null
    /**
     * Defaults to false, so an intent without a "result" extra shows the failure text and icon.
     */
    var result:Boolean=false

    private fun onBackClick(view: View?) {
        if (result) {
            // The tracked activities are finished first and MainActivity is started after, so
            // after a successful cancellation no earlier screen is left to go back to.
            AppManager.getAppManager().finishAllActivity()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }

    }

    /**
     * Same branching as onBackClick; any change to one should be made in the other as well.
     */
    private fun onBottomButtonClick(view: View?) {
        if (result) {
            AppManager.getAppManager().finishAllActivity()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_logout_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        resultMsg = intent.getStringExtra("resultMsg")
        result = intent.getBooleanExtra("result",false)
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { view -> onBackClick(view) }
        findViewById<MediumBoldTextView>(ResourceIds.tvTitle).setText("账号注销")
        if(result){
            findViewById<TextView>(ResourceIds.tvResult).setText("注销成功")
            findViewById<ImageView>(ResourceIds.ivResult).setImageResource(R.mipmap.icon_logou_success)
        }else{
            findViewById<TextView>(ResourceIds.tvResult).setText("账号注销失败！")
            findViewById<ImageView>(ResourceIds.ivResult).setImageResource(R.mipmap.icon_logout_fail)
        }
        // The message text comes from resultMsg through String.emptyValue, which is called even
        // when the extra was absent.
        findViewById<TextView>(ResourceIds.tvResultMsg).setText(String.emptyValue(resultMsg))
        findViewById<TextView>(ResourceIds.tvFinish).setOnClickListener { view -> onBottomButtonClick(view) }

    }


    override fun getNaviteColor(): Int {
        return 0
    }

}
