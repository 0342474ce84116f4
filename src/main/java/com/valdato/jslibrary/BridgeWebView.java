/*
 * A WebView with a string-message bridge in both directions. Native code queues messages in
 * callHandler until the first page load ends. Then onPageLoaded installs the page-side script and
 * sends the queued messages through dispatchMessage. The page calls the AndroidBridge interface,
 * and JsInterface passes those calls to the main thread. There they go to handleMessageFromJs or
 * handleResponseFromJs. Pending native callbacks are kept by id until the page answers.
 */
package com.valdato.jslibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView（X5 内核的 WebView，没有 X5 时用系统内核），两个方向都按处理者名字收发字符串消息，并可带回复。
 * <ul>
 * <li>原生 → 页面：callHandler(名字, 数据, 回复回调)。页面加载完之前的消息先排队，加载完（{@link BridgeWebViewClient}）再发。</li>
 * <li>页面 → 原生：registerHandler(名字, 处理者)；没注册的名字交给 setDefaultHandler 设的处理者。</li>
 * </ul>
 * 页面一侧使用 window.WebViewJavascriptBridge：registerHandler(name, function(data, responseCallback))、
 * callHandler(name, data, function(responseData))；桥装好时 document 上会发出 WebViewJavascriptBridgeReady 事件。
 */
public class BridgeWebView extends WebView {

    /** 页面调用原生所用的 JS 接口名 */
    static final String JS_INTERFACE = "AndroidBridge";

    /**
     * The page-side script. It returns at once if the bridge object already exists. Page callbacks
     * get ids "js_N"; a call without a callback sends an empty id. send() uses handler name "",
     * which reaches the native default handler unless "" is registered.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function callHandler(name,data,cb){var id='';if(cb){id='js_'+(++uid);callbacks[id]=cb;}"
            + JS_INTERFACE + ".send(name||'',data==null?'':String(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:callHandler,"
            + "send:function(data,cb){callHandler('',data,cb);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);var h=handlers[m.handlerName];"
            + "if(!h){return;}h(m.data,function(d){if(m.callbackId){" + JS_INTERFACE
            + ".response(m.callbackId,d==null?'':String(d));}});},"
            + "_handleResponseFromNative:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    /** 桥的消息都在主线程处理；这个 WebView 常不挂到窗口上，所以不用 View.post */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Page-to-native handlers by name. Registering a name again replaces the old handler.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Native callbacks waiting for a page reply, keyed by the ids callHandler makes.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Replies "" so the page's callback still runs. setDefaultHandler(null) makes unknown names
     * get no reply at all.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** 页面加载完之前要发给页面的消息；加载完后为 null */
    private List<String> startupMessages = new ArrayList<>();
    /**
     * Counter for "native_N" callback ids. The prefix keeps them apart from the page's "js_N" ids.
     */
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to the page as window.AndroidBridge, the name the script calls.
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        // This client is what calls onPageLoaded. Replacing it with a client that does not extend
        // BridgeWebViewClient leaves the bridge uninstalled and the queue unsent.
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored instead of removing the name.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        messageHandlers.remove(handlerName);
    }

    /** 调用页面注册的处理者 handlerName；页面回复时回调 callBack */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                // The id travels with the message. The page sends it back through
                // AndroidBridge.response when its handler replies.
                String callbackId = "native_" + (++uniqueId);
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // Rethrown unchecked so callers do not need to handle JSON errors.
            throw new IllegalArgumentException(e);
        }
        // Before the first page load ends, messages are held in order. After that, they are sent
        // at once.
        if (startupMessages != null) {
            startupMessages.add(message.toString());
        } else {
            dispatchMessage(message.toString());
        }
    }

    /** 页面加载完成：装上桥，发出排队的消息 */
    void onPageLoaded() {
        // Runs on every page load, so each newly loaded page gets the bridge. The script's own
        // check avoids installing it twice in one page.
        evaluateJavascript(BRIDGE_JS, null);
        if (startupMessages != null) {
            List<String> messages = startupMessages;
            // Cleared before sending, so later callHandler calls send directly.
            startupMessages = null;
            for (String message : messages) {
                dispatchMessage(message);
            }
        }
    }

    private void dispatchMessage(String json) {
        // JSONObject.quote turns the JSON text into a JS string literal, which the page then
        // parses with JSON.parse.
        evaluateJavascript("window.WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
    }

    /** 页面发来消息：交给对应的处理者，处理者的回复带着页面给的回调 id 发回去 */
    private void handleMessageFromJs(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = messageHandlers.get(handlerName);
        // Names with no registered handler fall back to the default handler.
        if (handler == null) handler = defaultHandler;
        if (handler == null) return;
        handler.handler(data, responseData -> {
            // An empty or missing id means the page gave no callback, so the reply is dropped.
            if (callbackId != null && !callbackId.isEmpty()) {
                evaluateJavascript("window.WebViewJavascriptBridge._handleResponseFromNative("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(responseData == null ? "" : responseData) + ");", null);
            }
        });
    }

    /** 页面对原生消息的回复 */
    private void handleResponseFromJs(String callbackId, String data) {
        // Removing the callback means each one runs at most once. Unknown or repeated ids are
        // ignored.
        CallBackFunction callBack = responseCallbacks.remove(callbackId);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    /** 页面通过 window.AndroidBridge 调用；调用来自 JS 线程，转到主线程处理 */
    public final class JsInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // JavascriptInterface methods run on a WebView background thread. Posting keeps the
            // handler maps and the WebView on the main thread.
            mainHandler.post(() -> handleMessageFromJs(handlerName, data, callbackId));
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(() -> handleResponseFromJs(callbackId, data));
        }
    }
}
