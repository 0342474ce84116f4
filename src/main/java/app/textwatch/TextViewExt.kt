/*
 * Configures a TextWatcherAdapter through the lambda, then registers it as a listener.
 */
package app.textwatch

import android.widget.TextView

inline fun TextView.textWatcher(watcher: TextWatcherAdapter.() -> Unit) {
    TextWatcherAdapter().run {
        watcher(this)
        addTextChangedListener(this)
    }
}
