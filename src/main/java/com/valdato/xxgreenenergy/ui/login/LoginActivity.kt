package com.valdato.xxgreenenergy.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.manager.UserLoginManager
import com.valdato.xxgreenenergy.ui.forgetpwd.ForgetPwdActivity
import com.valdato.xxgreenenergy.ui.register.RegisterActivity
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录：先试本机号一键登录（OneKeyAuthPageConfig 的授权页），不成则手机号 + 密码。UserLoginManager gets the token and then the user's profile and stores
 * both; LoginStateManager then reports the login and this screen closes. Register and password
 * reset store the phone and password they set, so the form is filled in when they finish back here.
 */
class LoginActivity : BaseActivity(), LoginStateManager.LoginChangeListener {

    private lateinit var userInfoSpUtils: SPUtils
    private var loginPhone: String? = null
    private var loginPwd: String? = null

    override fun getContentLayoutId(): Int = R.layout.login_activity

    override fun isActionBar(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("登录")
        userInfoSpUtils = SPUtils(this, "SP_USER_INFO")
        // MainActivity opens this screen with key_from=TOKENINVALID when the token could not be
        // refreshed; it has already cleared the stored login.
        if (intent.getStringExtra("key_from") == "TOKENINVALID") {
            showMessage("登录已失效，请重新登录")
        }
        findViewById<TextView>(R.id.tvLogin).setOnClickListener { login() }
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
            startActivity(Intent(this, ForgetPwdActivity::class.java).putExtra("TYPE", 0))
        }
        EventBus.getDefault().register(this)
        LoginStateManager.getInstance().addLoginChangeListener(this)
        startOneKeyLogin()
    }

    /**
     * Asks the one-key service for a token on the page OneKeyAuthPageConfig sets up; when it
     * refuses, the page is quit and the phone + password form stays.
     */
    private fun startOneKeyLogin() {
        lateinit var authHelper: PhoneNumberAuthHelper
        authHelper = PhoneNumberAuthHelper.getInstance(this, object : TokenResultListener {
            override fun onTokenSuccess(result: String?) {
                // No call trades a one-key token for a login, so the form stays.
                authHelper.quitLoginPage()
            }

            override fun onTokenFailed(result: String?) {
                authHelper.quitLoginPage()
            }
        })
        OneKeyAuthPageConfig(this, authHelper).configAuthPage()
        authHelper.getLoginToken(this, 5000)
    }

    override fun onResume() {
        super.onResume()
        fillStoredLogin()
    }

    /**
     * The phone and password last stored by register, password reset or a login.
     */
    private fun fillStoredLogin() {
        val name = userInfoSpUtils.getString("LOGIN_NAME")
        if (!StringUtils.isEmpty(name)) {
            findViewById<EditText>(R.id.etPhone).setText(name)
            findViewById<EditText>(R.id.etPassword).setText(userInfoSpUtils.getString("LOGIN_PWD"))
        }
    }

    private fun login() {
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        val password = findViewById<EditText>(R.id.etPassword).text.toString().trim()
        if (StringUtils.isEmpty(phone)) {
            showError("请输入手机号")
            return
        }
        if (StringUtils.isEmpty(password)) {
            showError("请输入密码")
            return
        }
        loginPhone = phone
        loginPwd = password
        UserLoginManager.instance.getLogin(this, phone, password)
    }

    override fun onLoginSuccess() {
        // Account cancellation reads the phone from LOGIN_NAME.
        userInfoSpUtils.putString("LOGIN_NAME", loginPhone)
        userInfoSpUtils.putString("LOGIN_PWD", loginPwd)
        showMessage("登录成功")
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(message: PushEventMessage?) {
        // UserLoginManager posts 2455 when the token or the profile could not be had.
        if (message?.id == 2455) {
            showError("登录失败，请检查手机号和密码")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LoginStateManager.getInstance().removeLoginChangeListener(this)
    }
}
