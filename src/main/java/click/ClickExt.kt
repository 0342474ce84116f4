package click

import android.view.View
import com.valdato.zhcxlibrary.utils.ClickHelper

/**
 * Runs block now unless a click was taken within the debounce interval of ClickHelper: a double
 * tap opens a screen once.
 */
fun View.onlyFirstIgnoreView(block: (View) -> Unit) {
    ClickHelper.onlyFirstIgnoreView(this) { block(it) }
}
