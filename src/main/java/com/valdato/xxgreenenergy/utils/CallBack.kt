package com.valdato.xxgreenenergy.utils

/**
 * Hands a result back to the screen that opened a popup or dialog, or that registered a receiver.
 * type tells the sources apart (e.g. CarShortPop.SEL_CARSHORT).
 */
interface CallBack {
    fun onBackData(type: Int, data: Any?)
}
