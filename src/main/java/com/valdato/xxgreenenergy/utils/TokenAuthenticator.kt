/*
 * Intercepts each OkHttp response, and on HTTP 401 trades the stored refresh token for a new
 * access token and replays the request once with it. intercept drives the flow: it buffers the
 * response body, calls getNewBranchToken synchronously on the same thread, and returns either the
 * retried response or a rebuilt copy of the original. getNewBranchToken shares state through the
 * application's mSPUtils store (reads REFRESH_TOKEN, writes ACCESS_TOKEN, TOKEN_TYPE and
 * REFRESH_TOKEN) and through OkGo's common headers, so later OkGo requests carry the new token
 * too. A rejected refresh is reported by posting a PushEventMessage on the default EventBus.
 */
package com.valdato.xxgreenenergy.utils

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.valdato.xxgreenenergy.GreenEnergyApplication
import api.ApiConfig as Configuration
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.TokenBean
import com.valdato.zhcxlibrary.utils.StringUtils

import java.io.IOException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

/**
 * Interceptor that refreshes the token and retries the request on HTTP 401
 */
class TokenAuthenticator : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        LogUtils.i("Authorization header present: ${request.header("Authorization") != null}")
        val response = chain.proceed(request)
        val url = request.url().toString()
        LogUtils.i("Url $url")

        // Requests for .apk files return before the body is read, so a large download streams
        // through instead of being loaded into memory as a string.
        if(url.contains(".apk")){
            return response
        }

        var responseBody = response.body()
        val responseMediaType = responseBody?.contentType()
        val responseCode = response.code()
        LogUtils.i("服务器状态码 code : $responseCode")
        // string() consumes and closes the body, so the original body can't be read again after
        // this; the response is rebuilt around this string at the end.
        val responseString = responseBody?.string()

        // Only the HTTP status code triggers a refresh; the JSON body is not inspected for an
        // expiry code.
        if (responseCode == 401) {

            val newToken = getNewBranchToken()
            // An empty token means no refresh token was stored or the refresh failed; the code
            // then falls through and returns the original 401 response.
            if (!StringUtils.isEmpty(newToken)) {
                LogUtils.i("newToken received")
                //use new branch token to request new url
                val newRequest = chain.request().newBuilder().header("Authorization", newToken)
                        .build()
                LogUtils.i("newRequest url is ${newRequest.url()}")
                // The retry goes on to the next interceptor, not back through this one, so a
                // second 401 is returned as is without another refresh.
                return chain.proceed(newRequest)
            }
        }

        // The body is recreated from the buffered string with the original media type, because the
        // original stream was closed when it was read.
        return response.newBuilder().body(ResponseBody.create(responseMediaType, responseString)).build()

    }

    /**
     * Determine if token expires
     */
    private fun isTokenExpired(responseBody: String?): Boolean {
        if (StringUtils.isEmpty(responseBody) || !responseBody!!.contains("statusCode")) {
            return false
        }
        var responseBean: ResponseBean?
        try {
            responseBean = JSON.parseObject(responseBody, ResponseBean::class.java)
            if (responseBean != null) {
                if (responseBean.result) {
                    return false
                } else {
                    val statusCode = responseBean.statusCode
                    if ("401" == statusCode) {
                        //token expired
                        return true
                    } else if ("402" == statusCode) {
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Get New Authorization
     */
    private fun getNewBranchToken(): String {
        // Without a stored refresh token no network call is made and the empty string is returned.
        val refreshToken = GreenEnergyApplication.instance.mSPUtils?.getString("REFRESH_TOKEN")
        var authorization = ""
        if (StringUtils.isEmpty(refreshToken)) {
            return authorization
        }
        val requestBody = FormBody.Builder()
                .add("refresh_token", refreshToken)
                .add("grant_type", "refresh_token")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .build()

        // A new client has no interceptors, so the refresh call cannot re-enter this interceptor.
        val okHttpClient = OkHttpClient()
        val request = Request.Builder()
                .url(Configuration.OAUTHREFEASHUSER)
                .post(requestBody)
                .build()
        val call = okHttpClient.newCall(request)
        try {
            // execute() blocks the thread that is already running the intercepted request until
            // the refresh completes.
            val response = call.execute()
            val body = response.body()
            var result: String?
            result = body?.string()
            if (!StringUtils.isEmpty(result)) {
                try {
                    val beanCommonData = JSON.parseObject(result, ResponseBean::class.java)
                    if (beanCommonData.result) {
                        LogUtils.i("刷新token成功")

                        if (!StringUtils.isEmpty(beanCommonData.data)) {
                            val bean = JSON.parseObject(beanCommonData.data, TokenBean::class.java)
                            GreenEnergyApplication.instance.mSPUtils?.putString("ACCESS_TOKEN", bean.access_token)
                            GreenEnergyApplication.instance.mSPUtils?.putString("TOKEN_TYPE", bean.token_type)
                            GreenEnergyApplication.instance.mSPUtils?.putString("REFRESH_TOKEN", bean.refresh_token)
                            val headers = HttpHeaders()
                            // The header value is the token type and access token joined by a
                            // space, e.g. type Bearer and token abc give "Bearer abc"; the same
                            // string is returned to intercept.
                            headers.put("Authorization", bean.token_type + " " + bean.access_token)
                            OkGo.getInstance().addCommonHeaders(headers)
                            authorization = bean.token_type + " " + bean.access_token
                        }
                    } else {
                        LogUtils.i("刷新token失败")
                        // Only a rejected or empty refresh response posts this event; a parse
                        // exception or an IOException just logs and returns the empty string.
                        EventBus.getDefault().post(PushEventMessage(66562))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.i("token is Exception")
                }

            } else {
                LogUtils.i("刷新token失败")
                EventBus.getDefault().post(PushEventMessage(66562))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return authorization
    }
}
