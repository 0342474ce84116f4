/*
 * Hooks page-load completion to BridgeWebView.onPageLoaded, which installs the bridge and flushes
 * queued messages.
 */
package com.valdato.jslibrary;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面加载完成时在页面里装上桥并发出加载前排队的消息。BridgeWebView 的 WebViewClient 必须是它（或它的子类）。
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The superclass runs first, then the bridge is set up for the page that just finished.
        super.onPageFinished(view, url);
        if (webView != null) {
            webView.onPageLoaded();
        }
    }
}
