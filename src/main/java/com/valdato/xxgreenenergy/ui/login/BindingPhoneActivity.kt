/*
 * Lets a user attach a phone number to the third-party account identified by the openId extra,
 * then hands the resulting token back to the caller. Text watchers on the phone and code fields
 * decide whether the bind button is enabled, and focus changes animate a progress line under each
 * field. Tapping tvCode opens ValidateDialog through validateLauncher; a result code of 2000
 * starts a 60-step countdown on that button, kept in countDownJob until onDestroy cancels it.
 * Tapping tvBindPhone posts the phone, code and openId with OkGo, and a successful body whose
 * result is true finishes the activity with code 2001 and the token extra.
 */
package com.valdato.xxgreenenergy.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.TokenBean
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.countDownCoroutines
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.xxgreenenergy.widget.LineProgressView
import com.valdato.xxgreenenergy.widget.validatedialog.ValidateDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText

import app.textwatch.textWatcher

import kotlinx.coroutines.Job

class BindingPhoneActivity : BaseActivity() {

    /**
     * Set by onValidateResult when a countdown starts and cancelled in onDestroy.
     */
    private var countDownJob: Job? = null
    /**
     * Assigned in initView before any click can read it; a missing extra becomes an empty string,
     * so the bind tap then sends nothing.
     */
    private lateinit var openId: String
    private var nickName: String? = null

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; every result is routed to onValidateResult.
     */
    @SuppressLint("SetTextI18n")
    private val validateLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            this::onValidateResult
        )

    override fun getContentLayoutId(): Int {
        return R.layout.activity_binding_phone
    }

    override fun isActionBar(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        openId = intent.getStringExtra("openId").orEmpty()
        nickName = intent.getStringExtra("nickName")
        SPUtils(this, "SP_USER_INFO")
        SPUtils(this)
        setLeftIcon(R.mipmap.icon_nav_closes, 25) {
            finish()
        }
        val edPhone = findViewById<ClearEditText>(R.id.edPhone)
        val edCode = findViewById<ClearEditText>(R.id.edCode)
        // Both watchers apply the same rule: the bind button is enabled with the selected
        // background only when the text just edited (s) and the other field's current text are
        // both non-empty. For example, a filled phone with an empty code keeps the button disabled
        // with the pressed background.
        edPhone.textWatcher {
            onTextChanged { s, _, _, _ ->
                val tvBindService = findViewById<TextView>(R.id.tvBindPhone)
                if (!StringUtils.isEmpty(s) && !StringUtils.isEmpty(edCode.text.toString())) {
                    tvBindService.isEnabled = true
                    tvBindService.setBackgroundResource(R.drawable.login_btn_selected)
                } else {
                    tvBindService.isEnabled = false
                    tvBindService.setBackgroundResource(R.drawable.login_btn_pressed)
                }
            }
        }
        edCode.textWatcher {
            onTextChanged { s, _, _, _ ->
                val tvBindService = findViewById<TextView>(R.id.tvBindPhone)
                if (!StringUtils.isEmpty(s) && !StringUtils.isEmpty(edPhone.text.toString())) {
                    tvBindService.isEnabled = true
                    tvBindService.setBackgroundResource(R.drawable.login_btn_selected)
                } else {
                    tvBindService.isEnabled = false
                    tvBindService.setBackgroundResource(R.drawable.login_btn_pressed)
                }
            }
        }
        // Each field's focus starts or ends the animation of its own LineProgressView.
        edPhone.setOnFocusChangeListener { v, hasFocus ->
            onPhoneFocusChanged(v, hasFocus)
        }
        edCode.setOnFocusChangeListener { v, hasFocus ->
            onCodeFocusChanged(v, hasFocus)
        }
        // 获取验证码
        val tvCode = findViewById<TextView>(R.id.tvCode)
        // An empty trimmed phone shows a message and stops here; otherwise ValidateDialog is
        // launched with the phone and businessType 4, and its result comes back to
        // onValidateResult.
        tvCode.clickRepeatN {
            val phone = edPhone.text.toString().trim()
            if (StringUtils.isEmpty(phone)) {
                showMessage("请输入手机号")
                return@clickRepeatN
            }
            val intent = Intent(this, ValidateDialog::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("businessType", 4)
            validateLauncher.launch(intent)
        }
        // 绑定手机号
        val tvBindPhone = findViewById<TextView>(R.id.tvBindPhone)
        // Checks the phone first, then the code, toasting on the first empty one; a blank openId
        // passes both checks yet sends no request.
        tvBindPhone.clickRepeatN {
            val phone = edPhone.text.toString().trim()
            val vCode = edCode.text.toString().trim()

            if (StringUtils.isEmpty(phone)) {
                toast("请输入手机号")
                return@clickRepeatN
            }
            if (StringUtils.isEmpty(vCode)) {
                toast("请输入验证码")
                return@clickRepeatN
            }
            if (openId.isNotBlank()) {
                bindWechat(phone, vCode, openId, nickName)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its lambdas no longer update tvCode after destruction; does
        // nothing when no countdown was started.
        countDownJob?.cancel()
    }

    /**
     * The request is tagged with this activity; captcha is the code typed into edCode and
     * thirdUuid is the openId from the intent.
     */
    private fun bindWechat(phone: String, captcha: String, openId: String, nickName: String?) {
        OkGo.post<BaseResponse<TokenBean>>("https://auth.example/uaa/ext/oauth/bind/wechat_open")
                .tag(this)
                .params("appId", "")
                .params("client_id", "app")
                .params("client_secret", "CLIENT_SECRET_PLACEHOLDER")
                .params("phone", phone)
                .params("captcha", captcha)
                .params("thirdUuid", openId)
                .params("nickName", nickName)
                .execute(object : JsonDialogCallback<BaseResponse<TokenBean>>(this@BindingPhoneActivity) {
                    override fun onError(response: Response<BaseResponse<TokenBean>>) {
                        super.onError(response)
                    }

                    override fun onSuccess(response: Response<BaseResponse<TokenBean>>) {
                        super.onSuccess(response)
                        val body = response.body()
                        // Only a body whose result is true hands the token back and closes the
                        // screen; otherwise the activity stays open.
                        if (body.result) {
                            val tokenBean = body.data
                            val intent = Intent()
                            intent.putExtra("token", tokenBean)
                            // The caller receives code 2001 with the TokenBean stored under the
                            // "token" key.
                            setResult(2001, intent)
                            finish()
                        }
                    }
                })
    }

    /**
     * v is not read; only hasFocus chooses between starting and ending the animation.
     */
    private fun onPhoneFocusChanged(v: View, hasFocus: Boolean) {
        val progressView = findViewById<LineProgressView>(R.id.progress_phone)
        if (hasFocus) {
            progressView.startAnim()
        } else {
            progressView.endAnim()
        }
    }

    private fun onCodeFocusChanged(v: View, hasFocus: Boolean) {
        val progressView = findViewById<LineProgressView>(R.id.progress_code)
        if (hasFocus) {
            progressView.startAnim()
        } else {
            progressView.endAnim()
        }
    }

    private fun onValidateResult(result: ActivityResult) {
        // Only code 2000 from ValidateDialog starts the countdown; any other code, including a
        // cancelled dialog, leaves tvCode unchanged.
        if (result.resultCode == 2000) {
            // Counts 60 in lifecycleScope: one lambda writes the remaining time followed by a
            // seconds suffix, one disables tvCode, and the last restores the retry label and
            // enables tvCode again.
            countDownJob = countDownCoroutines(
                60,
                lifecycleScope,
                { time ->
                    findViewById<TextView>(R.id.tvCode).text = "$time" + "秒"
                },
                {
                    findViewById<TextView>(R.id.tvCode).isEnabled = false
                },
                {
                    findViewById<TextView>(R.id.tvCode).run {
                        text = "重新获取"
                        isEnabled = true
                    }
                })
        }
    }

    companion object
}
