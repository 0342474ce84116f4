/*
 * Handles expired access tokens on OkHttp responses. intercept forwards the request, reads the
 * whole body into memory, and on a 401 calls refreshAccessToken. refreshAccessToken posts the
 * stored refresh token synchronously, saves the returned tokens to the application's mSPUtils
 * store and OkGo's common headers, and returns the new Authorization value. If that value is not
 * empty, intercept resends the request with it; otherwise it rebuilds a response from the buffered
 * body.
 */
package app.util

import api.ApiConfig
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.TokenBean
import com.valdato.zhcxlibrary.utils.StringUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class TokenInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        LogUtils.i("Authorization is token: " + (if (request.header("Authorization") != null) "***" else "null"))
        val response = chain.proceed(request)
        val url = request.url().toString()
        LogUtils.i("Url $url")
        // URLs containing .apk are returned untouched, so their bodies are never read into a
        // string.
        if (url.contains(".apk")) return response
        val responseBody: ResponseBody? = response.body()
        val contentType = responseBody?.contentType()
        val stringBody: String?
        val code: Int = response.code()
        LogUtils.i("服务器状态码 code : $code")
        // An OkHttp body can be read only once. This consumes it, which is why the returned
        // response is rebuilt from stringBody using the saved content type.
        stringBody = response.body()?.string()
        if (code == 401) {
            // If the refresh gives back an empty token, control falls through and the caller
            // receives the original 401 with its buffered body.
            val newToken = refreshAccessToken()
            if (!StringUtils.isEmpty(newToken)) {
                LogUtils.i("newToken is ***")
                // This starts again from chain.request(), so only the Authorization header
                // changes. The retried response is returned without buffering and is not checked
                // for another 401.
                request = chain.request().newBuilder().header("Authorization", newToken).build()
                LogUtils.i("newRequest url is " + request.url().toString())
                return chain.proceed(request)
            }
        }
        return response.newBuilder()
            .body(ResponseBody.create(contentType, stringBody))
            .build()
    }

    private fun refreshAccessToken(): String {
        // A missing or empty refresh token returns at once, with no network call and no event.
        val mRefreshToken = GreenEnergyApplication.instance.mSPUtils?.getString("REFRESH_TOKEN")
        if (StringUtils.isEmpty(mRefreshToken)) {
            return ""
        }
        val refreshBody = FormBody.Builder()
            .add("refresh_token", mRefreshToken!!)
            .add("grant_type", "refresh_token")
            .add("client_id", "YOUR_CLIENT_ID")
            .add("client_secret", "YOUR_CLIENT_SECRET")
            .build()

        val refreshRequest = Request.Builder()
            .url(ApiConfig.OAUTHREFEASHUSER)
            .post(refreshBody)
            .build()
        // A fresh OkHttpClient has no interceptors, so the refresh call does not pass through this
        // interceptor again.
        val refreshCall = OkHttpClient().newCall(refreshRequest)
        //同步执行
        try {
            var responseBody = refreshCall.execute().body()?.string()
            LogUtils.i("refresh token response length: " + (responseBody?.length ?: 0))
            if (StringUtils.isEmpty(responseBody)) {
                LogUtils.i("刷新token失败")
                // Code 66562 is posted when the reply body is empty or result is false. Parse and
                // IO exceptions are only logged.
                EventBus.getDefault().post(PushEventMessage(66562))
                return ""
            }
            try {
                var json = JSON.parseObject(responseBody, ResponseBean::class.java)

                if (json.result) {
                    LogUtils.i("刷新token成功")
                    // A true result with empty data returns an empty token and posts no event.
                    if (!StringUtils.isEmpty(json.data)) {
                        val tokenBean = Gson().fromJson(json.data, TokenBean::class.java)

                        // 获取 token
                        GreenEnergyApplication.instance.mSPUtils?.putString(
                            "ACCESS_TOKEN",
                            tokenBean.access_token
                        )
                        GreenEnergyApplication.instance.mSPUtils?.putString(
                            "TOKEN_TYPE",
                            tokenBean.token_type
                        )
                        GreenEnergyApplication.instance.mSPUtils?.putString(
                            "REFRESH_TOKEN",
                            tokenBean.refresh_token
                        )
                        val headers = HttpHeaders()
                        headers.put("Authorization", "${tokenBean.token_type} ${tokenBean.access_token}")
                        OkGo.getInstance().addCommonHeaders(headers)
                        // The token type and access token are joined by one space, as in "Bearer
                        // abc123". The same string is stored as OkGo's common Authorization
                        // header.
                        return "${tokenBean.token_type} ${tokenBean.access_token}"
                    }
                } else {
                    LogUtils.i("刷新token失败")
                    EventBus.getDefault().post(PushEventMessage(66562))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.i("token is Exception")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }


}
