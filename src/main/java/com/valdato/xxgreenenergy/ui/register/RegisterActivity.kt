/*
 * Runs phone-number registration: the user enters a phone number, an SMS code and a password, and
 * must tick the agreement box. Asking for a code opens ValidateDialog through activityLauncher,
 * and a 60-step countdown on the get-code button starts only when that screen returns result code
 * 2000. Submitting runs the field checks in a fixed order; if all pass, requestRegister posts the
 * phone, code and encrypted password, and on success stores the phone and password under
 * SP_USER_INFO and closes. The agreement text carries two clickable spans that open
 * BrowserProtocolActivity, and each field's focus starts or ends its own underline animation.
 */
package com.valdato.xxgreenenergy.ui.register

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.BrowserProtocolActivity
import com.valdato.xxgreenenergy.utils.ext.countDownCoroutines
import com.valdato.xxgreenenergy.widget.validatedialog.ValidateDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import kotlinx.android.synthetic.main.register_activity.*

import kotlinx.coroutines.Job

import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils

class RegisterActivity : BaseActivity() {
    /**
     * Created in initView on the "SP_USER_INFO" file; it is only written after a successful
     * registration, so it stays null if initView has not run.
     */
    private var spUtils5: SPUtils? = null


    /**
     * Starts true to match the masked input set in initView; onTogglePasswordClick flips it after
     * every switch.
     */
    private var passwordHidden = true

    /**
     * Holds the running countdown so onDestroy can cancel it; it stays null until the validate
     * screen has returned 2000 at least once.
     */
    private var countDownJob: Job? = null


    override fun getContentLayoutId(): Int {
        return R.layout.register_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils5 = SPUtils(this, "SP_USER_INFO")

        ivBack.setOnClickListener { onCloseClick(it) }
        tvTitle.text = "手机号注册"

        // The class and password-variation flags together mask the typed characters.
        etPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        // Set after inputType so the field keeps the regular typeface rather than the monospace
        // one a password input type applies.
        etPassword.typeface = Typeface.DEFAULT

        tvGetCode.setOnClickListener { onSendCodeClick(it) }
        tvRegister.setOnClickListener { onSubmitClick(it) }
        ivPasswordEye.setOnClickListener { onTogglePasswordClick(it) }
        tvToLogin.setOnClickListener { onBackClick(it) }

        etPhone.setOnFocusChangeListener { v, hasFocus ->
            onPhoneFocusChanged(v, hasFocus)
        }
        etCode.setOnFocusChangeListener { v, hasFocus ->
            onCodeFocusChanged(v, hasFocus)
        }
        etPassword.setOnFocusChangeListener { v, hasFocus ->
            onPasswordFocusChanged(v, hasFocus)
        }

        initProtocolText()
    }

    /**
     * Must be registered as a field, before the activity starts, so that onSendCodeClick can
     * launch with it later.
     */
    @SuppressLint("SetTextI18n")
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == 2000) {
            // Counts from 60 in lifecycleScope. The first lambda writes each value it receives as
            // "N秒", the second disables the button, and the third restores "重新获取" and enables the
            // button again.
            countDownJob =
                countDownCoroutines(
                    60,
                    lifecycleScope,
                    {
                        tvGetCode.text = "${it}秒"
                    },
                    {
                        tvGetCode.isEnabled = false
                    },
                    {
                        tvGetCode.text = "重新获取"
                        tvGetCode.isEnabled = true
                    })
        }
    }

    private fun initProtocolText() {
        // The spans below depend on these piece lengths. The prefix is 7 chars, the service
        // agreement 6 and "及" 1, so the first link covers 7 to 13 and the privacy link covers 14
        // to 18.
        val text = "我已阅读并同意" + "用户服务协议" + "及" + "隐私政策"
        val ssb = SpannableString(text)
        val blueSpan1 = ForegroundColorSpan(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        val blueSpan2 = ForegroundColorSpan(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        // Colour and click spans use the same ranges, so each coloured word is exactly its
        // clickable area.
        ssb.setSpan(
            blueSpan1,
            7,
            ("我已阅读并同意" + "用户服务协议").length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ssb.setSpan(
            blueSpan2,
            ("我已阅读并同意" + "用户服务协议" + "及").length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    this@RegisterActivity,
                    BrowserProtocolActivity::class.java
                )
                intent.putExtra("TYPE", 1)//用户服务协议
                startActivity(intent)
            }

            // Keeps the span's colour but removes the default link underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 7, ("我已阅读并同意" + "用户服务协议").length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    this@RegisterActivity,
                    BrowserProtocolActivity::class.java
                )
                intent.putExtra("TYPE", 2)//隐私政策
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, ("我已阅读并同意" + "用户服务协议" + "及").length, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tvProtocol.text = ssb
        // Without LinkMovementMethod the ClickableSpans get no touch events and the links would
        // not open.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onCloseClick(it: View) {
        finish()
    }

    private fun onSendCodeClick(v: View) {
        // The same phone checks appear in onSubmitClick. For example, "12345678901" passes, while
        // "22345678901" fails on its first digit and a 10-digit number fails on length.
        val phone = etPhone.text.toString().trim()
        when {
            StringUtils.isEmpty(phone) -> showMessage("手机号不能为空")
            phone.length != 11 -> showMessage("请输入正确的手机号")
            phone.first().toString() != "1" -> showMessage("请输入正确的手机号")
            else -> {
                val intent = Intent(
                    this@RegisterActivity,
                    ValidateDialog::class.java
                )
                intent.putExtra("phone", phone)
                // The validate screen gets the phone and business type 2. The countdown starts
                // only from its result, in activityLauncher.
                intent.putExtra("businessType", 2)
                activityLauncher.launch(intent)
            }
        }
    }

    private fun onSubmitClick(v: View) {
        val phone = etPhone.text.toString().trim()
        val code = etCode.text.toString().trim()
        val password = etPassword.text.toString().trim()
        // The first two patterns must match the whole password, because matches() is a full match;
        // the third matches anywhere, since it is wrapped in ".*".
        val pwdAllBook = "[0-9]+".toRegex()
        val pwdAllStrBook = "[a-zA-Z]+".toRegex(RegexOption.IGNORE_CASE)
        val pwdAllLetter = ".*[~!@#\$%^&*()_+|<>,.?/:;'\\[\\]{}\"]+.*".toRegex()
        val isPwdAllNumber = pwdAllBook.matches(password)
        val isPwdAllStr = pwdAllStrBook.matches(password)
        val isPwdAllLetter = pwdAllLetter.matches(password)
        // The first failing branch wins. For example, "123456" is rejected as all digits, "abcdef"
        // as all letters, "abc12!" for its special character, and "abc12" only reaches the length
        // check and fails at 5 chars. The agreement box is checked last, so its message appears
        // only after every field passes.
        when {
            StringUtils.isEmpty(phone) -> {
                showMessage("手机号不能为空")
            }
            phone.length != 11 -> {
                showMessage("请输入正确的手机号")
            }
            phone.first().toString() != "1" -> {
                showMessage("请输入正确的手机号")
            }
            StringUtils.isEmpty(code) -> {
                showMessage("验证码不能为空")
            }
            StringUtils.isEmpty(password) -> {
                showMessage("请输入密码")
            }
            isPwdAllNumber -> {
                showError("密码不能全部为数字")
            }
            isPwdAllStr -> {
                showError("密码不能全部为字母")
            }
            isPwdAllLetter -> {
                showError("密码不能包含特殊字符")
            }
            // isTruePassword is an extra library check that runs only after the length bounds of 6
            // to 20 hold.
            password.length < 6 || password.length > 20 || !StringUtils.isTruePassword(password) -> {
                showMessage("长度6-20的字母加数字")
            }
            !cbAgreement.isChecked -> {
                showMessage("请同意用户服务协议及隐私政策")
            }
            else -> {
                requestRegister(phone, password, code)
            }
        }
    }

    private fun onTogglePasswordClick(view: View) {
        if (passwordHidden) {
            ivPasswordEye.setImageResource(R.mipmap.open)
            // HideReturnsTransformationMethod shows the plain text; the eye icon flips together
            // with the masking.
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            etPassword.setSelection(etPassword.text.toString().length)
        } else {
            ivPasswordEye.setImageResource(R.mipmap.close)
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            etPassword.setSelection(etPassword.text.toString().length)
        }
        passwordHidden = !passwordHidden
    }

    private fun onBackClick(it: View) {
        finish()
    }

    private fun onPhoneFocusChanged(v: View, f: Boolean) {
        // The phone, code and password fields each drive their own line; focus gained starts it
        // and focus lost ends it.
        if (f) {//获取焦点
            lineProgressPhone.startAnim()
        } else {//失去焦点
            lineProgressPhone.endAnim()
        }
    }

    private fun onCodeFocusChanged(v: View, f: Boolean) {
        if (f) {//获取焦点
            lineProgressCode.startAnim()
        } else {//失去焦点
            lineProgressCode.endAnim()
        }
    }

    private fun onPasswordFocusChanged(v: View, f: Boolean) {
        if (f) {//获取焦点
            lineProgressPassword.startAnim()
        } else {//失去焦点
            lineProgressPassword.endAnim()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown if one was started, so its lambdas do not touch views after the
        // activity is gone.
        countDownJob?.cancel()
    }

    private fun requestRegister(phone: String, password: String, code: String) {
        // The key is decoded from Base64 on every submit and used only to encrypt the password
        // before sending.
        val publicKey = Base64.decode(
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB",
            Base64.DEFAULT
        )
        // The request is tagged with this activity. The password is sent in the form
        // RsaUtils.encryptByPublicKey returns, while phone and captcha go as plain form fields.
        OkGo.post<String>("http://auth.energy.example/uaa/user/register").tag(this)
            .params("phone", phone)
            .params("captcha", code)
            .params("password", RsaUtils.encryptByPublicKey(password.toByteArray(), publicKey))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val jsonInfo = JSON.parseObject(
                        response?.body(),
                        ResponseBean::class.java
                    )
                    // A server-side failure shows the server's own description, while transport
                    // failures go to onError with a fixed network-error message.
                    if (jsonInfo.result) {
                        showMessage("注册成功")
                        // Stores the phone and the unencrypted password as entered, under
                        // LOGIN_NAME and LOGIN_PWD, before the screen closes.
                        spUtils5?.putString("LOGIN_NAME", phone)
                        spUtils5?.putString("LOGIN_PWD", password)
                        finish()
                    } else {
                        showError(jsonInfo.getResultDesc())
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError("网络异常，请稍后重试")
                }
            })
    }

    companion object
}
