/*
 * Logs whether the X5 web view finished initializing with the X5 core; the core-finished callback
 * does nothing.
 */
package com.valdato.xxgreenenergy.ui.permission

import android.util.Log
import com.tencent.smtt.sdk.QbSdk

class X5InitCallback : QbSdk.PreInitCallback {
    override fun onViewInitFinished(isX5: Boolean) {
        Log.d("app", " onViewInitFinished is $isX5")
    }

    override fun onCoreInitFinished() {
    }
}
