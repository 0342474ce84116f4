/*
 * Reacts to each connectivity broadcast by asking ConnectivityManager for the active network. It
 * calls back only when one exists and is connected, so losing the network sends nothing.
 */
package com.valdato.xxgreenenergy.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered for CONNECTIVITY_ACTION: tells its CallBack (type NETWORK_AVAILABLE) when a network
 * becomes available.
 */
class NetworkReceiver : BroadcastReceiver() {

    private var callBack: CallBack? = null

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info != null && info.isConnected) {
            // The data is the NetworkInfo itself; with no CallBack set, the broadcast is ignored.
            callBack?.onBackData(NETWORK_AVAILABLE, info)
        }
    }

    companion object {
        const val NETWORK_AVAILABLE = 111
    }
}
