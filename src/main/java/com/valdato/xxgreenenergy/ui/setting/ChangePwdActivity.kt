/*
 * Implements the change-password screen. Each of the three password fields has an eye icon that
 * switches it between masked and plain display. The completion button checks the inputs in a fixed
 * order and sends the old and new passwords, encrypted through RsaUtils.encryptByPublicKey, with
 * the stored access token as a cookie. When the server reports success, the new password is saved
 * locally and the activity finishes. The three boolean fields hold each field's display state.
 */
package com.valdato.xxgreenenergy.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.change_pwd_activity.*
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils
import kotlin.text.Regex
import kotlin.text.RegexOption

class ChangePwdActivity : BaseActivity() {
    companion object {}

    override fun getNaviteColor(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.change_pwd_activity
    }

    /**
     * Each flag is false while its field is masked. The click handler reads the flag to pick a
     * branch and then inverts it, which keeps the icon, the transformation and the flag in step.
     */
    private var oldPwdVisible = false  // 原密码框的明文暗文状态
    private var newPwdVisible = false  // 新密码框的明文暗文状态
    private var confirmPwdVisible = false // 确认密码框的明文暗文状态

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // 返回按钮
        mBackTV.setOnClickListener { finish() }

        // 标题
        mTitleTV.text = "修改密码"

        // 原密码框的明文暗文切换
        mShowOldPwdIV.setOnClickListener {
            if (!oldPwdVisible) { // 明文
                mShowOldPwdIV.setImageResource(R.mipmap.open)
                mOldPwdCET.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // After the transformation changes, the cursor is put back at the end of the
                // current text.
                mOldPwdCET.setSelection(mOldPwdCET.text
                        .toString()
                        .length)
            } else { // 暗文
                mShowOldPwdIV.setImageResource(R.mipmap.close)
                mOldPwdCET.transformationMethod = PasswordTransformationMethod.getInstance()
                mOldPwdCET.setSelection(mOldPwdCET.text
                        .toString()
                        .length)
            }
            oldPwdVisible = !oldPwdVisible
        }

        // 新密码框的明文暗文切换
        mShowNewPwdIV.setOnClickListener {
            if (!newPwdVisible) { // 明文
                mShowNewPwdIV.setImageResource(R.mipmap.open)
                mNewPwdCET.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mNewPwdCET.setSelection(mNewPwdCET.text
                        .toString()
                        .length)
            } else { // 暗文
                mShowNewPwdIV.setImageResource(R.mipmap.close)
                mNewPwdCET.transformationMethod = PasswordTransformationMethod.getInstance()
                mNewPwdCET.setSelection(mNewPwdCET.text
                        .toString()
                        .length)
            }
            newPwdVisible = !newPwdVisible
        }

        // 确认密码框的明文暗文切换
        mShowConfirmPwdIV.setOnClickListener {
            if (!confirmPwdVisible) { // 明文
                mShowConfirmPwdIV.setImageResource(R.mipmap.open)
                mConfirmPwdCET.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mConfirmPwdCET.setSelection(mConfirmPwdCET.text
                        .toString()
                        .length)
            } else { // 暗文
                mShowConfirmPwdIV.setImageResource(R.mipmap.close)
                mConfirmPwdCET.transformationMethod = PasswordTransformationMethod.getInstance()
                mConfirmPwdCET.setSelection(mConfirmPwdCET.text
                        .toString()
                        .length)
            }
            confirmPwdVisible = !confirmPwdVisible
        }

        // 完成
        mCompleteTV.setOnClickListener {
            // The values are trimmed, so leading or trailing spaces are neither validated nor
            // sent.
            val oldPwd = mOldPwdCET.text.toString().trim()
            val newPwd = mNewPwdCET.text.toString().trim()
            val confirmPwd = mConfirmPwdCET.text.toString().trim()

            //判断密码是否包含数字、英文，特殊字符
            val regex1 = Regex("[0-9]+")
            val regex2 = Regex("[a-zA-Z]+",RegexOption.IGNORE_CASE)
            val regex3 = Regex(".*[~!@#\$%^&*()_+|<>,.?/:;'\\[\\]{}\"]+.*")

            // matches() requires the whole string to fit the pattern. regex1 is true only for
            // all-digit input such as "123456", and regex2 only for all-letter input such as
            // "abcdef". Because regex3 is wrapped in .*, it is true whenever any listed symbol
            // appears anywhere in the password.
            val empty1 = regex1.matches(newPwd)
           val  empty2 = regex2.matches(newPwd)
            val empty3 = regex3.matches(newPwd)
            // The first matching branch wins, so this order decides which message appears: empty
            // fields first, then length, then the character rules, then isTruePassword, then the
            // comparisons. For example, new "abc123" with old "abc123" passes the regex branches
            // and, if isTruePassword accepts it, stops at the same-as-old error.
            when {
                StringUtils.isEmpty(oldPwd) -> showError("请输入您的原密码")
                StringUtils.isEmpty(newPwd) -> showError("请输入您的新密码")
                StringUtils.isEmpty(confirmPwd) -> showError("请输入确认密码")

                (newPwd.length <6) -> showError("密码长度必须大于6位")
                (newPwd.length >20) -> showError("密码长度必须小于20位")
                (empty1) -> showError("密码不能全部为数字")
                (empty2) -> showError("密码不能全部为字母")
                (empty3 ) -> showError("密码不能包含特殊字符")


                // Unlike the other branches, this one reports through showMessage rather than
                // showError.
                !StringUtils.isTruePassword(newPwd) -> showMessage("长度6-20的字母加数字")

                newPwd == oldPwd -> showError("新密码与原密码不能一致")
                // The request is sent only after every earlier branch has been passed.
                newPwd != confirmPwd -> showError("新密码与确认密码不一致")
                else -> changePassword(oldPwd, newPwd)
            }
        }
    }

    /**
     * 修改密码
     */
    private fun changePassword(oldPassword: String, password: String) {

        // The Base64 text is decoded on each call into the key bytes that both encryptByPublicKey
        // calls below use.
        val decode = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB",Base64.DEFAULT)

        // Both passwords are encrypted from their UTF-8 bytes. The session is sent as a "sid"
        // cookie built from the ACCESS_TOKEN preference, which is read through the single-argument
        // SPUtils constructor.
        OkGo.post<BaseResponse<String>>("http://auth.service.example/uaa/user/retrievepwd-by-old-pwd")
                .tag(this)
                .params("oldPassword", RsaUtils.encryptByPublicKey(oldPassword.toByteArray(), decode))
                .params("newPassword", RsaUtils.encryptByPublicKey(password.toByteArray(), decode))
                .headers("cookie", "sid=" + SPUtils(applicationContext).getString("ACCESS_TOKEN"))
                .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {
                    override fun onSuccess(response: Response<BaseResponse<String>>) {
                        // The base callback's onSuccess runs before the result flag is examined.
                        super.onSuccess(response)

                        // When result is false, this method shows nothing and the screen stays
                        // open.
                        if (response.body().result) {

                            showMessage("密码修改成功")
                            // The new password is stored in plain form under LOGIN_PWD in the
                            // preferences named SP_USER_INFO, after the success message and before
                            // the activity closes.
                            SPUtils(this@ChangePwdActivity, "SP_USER_INFO").putString("LOGIN_PWD", password)
                            finish()
                        }
                    }
                })
    }


}
