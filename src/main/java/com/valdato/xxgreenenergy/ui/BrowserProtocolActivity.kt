/*
 * Shows one of two agreement pages in the same layout that BrowserActivity uses. The "TYPE" extra
 * (upper case, unlike BrowserActivity's "type") picks both the title and the source. Type 1 loads
 * a page bundled in the app's assets, and any other value, including a missing extra read as 0,
 * loads a page from the server. The web view setup, image-resizing client and back-key handling
 * match BrowserActivity.
 */
package com.valdato.xxgreenenergy.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import kotlinx.android.synthetic.main.browser_activity.*

/**
 * 浏览器界面
 *
 */
class BrowserProtocolActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        val type = intent.getIntExtra("TYPE", 0)
        val title = if (type == 1) "星辰科技用户服务协议" else "星辰科技隐私权政策"
        tv_title.setText(title)
        ll_close.setOnClickListener { v -> closeOnClick(v) }
        intent.getStringExtra("content")

        webview.settings.javaScriptEnabled = true
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webview.settings.userAgentString = System.getProperty("http.agent")
        webview.settings.setAppCacheEnabled(true)
        webview.settings.domStorageEnabled = true
        webview.settings.defaultTextEncodingName = "UTF-8"
        webview.settings.loadWithOverviewMode = true
        // Set before loadUrl so the first page's images are resized when it finishes loading.
        webview.webViewClient = ImgScaleWebViewClient()

        // Only exactly 1 picks the bundled asset, matching the title chosen above.
        if (type == 1) {
            webview.loadUrl("file:///android_asset/FWXY.html")
        } else {
            webview.loadUrl("http://charge.greencharge.example/static/pages/YSZC.html")
        }
    }

    private fun closeOnClick(v: View) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through pages the user opened inside the web view before it closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    private class ImgScaleWebViewClient : WebViewClient() {

        /**
         * 页面加载完成后，修改网页中img图像的大小。
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Injected after each finished load, so pages reached by following links are resized
            // as well.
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

        /**
         * Defers to the default decision, so links keep loading inside the web view.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    override fun getContentLayoutId(): Int {
        return R.layout.browser_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

}
