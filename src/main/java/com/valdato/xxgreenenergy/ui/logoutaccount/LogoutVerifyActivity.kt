/*
 * Runs the phone-verification step of account deletion. The phone number stored under LOGIN_NAME
 * is handed to ValidateDialog, which sends the code, and a result code of 2000 from that screen
 * starts a 60-second countdown on the get-code button. Submitting posts the phone and the typed
 * code. A true result wipes both preference stores and the saved entry history, then opens
 * LogoutResultActivity; code 100 opens the same page with the server's message; any other reply
 * shows an error. The submit button is disabled while the request is in flight and is re-enabled
 * by both callbacks.
 */
package com.valdato.xxgreenenergy.ui.logoutaccount

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.EntryHistoryUtils
import com.valdato.xxgreenenergy.utils.ext.countDownCoroutines
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.xxgreenenergy.widget.validatedialog.ValidateDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 注销账号-手机验证页
 *
 * 功能：
 * 1. 输入验证码
 * 2. 获取验证码（调用 ValidateDialog）
 * 3. 提交注销申请给后台
 */
class LogoutVerifyActivity : BaseActivity(), CoroutineScope {

    /**
     * Backs the CoroutineScope interface; it is tied to no lifecycle, so onDestroy cancels it by
     * hand.
     */
    private val mainScope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext get() = mainScope.coroutineContext

    /**
     * These are the named SP_USER_INFO store, which holds LOGIN_NAME, and the default store. Both
     * stay null until initView runs, and both are cleared on successful deletion.
     */
    private var userInfoSpUtils: SPUtils? = null
    private var defaultSpUtils: SPUtils? = null
    /**
     * Holds the job returned by countDownCoroutines so onDestroy can stop a countdown that is
     * still running.
     */
    private var countDownJob: Job? = null

    override fun getContentLayoutId(): Int = R.layout.activity_logout_verify

    override fun initView(bundle: Bundle?) {
        // Must be set before any click handler runs, since both send and submit read LOGIN_NAME
        // from this store.
        userInfoSpUtils = SPUtils(this, "SP_USER_INFO")
        defaultSpUtils = SPUtils(this)

        // 返回按钮
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClicked(it) }

        // 标题设置
        findViewById<MediumBoldTextView>(R.id.tvTitle).text = "账号注销"

        // 关闭按钮
        findViewById<TextView>(R.id.tvClose).setOnClickListener { onCloseClicked(it) }

        // 获取验证码
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener { onSendCodeClicked(it) }

        // 提交注销
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener { onSubmitClicked(it) }
    }

    override fun getNaviteColor(): Int = Color.TRANSPARENT

    override fun onDestroy() {
        super.onDestroy()
        // This is the CoroutineScope extension, so it cancels mainScope; the countdown was given
        // lifecycleScope instead, so its job is cancelled separately.
        cancel() // 取消协程
        countDownJob?.cancel() // 取消倒计时协程
    }

    // ==================== 按钮点击事件 ====================

    /**
     * 返回按钮点击
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * 发送验证码按钮点击
     * 调用 ValidateDialog 组件
     */
    private fun onSendCodeClicked(view: View) {
        // The number comes from what was saved at login; the user never types it on this page.
        val phone = userInfoSpUtils?.getString("LOGIN_NAME")

        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        // 调用 ValidateDialog
        val intent = Intent(this, ValidateDialog::class.java)
        intent.putExtra("phone", phone)
        intent.putExtra("businessType", 5)
        validateLauncher.launch(intent)
    }

    /**
     * 提交注销按钮点击
     * 1. 校验验证码是否填写
     * 2. 发送请求到后台
     */
    private fun onSubmitClicked(view: View) {
        val captcha = findViewById<ClearEditText>(R.id.etCode).text.toString()
        val phone = userInfoSpUtils?.getString("LOGIN_NAME")

        if (StringUtils.isEmpty(captcha)) {
            Toast.makeText(this, "验证码码不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        // Only a non-empty code reaches this point; a missing stored phone ends here with no
        // message and the button still enabled. Disabling the button blocks double submission
        // until onSuccess or onError turns it back on.
        if (!phone.isNullOrEmpty() && captcha.isNotEmpty()) {
            view.isEnabled = false
            requestLogout(phone, captcha)
        }
    }

    /**
     * 注销账号成功，清除本地数据并跳转
     */
    private fun onLogoutSuccess(result: Boolean) {
        // 清除本地数据
        userInfoSpUtils?.clear()
        // Clearing both stores removes LOGIN_NAME along with the rest of the saved login data, so
        // the user is signed out locally before the result page opens.
        defaultSpUtils?.clear()
        EntryHistoryUtils.saveEntryHistoryData(this, null, "carbean")

        // 跳转到注销结果页
        val intent = Intent(this, LogoutResultActivity::class.java)
        intent.putExtra("resultMsg", "感谢您对星辰充电的支持")
        intent.putExtra("result", result)
        startActivity(intent)
        // finish() keeps this page off the back stack, so Back from the result page does not
        // return here.
        finish()
    }

    // ==================== 验证码处理 ====================

    /**
     * 验证码结果回调
     * 结果码为 2000 时开始倒计时
     */
    @SuppressLint("SetTextI18n")
    private val validateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 2000) {
            // 开始倒计时
            countDownJob = countDownCoroutines(
                60,
                lifecycleScope,
                onTick = { sec -> findViewById<TextView>(R.id.tvGetCode).text = "${sec}秒" },
                onStart = { findViewById<TextView>(R.id.tvGetCode).isEnabled = false },
                onFinish = {
                    findViewById<TextView>(R.id.tvGetCode).text = "重新获取"
                    findViewById<TextView>(R.id.tvGetCode).isEnabled = true
                },
            )
        }
    }

    // ==================== 网络请求 ====================

    /**
     * 发送注销请求
     */
    private fun requestLogout(phone: String, captcha: String) {
        // The phone and captcha go out as form parameters; the reply is handled asynchronously in
        // the callbacks below.
        OkGo.post<String>("https://api.charging.example/userapp/user/2_0/logout")
            .params("phone", phone)
            .params("captcha", captcha)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The button is re-enabled before parsing, so it is usable again whatever the
                    // reply holds, including when parsing yields null and the block below is
                    // skipped.
                    findViewById<TextView>(R.id.tvSubmit).isEnabled = true
                    val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    result?.let {
                        try {
                            if (it.result) {
                                // 注销成功 - 清除数据并跳转
                                onLogoutSuccess(it.result)
                            } else {
                                // For example, result false with code 100 opens
                                // LogoutResultActivity showing resultDesc with result=false and
                                // closes this page. Result false with code 200 only shows
                                // resultDesc through showError, passed through String.emptyValue.
                                when (it.code) {
                                    100 -> {
                                        // 错误码 100 - 跳转到结果页
                                        val intent = Intent(this@LogoutVerifyActivity, LogoutResultActivity::class.java)
                                        intent.putExtra("resultMsg", it.resultDesc)
                                        intent.putExtra("result", it.result)
                                        startActivity(intent)
                                        finish()
                                    }
                                    else -> {
                                        // 其他错误 - 显示错误信息
                                        showError(String.emptyValue(it.resultDesc))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Failures inside the branch logic are only logged; the button is
                            // already re-enabled, so the user can try again.
                            e.printStackTrace()
                        }
                    }
                }

                // This runs on a network or HTTP failure: the button is unlocked and a generic
                // message is shown, and no local data is touched.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    findViewById<TextView>(R.id.tvSubmit).isEnabled = true
                    Toast.makeText(this@LogoutVerifyActivity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
