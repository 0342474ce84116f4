package com.valdato.xxgreenenergy.ui.login

/**
 * Tells the screens that registered a LoginChangeListener when the user has logged in.
 */
class LoginStateManager private constructor() {

    private val listeners = mutableListOf<LoginChangeListener>()

    fun addLoginChangeListener(listener: LoginChangeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeLoginChangeListener(listener: LoginChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Called once the tokens and the user's profile are stored.
     */
    fun notifyLoginSuccess() {
        // A listener may remove itself (a screen that finishes), so a copy is walked.
        listeners.toList().forEach { it.onLoginSuccess() }
    }

    interface LoginChangeListener {
        fun onLoginSuccess()
    }

    companion object {
        private val instance = LoginStateManager()

        @JvmStatic
        fun getInstance(): LoginStateManager = instance
    }
}
