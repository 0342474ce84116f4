/*
 * Delivers the debounced search text to the view's handler.
 */
package com.valdato.xxgreenenergy.widget

internal class TextChangedNotifier(private val view: SearchView) : Runnable {
    override fun run() {
        view.textChangedHandler?.invoke(view.searchText)
    }
}
