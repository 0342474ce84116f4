/*
 * Builds the one-key phone-number login page on the auth helper and reacts to the click events
 * that page reports. configAuthPage registers handleUiClick as the click listener, clears any XML
 * and custom views registered earlier, picks one screen orientation, and hands a finished
 * AuthUIConfig to the helper, so it has to run before the page is shown. handleUiClick turns the
 * event's params into JSON and branches on the event code. Three codes close the login page and
 * finish the host activity, one shows a toast when the agreement box is unchecked, three only log,
 * and any other code does nothing.
 */
package com.valdato.xxgreenenergy.ui.login

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.apkfuns.logutils.LogUtils
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.valdato.xxgreenenergy.R
import org.json.JSONException
import org.json.JSONObject

class OneKeyAuthPageConfig(activity: Activity, authHelper: PhoneNumberAuthHelper) : BaseAuthPageConfig(activity, authHelper) {
    /**
     * Log tag passed to every LogUtils call in handleUiClick.
     */
    private val tag = "全屏竖屏样式"

    private fun handleUiClick(jsCode: String?, context: Context?, params: String?) {
        var mJsonObj : JSONObject?
        try {
            // A null or empty params string gives an empty object, and malformed JSON is caught
            // and also gives an empty object, so mJsonObj is never null below and the !! cannot
            // throw; a missing key reads as false from optBoolean and as "" from optString.
            mJsonObj = if (!TextUtils.isEmpty(params)) {
                JSONObject(params)
            } else JSONObject()
        } catch (e: JSONException) {
            mJsonObj = JSONObject()
        }

        when (jsCode) {
            "700000" -> {
                LogUtils.e(tag, "点击了授权页默认返回按钮")
                // The SDK's login page is closed first and then the host activity, so neither is
                // left on screen.
                authHelper.quitLoginPage()
                activity.finish()
            }
            "700001" -> {
                LogUtils.e(tag, "点击了授权页默认切换其他登录方式")
            }
            "700002" -> if (!mJsonObj!!.optBoolean("isChecked")) {
                Toast.makeText(this.context, "同意服务条款才可以登录", Toast.LENGTH_SHORT).show()
            }
            "700003" -> LogUtils.e(tag, "checkbox状态变为" + mJsonObj!!.optBoolean("isChecked"))
            "700004" -> LogUtils.e(tag, "点击协议，name: " + mJsonObj!!.optString("name") + ", url: " + mJsonObj.optString("url"))
            "700010" -> {
                // Uses the same close sequence as the default back button; this code is for the
                // top-left back button and the next one for the hardware back key.
                LogUtils.e(tag, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制")
                authHelper.quitLoginPage()
                activity.finish()
            }
            "700011" -> {
                LogUtils.e(tag, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制")
                authHelper.quitLoginPage()
                activity.finish()
            }
        }
    }

    override fun configAuthPage() {
        //设置一键登录授权页回调监听
        authHelper.setUIClickListener { jsCode, context, params -> handleUiClick(jsCode, context, params) }

        // Clearing every earlier registration means calling configAuthPage again does not stack
        // custom views from an earlier setup onto the page.
        authHelper.removeAuthRegisterXmlConfig()
        authHelper.removeAuthRegisterViewConfig()
        authHelper.removePrivacyAuthRegisterViewConfig()
        authHelper.removePrivacyRegisterXmlConfig()

        var screenOrientation: Int
        // The same drawable serves as the background of the login button and of the agreement
        // prompt button.
        val drawable = activity.getDrawable(R.drawable.login_btn_bg)
        // Only API level 26 uses SCREEN_ORIENTATION_BEHIND, and every other level uses sensor
        // portrait. The same value goes to configScreenOrientation for the host and to
        // setScreenOrientation for the page, so the two always match.
        screenOrientation = if (Build.VERSION.SDK_INT == 26) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        configScreenOrientation(screenOrientation)
        val builder = AuthUIConfig.Builder()
                .setPrivacyBefore("阅读同意") //设置协议名称前缀
                .setAppPrivacyOne("《用户服务协议》", "file:///android_asset/FWXY.html") // 设置协议名称一，协议url
                .setAppPrivacyTwo("《隐私政策》", "http://app.example/static/pages/YSZC.html") // 设置协议名称二，协议url
                .setAppPrivacyColor(ContextCompat.getColor(activity, R.color.black), Color.parseColor("#007EFD"))//设置隐私条款文字色，隐私条款名称颜色
                .setVendorPrivacyPrefix("《") // 协议中间部分文字 开始
                .setVendorPrivacySuffix("》") // 协议中间部分文字 结束
                .setSwitchAccHidden(true) //隐藏切换账号的按钮
                .setLogBtnToastHidden(true)//未勾选隐私条款时点击登录按钮隐藏弹出的toast
                .setNavColor(Color.parseColor("#ffffff")) //导航栏颜色
                .setStatusBarColor(Color.parseColor("#ffffff")) //状态栏颜色
                .setNavText("本机号登录") // 标题栏文字
                .setNavTextColor(Color.parseColor("#000000")) //标题栏文字颜色
                .setWebNavTextColor(Color.parseColor("#000000")) //webview页面导航栏字体颜色
                .setWebViewStatusBarColor(Color.parseColor("#ffffff")) //webview页面状态栏颜色
                .setWebNavColor(Color.parseColor("#ffffff")) // webview页面导航栏颜色
                .setWebNavReturnImgDrawable(activity.getDrawable(R.mipmap.icon_back_black)) //webview页面导航栏返回按钮
                .setNavReturnImgDrawable(activity.getDrawable(R.mipmap.icon_back_black)) //导航栏返回按钮图片
                .setWebHiddeProgress(true) // 隐藏webview加载进度
                .privacyAlertProtocolNameUseUnderLine(true) // 协议二次弹窗协议名称是否需要显示下划线
                .setLightColor(true)
                .setBottomNavColor(0)
                .setAuthPageActIn("in_activity", "out_activity") // 拉起授权页的activity进入动画
                .setAuthPageActOut("in_activity", "out_activity")// 授权页销毁时的退出动画
                .setProtocolShakePath("protocol_shake") // 协议栏checkbox控件校验的动画
                .setCheckBoxShakePath("protocol_shake") // 未勾选checkbox时的抖动动画
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("ic_launcher") //授权页logo图片
                .setScreenOrientation(screenOrientation) //锁定授权页屏幕方向
                .setLogBtnBackgroundDrawable(drawable) //登录按钮图片
                .setPrivacyAlertBtnBackgroundImgDrawable(drawable)
                .setPrivacyAlertIsNeedShow(false) //在点击一键登录按钮时 是否弹出协议二次确认弹窗
                .setPrivacyAlertIsNeedAutoLogin(false) //协议二次确认弹窗确认后是否自动登录
        // Runs last, after the listener and orientation are set, so the page is built with
        // everything configured above.
        authHelper.setAuthUIConfig(builder.create())
    }
}
