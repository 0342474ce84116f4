/*
 * Resizes a view in pixels.
 */
package app.util

import android.view.View

object LayoutUtils {

    /**
     * 重设 View 的宽和高（像素）
     */
    fun setReLayoutParams(view: View, width: Int, height: Int) {
        val params = view.layoutParams
        // A view that has not been added to a parent may have no layout params, so plain
        // ViewGroup.LayoutParams are created.
        if (params == null) {
            view.layoutParams = android.view.ViewGroup.LayoutParams(width, height)
        } else {
            params.width = width
            params.height = height
            // Assigning the params back, rather than only changing their fields, makes the view
            // lay itself out again.
            view.layoutParams = params
        }
    }
}
