package com.valdato.xxgreenenergy.ui.login

import android.app.Activity
import android.content.Context
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * Base of the one-key login page configurations: the host activity and the SDK helper the page is
 * configured on.
 */
abstract class BaseAuthPageConfig(val activity: Activity, val authHelper: PhoneNumberAuthHelper) {

    val context: Context = activity.applicationContext

    /**
     * Sets the auth page's look and click handling on authHelper.
     */
    abstract fun configAuthPage()

    /**
     * Gives the host activity the orientation the auth page is locked to.
     */
    fun configScreenOrientation(screenOrientation: Int) {
        activity.requestedOrientation = screenOrientation
    }
}
