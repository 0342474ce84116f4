package click

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

private const val IGNORE_INTERVAL = 800L

private val lastRuns = WeakHashMap<View, Long>()

/**
 * Runs block for this view now, unless it already ran for the same view within the last 800 ms:
 * a double tap opens a screen once.
 */
fun View.onlyFirstIgnoreView(block: (View) -> Unit) {
    val now = SystemClock.elapsedRealtime()
    val last = lastRuns[this]
    if (last != null && now - last < IGNORE_INTERVAL) return
    lastRuns[this] = now
    block(this)
}
