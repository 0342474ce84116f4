/*
 * Shows the account screen: the phone number and avatar are read from stored preferences during
 * setup, the user name is refreshed on every resume, and one third-party binding row is kept in
 * step with the server. loadThirdBindings fills thirdBindingInfo and the row, and the
 * binding-state text then acts on it. If a binding is held, the text offers to unbind it; if not,
 * it sends a WeChat authorization request. The bind itself starts only when getEventMessage
 * receives a matching event carrying a code. Bind and unbind both reload the list on success.
 * EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ThirdBindingInfo
import com.valdato.xxgreenenergy.ui.logoutaccount.LogoutActivity
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.ChooseDialog
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.personage_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：账号与个人信息管理
 */
class PersonageActivity : BaseActivity() {

    /**
     * Assigned once in initView. The click handler checks it for null and for an installed WeChat
     * client before it sends any request.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Holds the first entry of the server's binding list. When it is non-null, a tap on the
     * binding-state text offers to unbind it. When it is null, the tap starts a new authorization.
     * It is set by loadThirdBindings and set back to null only after a successful unbind.
     */
    private var thirdBindingInfo: ThirdBindingInfo? = null

    override fun isActionBar(): Boolean = true

    /**
     * Delivered on the main thread, so bindWechat's dialog callback is created on the UI thread.
     * Null messages and messages with any other id are ignored. For id 4233 the message data is
     * used as the code for a bind with source "wechat_open".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(message: PushEventMessage?) {
        message ?: return
        if (message.id == 4233) {
            val code = message.data
            bindWechat(code, "wechat_open")
        }
    }

    override fun getContentLayoutId(): Int = R.layout.personage_activity

    override fun getNaviteColor(): Int = 0

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("账户与个人信息管理")

        // This client, created with signature checking enabled, is the one stored in wxApi and
        // used for the installed check and sendReq.
        val api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true)
        wxApi = api
        api?.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        val registerApp = WXAPIFactory.createWXAPI(this,null)
        registerApp.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        // Must be registered before the authorization reply is posted, or getEventMessage would
        // miss it. It is unregistered in onDestroy.
        EventBus.getDefault().register(this)

        val userPhone = GreenEnergyApplication.instance.mSPUtils?.getString("USER_PHONE")
        val userImag = GreenEnergyApplication.instance.mSPUtils?.getString("USER_IMAG")
        // The phone number is written only when a non-empty value is stored; otherwise the
        // layout's own text stays.
        if (!StringUtils.isEmpty(userPhone))
            tvUserPhone.setText(userPhone)
        // The stored image path, or an empty string when none is stored, is appended to the image
        // host. The default header icon is shown while the image loads and again if the load
        // fails.
        Glide.with(this@PersonageActivity).load("http://img.service.example/" + StringUtils.isEmptyStr(userImag, ""))
            .placeholder(R.mipmap.icon_mine_userheader).error(R.mipmap.icon_mine_userheader)
            .into(ivUserHeader)
        rlChangePwd.setOnClickListener { openChangePwd(it) }


        // The list request is still in flight when the listener is attached. Until it returns,
        // thirdBindingInfo is null, so an early tap starts an authorization rather than an unbind.
        loadThirdBindings()
        tvBindingState.clickRepeatN {
            if (thirdBindingInfo != null) {
                val dialog = ChooseDialog(this@PersonageActivity)
                dialog.setDialogTitle("解绑")
                dialog.setContentText("确定解除当前绑定吗？")
                dialog.setNegativeListener("取消") {
                    it.dismiss()
                }
                dialog.setPositiveListener("确定") {
                    it.dismiss()
                    // The id and source are read from the held binding when the user confirms, not
                    // when the dialog was built.
                    unbindThird(thirdBindingInfo?.thirdpartyUserId, thirdBindingInfo?.source)
                }
                dialog.show()
            } else {
                wxApi ?: run {
                    showMessage("未初始化")
                    return@clickRepeatN
                }
                if (!wxApi!!.isWXAppInstalled) {
                    showMessage("未安装微信客户端")
                    return@clickRepeatN
                }
                // Nothing here waits for a reply. Binding happens only when getEventMessage later
                // receives id 4233.
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "app_wx_login"
                wxApi?.sendReq(req)
            }
        }

        rlLogoutAccount.setOnClickListener { logoutAccount(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Success with result false, or a network error, hides the whole WeChat row. An empty or null
     * list shows the bind label and hides the account name. A non-empty list keeps its first entry
     * and shows the unbind label with that nickname.
     */
    private fun loadThirdBindings() {
        OkGo.get<BaseResponse<List<ThirdBindingInfo>>>("https://auth.service.example/uaa/user/listThirdUser")
            .tag(this)
            .execute(object : JsonDialogCallback<BaseResponse<List<ThirdBindingInfo>>>() {

                override fun onSuccess(response: Response<BaseResponse<List<ThirdBindingInfo>>>) {
                    super.onSuccess(response)
                    val baseResponse = response.body()
                    if (baseResponse.result) {
                        val dataList = baseResponse.data
                        if (dataList.isNullOrEmpty()) {
                            tvBindingState.setText("绑定")
                            tvAccount.gone()
                        } else {
                            // Only the first binding is used; any further entries are ignored.
                            thirdBindingInfo = baseResponse.data?.firstOrNull()
                            if (thirdBindingInfo != null) {
                                llBindingWeChat.visible()
                                tvBindingState.setText("解绑")
                                tvAccount.text = String.emptyValue(thirdBindingInfo?.nickName)
                                tvAccount.visible()
                            } else {
                                llBindingWeChat.gone()
                            }
                        }
                    } else {
                        llBindingWeChat.gone()
                    }
                }

                override fun onError(response: Response<BaseResponse<List<ThirdBindingInfo>>>) {
                    super.onError(response)
                    llBindingWeChat.gone()
                }
            })
    }

    /**
     * The source goes into the URL path and the third-party id is sent as a form parameter. On
     * success, local state is cleared before the reload. If the reload then fails,
     * thirdBindingInfo stays null, so the next tap starts an authorization.
     */
    private fun unbindThird(thirdpartyUserId: String?, bodySource: String?) {
        OkGo.post<BaseResponse<String>>("https://auth.service.example/uaa/user/unbind/" + bodySource)
            .tag(this)
            .params("thirdUserId", thirdpartyUserId)
            .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {

                override fun onSuccess(response: Response<BaseResponse<String>>) {
                    super.onSuccess(response)
                    val baseResponse = response.body()
                    if (baseResponse.result) {
                        thirdBindingInfo = null
                        loadThirdBindings()
                    }
                }
            })
    }

    /**
     * The code is passed on as received, even when it is null. Only a successful result reloads
     * the bindings; a failed result leaves the row unchanged.
     */
    private fun bindWechat(code: String?, source: String) {
        OkGo.post<BaseResponse<String>>("https://auth.service.example/uaa/user/bind/" + source)
            .tag(this)
            .params("code", code)
            .params("appId", "")
            .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {

                override fun onSuccess(response: Response<BaseResponse<String>>) {
                    super.onSuccess(response)
                    val baseResponse = response.body()
                    if (baseResponse.result) {
                        loadThirdBindings()
                    }
                }
            })
    }

    /**
     * The name is read on each resume, so a name stored while another screen was in front shows on
     * return. An empty stored name leaves the current text.
     */
    override fun onResume() {
        super.onResume()
        var userName = GreenEnergyApplication.instance.mSPUtils?.getString("USER_NAME")
        if (!StringUtils.isEmpty(userName))
            tvUserName.setText(userName)
    }

    private fun openChangePwd(view: View) {
        val intent = Intent(this, ChangePwdActivity::class.java)
        startActivity(intent)
    }

    /**
     * This screen finishes after LogoutActivity starts, so it is not left on the back stack.
     */
    private fun logoutAccount(view: View) {
        val intent = Intent(this, LogoutActivity::class.java)
        startActivity(intent)
        finish()
    }
}
