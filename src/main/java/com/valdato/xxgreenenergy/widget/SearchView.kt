/*
 * Provides a search box that inflates its own layout, reads its hint, background and debounce
 * delay from XML attributes, and reports typing only after a pause. Each text change stores the
 * text in searchText and restarts a Timer via scheduleSearch. When the timer fires, a
 * TextChangedNotifier is posted to the UI thread, which passes searchText to textChangedHandler.
 */
package com.valdato.xxgreenenergy.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText
import app.textwatch.textWatcher
import java.util.Timer
import java.util.TimerTask

class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var hintText: String? = null
    private var backgroundDrawable: Drawable? = null
    /**
     * Debounce delay in milliseconds; XML can override it, and 1000 is used when the attribute is
     * absent.
     */
    private var delayMillis = 1000

    private var rootView: View? = null
    private var searchEditText: ClearEditText? = null
    private var searchLayout: LinearLayout? = null

    var textChangedHandler: ((CharSequence) -> Unit)? = null
    private var pendingTask: TimerTask? = null
    private var pendingTimer: Timer? = null
    /**
     * Holds the latest text so the notifier reads what is current when it runs, not what was typed
     * when scheduled.
     */
    internal var searchText: CharSequence = ""

    // Debounce: the handler is notified only after delayMillis without further input.
    private fun scheduleSearch() {
        // Cancelling the previous task and timer means only the last change fires: with a 1000 ms
        // delay, changes at 0 and 300 ms give one call at 1300 ms.
        pendingTask?.cancel()
        pendingTimer?.cancel()
        val timer = Timer()
        // Runs on the Timer's own thread, so it posts the notification through the Activity; with
        // any other context nothing is posted.
        val task = object : TimerTask() {
            override fun run() {
                // Ends this single-use timer's thread once it has fired.
                timer.cancel()
                (context as? Activity)?.runOnUiThread(TextChangedNotifier(this@SearchView))
            }
        }
        timer.schedule(task, delayMillis.toLong())
        pendingTask = task
        pendingTimer = timer
    }

    init {
        if (attrs != null) {
            with(context.obtainStyledAttributes(attrs, R.styleable.SearchView, 0, 0)) {
                hintText = getString(9)
                backgroundDrawable = getDrawable(4)
                delayMillis = getInt(11, 1000)
                // The TypedArray must be recycled after reading.
                recycle()
            }
        }
        // Runs after the attributes are read so the hint and background are already known.
        initView(context)
    }

    private fun initView(context: Context?) {
        rootView = View.inflate(context, R.layout.layout_search_view, this)
        searchEditText = findViewById(R.id.etSearchWord)
        searchLayout = findViewById(R.id.llSearch)
        searchEditText?.hint = String.emptyValue(hintText)
        searchLayout?.background = backgroundDrawable ?: context?.let { ContextCompat.getDrawable(it, R.drawable.search_ed_gray_shape) }
        searchEditText?.textWatcher {
            onTextChanged { text, _, _, _ ->
                searchText = text ?: ""
                scheduleSearch()
            }
        }
    }

    var searchKeyWord: String?
        get() = searchEditText?.text?.toString()
        set(value) {
            searchEditText?.setText(value)
            // Puts the cursor at the end of the new text, or at 0 for null.
            searchEditText?.setSelection(value?.length ?: 0)
        }

    fun setHint(value: String?) {
        searchEditText?.hint = String.emptyValue(value)
    }

}
