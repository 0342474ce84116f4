package com.valdato.xxgreenenergy.manager

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Third-party (Umeng) login of a screen: holds the screen and the listener that gets the login
 * result and the removal of an authorisation.
 */
class UMThirdLoginManager(private val activity: Activity) {

    private var listener: ThirdLoginListener? = null

    fun setUMThirdLoginListener(listener: ThirdLoginListener) {
        this.listener = listener
    }

    interface ThirdLoginListener {
        fun loginResult(media: SHARE_MEDIA?, map: Map<String, String>?)
        fun deleteOauth(media: SHARE_MEDIA?, map: Map<String, String>?)
    }
}
