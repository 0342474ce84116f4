/*
 * Adapts TextWatcher to Kotlin lambdas. The setter methods store one callback per event, and each
 * overridden callback forwards its arguments to the stored lambda if one is set.
 */
package app.textwatch

import android.text.Editable
import android.text.TextWatcher

class TextWatcherAdapter : TextWatcher {
    /**
     * A callback left null makes that event a no-op. Setting it again replaces the earlier lambda.
     */
    private var afterTextChangedListener: ((Editable?) -> Unit)? = null
    private var beforeTextChangedListener: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var onTextChangedListener: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    fun afterTextChanged(listener: (Editable?) -> Unit) {
        afterTextChangedListener = listener
    }

    fun beforeTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        beforeTextChangedListener = listener
    }

    fun onTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        onTextChangedListener = listener
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChangedListener?.invoke(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChangedListener?.invoke(s, start, count, after)
    }

    /**
     * Here before comes ahead of count, unlike beforeTextChanged; the arguments pass through in
     * this order.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChangedListener?.invoke(s, start, before, count)
    }
}
