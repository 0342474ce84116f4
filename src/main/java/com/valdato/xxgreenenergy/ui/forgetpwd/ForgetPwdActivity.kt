/*
 * Resets an account password by phone: the user enters a phone number, gets a verification code
 * through ValidateDialog, then sets a new password that is checked locally and sent encrypted with
 * RsaUtils.encryptByPublicKey. Tapping the get-code button validates the phone and launches
 * ValidateDialog through activityLauncher, and only a returned result code of 2000 starts the
 * countdown that locks the button. Tapping confirm runs the phone, code and password checks in
 * order and calls resetPassword, whose successful reply saves the credentials in the SP_USER_INFO
 * preferences and closes the screen. The countdown job is kept in a field so onDestroy can cancel
 * it.
 */
package com.valdato.xxgreenenergy.ui.forgetpwd

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.utils.ext.countDownCoroutines
import com.valdato.xxgreenenergy.widget.LineProgressView
import com.valdato.xxgreenenergy.widget.validatedialog.ValidateDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText
import app.resource.ids.ResourceIds
import kotlinx.coroutines.Job
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils
import kotlin.text.Charsets
import kotlin.text.RegexOption

class ForgetPwdActivity : BaseActivity() {

    /**
     * Opened on the SP_USER_INFO preferences in initView and written after a successful reset,
     * separate from the application's mSPUtils that supplies the stored phone.
     */
    private var spUtils2: SPUtils? = null

    /**
     * Starts true while the field starts masked, so the first eye tap reveals the password; every
     * tap flips it afterwards.
     */
    private var passwordVisible = true

    /**
     * Any result code other than 2000 leaves the button unchanged. On 2000, countDownCoroutines is
     * started with 60 in lifecycleScope: its callbacks show the remaining count on tvGetCode,
     * disable it, and finally restore the retry label and re-enable it.
     */
    @SuppressLint("SetTextI18n")
    private val activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (2000 == result.resultCode) {
            countDownJob = countDownCoroutines(60, lifecycleScope, {
                findViewById<TextView>(ResourceIds.tvGetCode).text = "${it}秒"
            }, {
                findViewById<TextView>(ResourceIds.tvGetCode).isEnabled = false
            }, {
                findViewById<TextView>(ResourceIds.tvGetCode).text = "重新获取"
                findViewById<TextView>(ResourceIds.tvGetCode).isEnabled = true
            })
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.forgetpwd_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils2 = SPUtils(this, "SP_USER_INFO")
        // TYPE 0, also the default when the extra is missing, selects one title and any other
        // value the other; only TYPE 1 prefills the phone from the saved USER_PHONE, with the
        // cursor placed at its end.
        setCenterTitle(if (intent.getIntExtra("TYPE", 0) == 0) "忘记密码" else "修改密码")
        if (intent.getIntExtra("TYPE", 0) == 1) {
            val string = GreenEnergyApplication.instance.mSPUtils?.getString("USER_PHONE")
            if (!StringUtils.isEmpty(string)) {
                findViewById<ClearEditText>(ResourceIds.etPhone).setText(string)
                string?.let { findViewById<ClearEditText>(ResourceIds.etPhone).setSelection(it.length) }
            }
        }
        // The typeface is reset because a password input type switches the field to a monospace
        // font.
        findViewById<ClearEditText>(ResourceIds.etPassword).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<ClearEditText>(ResourceIds.etPassword).typeface = Typeface.DEFAULT
        findViewById<TextView>(ResourceIds.tvGetCode).setOnClickListener {
            // Get-code checks: non-empty, at least 11 characters, first character 1; "12345" fails
            // on length and "23456789012" on the first digit. Only then does ValidateDialog open
            // with the phone and businessType 3.
            val phone = findViewById<ClearEditText>(ResourceIds.etPhone).text.toString().trim()
            if (StringUtils.isEmpty(phone)) {
                showError("手机号不能为空")
                return@setOnClickListener
            }
            if (phone.length < 11) {
                showError("请输入正确的手机号码")
                return@setOnClickListener
            }
            if(phone.first().toString() != "1"){
                showMessage("请输入正确的手机号")
                return@setOnClickListener
            }

            val intent = Intent(this, ValidateDialog::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("businessType", 3)
            activityLauncher.launch(intent)
        }
        findViewById<TextView>(ResourceIds.tvConfirm).setOnClickListener {
            val phone = findViewById<ClearEditText>(ResourceIds.etPhone).text.toString().trim()
            val code = findViewById<ClearEditText>(ResourceIds.etCode).text.toString().trim()
            val password = findViewById<ClearEditText>(ResourceIds.etPassword).text.toString().trim()
            // regex and regex1 must match the whole password, so they flag all-digit or all-letter
            // passwords, while regex2 matches if any listed symbol appears anywhere. For "abc123"
            // all three are false and it reaches isTruePassword; "123456" stops at the all-digits
            // check and "abc12!" at the symbol check.
            val regex = "[0-9]+".toRegex()
            val regex1 = "[a-zA-Z]+".toRegex(RegexOption.IGNORE_CASE)
            val regex2 = ".*[~!@#\$%^&*()_+|<>,.?/:;'\\[\\]{}\"]+.*".toRegex()
            val isNumber: Boolean = regex.matches(password)
            val isWord: Boolean = regex1.matches(password)
            val containWord: Boolean = regex2.matches(password)
            // Checks run in this order and stop at the first failure; confirm needs exactly 11
            // characters, where get-code accepts 11 or more.
            if (StringUtils.isEmpty(phone)) {
                showError("请输入手机号")
                return@setOnClickListener
            }
            if (phone.length != 11) {
                showError("请输入正确的手机号")
                return@setOnClickListener
            }
            if(phone.first().toString() != "1"){
                showMessage("请输入正确的手机号")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(code)) {
                showError("请输入验证码")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(password)) {
                showError("请输入您的新密码")
                return@setOnClickListener
            }
            // Accepted lengths are 6 to 20 inclusive after trimming: "abc12" (5) is rejected,
            // "abc123" passes.
            if (password.length < 6) {
                showError("密码长度必须大于6位")
                return@setOnClickListener
            }
            if (password.length > 20) {
                showError("密码长度必须小于20位")
                return@setOnClickListener
            }
            if (isNumber) {
                showError("密码不能全部为数字")
                return@setOnClickListener
            }
            if (isWord) {
                showError("密码不能全部为字母")
                return@setOnClickListener
            }
            if (containWord) {
                showError("密码不能包含特殊字符")
                return@setOnClickListener
            }
            // Last rule, delegated to StringUtils.isTruePassword; its failure goes through
            // showMessage rather than showError.
            if (!StringUtils.isTruePassword(password)) {
                showMessage("长度6-20的字母加数字")
                return@setOnClickListener
            }

            resetPassword(phone, code, password)
        }
        // Each of the three fields animates its LineProgressView while focused and ends the
        // animation when focus leaves.
        findViewById<ClearEditText>(ResourceIds.etPhone).setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                findViewById<LineProgressView>(ResourceIds.lpvPhone).startAnim()
            } else {
                findViewById<LineProgressView>(ResourceIds.lpvPhone).endAnim()
            }
        }
        findViewById<ClearEditText>(ResourceIds.etCode).setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                findViewById<LineProgressView>(ResourceIds.lpvCode).startAnim()
            } else {
                findViewById<LineProgressView>(ResourceIds.lpvCode).endAnim()
            }
        }
        findViewById<ClearEditText>(ResourceIds.etPassword).setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                findViewById<LineProgressView>(ResourceIds.lpvPassword).startAnim()
            } else {
                findViewById<LineProgressView>(ResourceIds.lpvPassword).endAnim()
            }
        }

        // Switches the transformation method rather than the input type, then moves the cursor
        // back to the end, since replacing the transformation method resets the selection.
        findViewById<ImageView>(ResourceIds.ivPasswordEye).setOnClickListener {
            val et = findViewById<ClearEditText>(ResourceIds.etPassword)
            if (passwordVisible) {
                findViewById<ImageView>(ResourceIds.ivPasswordEye).setImageResource(R.mipmap.open)
                et.transformationMethod = HideReturnsTransformationMethod.getInstance() //显示密码
                et.setSelection(et.text.toString().length)
            } else {
                findViewById<ImageView>(ResourceIds.ivPasswordEye).setImageResource(R.mipmap.close)
                et.transformationMethod = PasswordTransformationMethod.getInstance() //隐藏密码
                et.setSelection(et.text.toString().length)
            }
            passwordVisible = !passwordVisible
        }
    }

    /**
     * Decodes the embedded Base64 public key, encrypts the UTF-8 bytes of the password with it,
     * and posts phone, captcha and the encrypted password with the Authorization header removed.
     */
    private fun resetPassword(phone: String, code: String, password: String?) {
        val decode = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB", Base64.DEFAULT)
        OkGo.post<BaseResponse<String>>("https://auth.service.example/uaa/user/retrievepwd")
                .tag(this)
                .params("phone", phone)
                .params("captcha", code)
                .params("password", RsaUtils.encryptByPublicKey(password?.toByteArray(Charsets.UTF_8), decode))
                .removeHeader("Authorization")
                .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {
                    // Only a body whose result is true counts as success: the phone and the
                    // password as entered are then saved as LOGIN_NAME and LOGIN_PWD and the
                    // screen finishes.
                    override fun onSuccess(response: Response<BaseResponse<String>>) {
                        super.onSuccess(response)
                        if (response.body().result) {
                            spUtils2?.putString("LOGIN_NAME", phone)
                            spUtils2?.putString("LOGIN_PWD", password)
                            finish()
                        }
                    }

                    override fun onError(response: Response<BaseResponse<String>>) {
                        super.onError(response)
                    }
                })
    }
    /**
     * Set by activityLauncher's result handler and cancelled in onDestroy so no countdown tick
     * touches tvGetCode after the activity is destroyed.
     */
    private var countDownJob: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        countDownJob?.cancel()
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    override fun isActionBar(): Boolean {
        return true
    }

}
