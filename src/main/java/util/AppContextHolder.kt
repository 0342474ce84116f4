package util

import android.app.Application
import android.content.Context

/**
 * Keeps the application context for code that has none at hand (toasts of the network callbacks).
 */
object AppContextHolder {

    lateinit var context: Context
        private set

    fun init(application: Application) {
        context = application.applicationContext
    }
}
