/*
 * Fallback page-message handler that answers with an empty string.
 */
package com.valdato.jslibrary;

/**
 * 页面发来的消息没有指定处理者（或该处理者没注册）时使用：不处理内容，回复空串，让页面的回调照常结束
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        // A null callback gets no reply.
        if (function != null) {
            function.onCallBack("");
        }
    }
}
