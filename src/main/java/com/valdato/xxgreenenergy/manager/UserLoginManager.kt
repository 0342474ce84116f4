/*
 * Logs a user in against an OAuth token endpoint, then loads and stores their profile. getLogin
 * posts the credentials. LoginCallback unwraps the ResponseBean envelope into a TokenBean and
 * hands it to fetchUserInfo. fetchUserInfo saves the tokens, installs a global Authorization
 * header and requests the user. AuthUserCallback then saves the profile and tells
 * LoginStateManager. Each step runs only after the previous one succeeds, and most failures along
 * the way post a PushEventMessage with code 2455 on the default EventBus.
 */
package com.valdato.xxgreenenergy.manager

import android.content.Context
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.entity.AuthUserBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.TokenBean
import com.valdato.xxgreenenergy.ui.login.LoginStateManager
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils
import org.greenrobot.eventbus.EventBus

class UserLoginManager private constructor() {

    companion object {
        /**
         * Built lazily once under a lock, so every caller shares one manager, which getLogin
         * passes into LoginCallback to continue the flow.
         */
        val instance: UserLoginManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UserLoginManager() }
    }

    fun getLogin(context: Context, name: String?, pwd: String?) {
        val pwdBytes: ByteArray? = pwd?.toByteArray()
        // The password is sent RSA-encrypted with the server's public key
        val publicKey = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB", Base64.DEFAULT)
        // The request is tagged with the manager so pending login calls can be cancelled by that
        // tag. removeAllHeaders drops the headers the request picked up, so an Authorization
        // header installed by an earlier login is not sent with the token request.
        OkGo.post<String>("http://auth.evcharge.example/uaa/oauth/token")
                .tag(this)
                .params("username", name)
                .params("password", RsaUtils.encryptByPublicKey(pwdBytes, publicKey))
                .params("grant_type", "password")
                .params("client_id", "YOUR_CLIENT_ID")
                .params("client_secret", "YOUR_CLIENT_SECRET")
                .removeAllHeaders()
                .execute(LoginCallback(context, this))
    }

    fun fetchUserInfo(context: Context, bean: TokenBean?) {
        if (bean != null) {
            // The app reads the token back for its Authorization header at start and for the
            // token refresh.
            val spUtils = GreenEnergyApplication.instance.mSPUtils
            spUtils?.putString("ACCESS_TOKEN", bean.access_token)
            spUtils?.putString("TOKEN_TYPE", bean.token_type)
            spUtils?.putString("REFRESH_TOKEN", bean.refresh_token)
            // The header joins type and token with one space, e.g. type "bearer" and token "abc"
            // give "bearer abc". Adding it as a common header before the GET means this user
            // request and later OkGo requests carry it.
            val headers = HttpHeaders()
            headers.put("Authorization", bean.token_type + " " + bean.access_token)
            OkGo.getInstance().addCommonHeaders(headers)
            OkGo.get<String>("http://auth.evcharge.example/uaa/user").execute(AuthUserCallback())
        }
    }

    class AuthUserCallback : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            // A null response does nothing and posts no event, and an exception while parsing is
            // only printed, also without an event.
            if (response != null) {
                try {
                    if (!StringUtils.isEmpty(response.body())) {
                        val bean = JSON.parseObject<AuthUserBean>(response.body(), AuthUserBean::class.java)
                        if (bean == null) {
                            EventBus.getDefault().post(PushEventMessage("", "", 2455))
                        } else {
                            // A non-empty USER_ID is what the app takes as logged in.
                            val spUtils = GreenEnergyApplication.instance.mSPUtils
                            spUtils?.putString("USER_ID", "${bean.userId}")
                            spUtils?.putString("USER_NAME", bean.userName)
                            spUtils?.putString("USER_PHONE", bean.mobilePhone)
                            spUtils?.putString("USER_IMAG", bean.userImg)
                            spUtils?.putString("USER_CORPID", bean.corpId)
                            LoginStateManager.getInstance().notifyLoginSuccess()
                        }
                    } else {
                        EventBus.getDefault().post(PushEventMessage("", "", 2455))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onError(response: Response<String>?) {
            super.onError(response)
            EventBus.getDefault().post(PushEventMessage("", "", 2455))
        }

    }

    class LoginCallback(private val context: Context, private val manager: UserLoginManager) : StringDialogCallback(context) {

        override fun onSuccess(response: Response<String>?) {
            if (!StringUtils.isEmpty(response?.body())) {
                // Malformed JSON becomes null here, so it takes the same 2455 path as an empty
                // body.
                val responseBean = try { JSON.parseObject<ResponseBean>(response?.body(), ResponseBean::class.java) } catch (e: Exception) { null }
                if (responseBean != null) {
                    // Requires both a true result and non-empty data. The data field holds the
                    // token JSON as a string, which is parsed a second time, with Gson.
                    if (responseBean.result && !StringUtils.isEmpty(responseBean.data)) {
                        val bean = Gson().fromJson<TokenBean>(responseBean.data, TokenBean::class.java)
                        if (bean != null) {
                            manager.fetchUserInfo(context, bean)
                        } else {
                            EventBus.getDefault().post(PushEventMessage("", "", 2455))
                        }
                    } else {
                        EventBus.getDefault().post(PushEventMessage("", "", 2455))
                    }
                } else {
                    EventBus.getDefault().post(PushEventMessage("", "", 2455))
                }
            } else {
                EventBus.getDefault().post(PushEventMessage("", "", 2455))
            }
        }

        /**
         * The base callback's error handling runs first, then the failure event is posted.
         */
        override fun onError(response: Response<String>?) {
            super.onError(response)
            EventBus.getDefault().post(PushEventMessage("", "", 2455))
        }

    }

}
