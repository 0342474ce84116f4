/*
 * Converts its four dp values to pixels on each getItemOffsets call, using the item view's display
 * density and truncating, and applies the same outer offsets to every item.
 */
package com.valdato.xxgreenenergy.utils.ext.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item the same spacing, in dp, on each side.
 */
class PaddingItemDecoration(
    private val top: Int,
    private val bottom: Int,
    private val left: Int,
    private val right: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        // Neighbouring items each add their own offset, so the gap between two rows is bottom plus
        // top; e.g. 8dp each at density 2.0 gives 32 px.
        outRect.set((left * density).toInt(), (top * density).toInt(), (right * density).toInt(), (bottom * density).toInt())
    }
}
