/*
 * Receives the other side's reply to one bridge message.
 */
package com.valdato.jslibrary;

/**
 * 收到对方对一条消息的回复
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
