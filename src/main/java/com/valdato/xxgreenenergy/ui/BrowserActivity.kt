/*
 * Shows a titled web view whose body is either HTML passed in the launching intent or HTML fetched
 * from the server for a message category. initView reads the "type" and "content" extras, sets up
 * the web view, and then either loads the content at once or starts loadMessageList, whose
 * callback loads the first returned item. ImgScaleWebViewClient shrinks images after every page
 * load. A long press on an image leads through a confirm dialog and a storage permission request
 * to WebViewBackgroundImgService, which is given the image URL. The back key steps back through
 * web history before it leaves the screen.
 */
package com.valdato.xxgreenenergy.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.alibaba.fastjson.JSON
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.HomeContentBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import app.permission.PermissionInterceptor
import callback.PermissionCallback
import toast.ToastUtils
import com.valdato.xxgreenenergy.service.WebViewBackgroundImgService
import kotlinx.android.synthetic.main.browser_activity.*
import java.io.Serializable

/**
 * 浏览器界面
 *
 */
class BrowserActivity : BaseActivity() {

    /**
     * Holds the "content" extra: "1", "2" or "3" picks a server message category, and any other
     * value is loaded directly as HTML.
     */
    private var content: String? = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        // A missing "type" extra reads as 0, which gives the default title. Only type 1 takes its
        // title from the intent.
        val type = intent.getIntExtra("type", 0)
        val title = when (type) {
            1 -> StringUtils.isEmptyStr(intent.getStringExtra("title"), "")
            2 -> "消息中心"
            3 -> "合作建站"
            4 -> "充电桩介绍"
            5 -> "操作说明"
            else -> "星辰动态"
        }
        tv_title.setText(title)
        ll_close.setOnClickListener { v -> closeOnClick(v) }
        // Read before the web view is configured, but used only after the settings and client are
        // in place, so any page it loads still gets the image-resizing client.
        this.content = intent.getStringExtra("content")

        webview.settings.javaScriptEnabled = true
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webview.settings.userAgentString = System.getProperty("http.agent")
        webview.settings.setAppCacheEnabled(true)
        webview.settings.domStorageEnabled = true
        webview.settings.defaultTextEncodingName = "UTF-8"
        webview.settings.loadWithOverviewMode = true
        // The client must be set before any load below, or the first page would not get its images
        // resized.
        webview.webViewClient = ImgScaleWebViewClient()

        if (content != null) {
            // The codes map to server categories as follows: "1" goes to 3, "2" to 4 and "3" to 5.
            // For example, content "2" calls loadMessageList(4), and the page stays blank until
            // the response arrives.
            when (content) {
                "1" -> loadMessageList(3)
                "2" -> loadMessageList(4)
                "3" -> loadMessageList(5)
                else -> webview.loadData(StringUtils.isEmptyStr(content), "text/html; charset=UTF-8", null)
            }
        } else {
            webview.loadData(StringUtils.isEmptyStr(content), "text/html; charset=UTF-8", null)
        }

        webview.setOnLongClickListener { v ->
            // 获取长按的图片的url
            val result = webview.hitTestResult
            // Only plain images and linked images offer saving; long presses on text or links fall
            // through untouched.
            if (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 获取图片的url
                val imgUrl = result.extra
                // 弹框保存图片
                showSaveImageDialog(imgUrl)
            }
            // Returning false leaves the long press unconsumed, so the web view's default
            // long-press handling still runs after the dialog is shown.
            false
        }
    }

    private fun closeOnClick(v: View) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first walks the page history. It reaches the default handling only when there is
        // nothing left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 加载消息列表
     */
    private fun loadMessageList(messageType:Int) {
        // Sends messageType as a query parameter. The request is tagged with this activity, and
        // StringDialogCallback is given the activity.
        OkGo.get<String>("http://apis.greencharge.example/charging/yw/appManege/queryAppManageList")
                .tag(this)
                .params("messageType", messageType.toString())
                .execute(object : StringDialogCallback(this) {

                    override fun onSuccess(response: Response<String>?) {
                        // A body that is null or not valid JSON becomes null, so a bad response
                        // silently leaves the page as it is.
                        val responseBean = try { JSON.parseObject(response?.body(), ResponseBean::class.java) } catch (e: Exception) { null }
                        // The data field must be a non-empty string, because it is parsed a second
                        // time as a JSON array of HomeContentBean.
                        if (responseBean != null && responseBean.result && !StringUtils.isEmpty(responseBean.data)) {
                            val mHomeContentList = JSON.parseArray(responseBean.data, HomeContentBean::class.java)
                            if (mHomeContentList != null && mHomeContentList.isNotEmpty()) {
                                // Only the first item's text is shown. An empty list loads
                                // nothing.
                                webview.loadData(mHomeContentList.first().text, "text/html; charset=UTF-8", null)
                            }
                        }
                    }
                })
    }

    /**
     * Private and stateless, so each of these activities creates its own instance.
     */
    private class ImgScaleWebViewClient : WebViewClient() {

        /**
         * 页面加载完成后，修改网页中img图像的大小。
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every finished load, including loadData pages. It caps each img at 100%
            // of the container's width and sets height to auto so the aspect ratio is kept.
            if (view != null) {
                //重置webview中img标签的图片大小
                view.loadUrl(" javascript:(function() {" +
                        "var objs = document.getElementsByTagName('img');" +
                        "for(var i = 0; i < objs.length; i++) " +
                        "{" +
                        "var img = objs[i];" +
                        "img.style.maxWidth = \'100%\';" +
                        "img.style.height = \'auto\';" +
                        "}" +
                        "})()")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    /**
     * 保存图片
     */
    private fun showSaveImageDialog(imgUrl: String) {
        // Nothing is requested until the user confirms in the dialog.
        HintDialogs.showSaveImgDialog(this, "保存图片到本地") { _, _ ->
            // 申请存储权限，获得后在后台保存图片
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    // 设置权限请求拦截器（局部设置）
                    .interceptor(PermissionInterceptor())
                    .request(object : PermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // all is true only when every storage permission in the group was
                            // granted. A partial grant is reported as an error and does not save
                            // the image.
                            if (all) {
                                val intent = Intent(this@BrowserActivity, WebViewBackgroundImgService::class.java)
                                // The URL is passed to the service under the "ImgUrlExtra" key as
                                // a Serializable extra.
                                intent.putExtra("ImgUrlExtra", imgUrl as Serializable)
                                startService(intent)
                            } else {
                                showError("存储权限被拒绝")
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            // never is true when the permission is permanently denied, so the user
                            // is told to grant it manually in settings.
                            if (never) {
                                ToastUtils.show("存储权限已关闭，请手动授予存储权限")
                            } else {
                                // 请求权限失败
                                ToastUtils.show("请打开存储权限，以便您能将文件保存到您的手机本地")
                            }
                        }

                    })
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.browser_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

}
