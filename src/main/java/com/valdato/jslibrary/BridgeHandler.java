/*
 * Handles one message a page sent to native code.
 */
package com.valdato.jslibrary;

/**
 * 处理页面发来的一条消息；要回复页面时调用 function.onCallBack(回复内容)
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
