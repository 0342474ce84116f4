/*
 * Supplies a divider decoration that ignores the item position and builds the same SideLineDivider
 * for every item. Each side uses the constructor's flag, color and width, and any null value falls
 * back to color 0 or width 10f.
 */
package app.util

import android.content.Context
import com.valdato.zhcxlibrary.widget.divider.Y_DividerItemDecoration
import com.valdato.zhcxlibrary.widget.divider.SideLineBuilder
import com.valdato.zhcxlibrary.widget.divider.SideLineDivider

class EdgeLineDivider(
    context: Context?,
    var color: Int? = null,
    var left: Float? = null,
    var top: Float? = null,
    var right: Float? = null,
    var bottom: Float? = null,
    var isLeft: Boolean = true,
    var isRight: Boolean = true,
    var isTop: Boolean = true,
    var isBottom: Boolean = true
) : Y_DividerItemDecoration(context) {

    override fun getDivider(itemPosition: Int): SideLineDivider? {
        // Each side gets its own flag and width but shares one color. For example,
        // EdgeLineDivider(ctx, right = 2f) gives a 2f right line and 10f lines on the other sides,
        // all with color 0.
        val builder = SideLineBuilder()
            .setLeftSideLine(isLeft, color ?: 0, left ?: 10f, 0f, 0f)
            .setTopSideLine(isTop, color ?: 0, top ?: 10f, 0f, 0f)
            .setRightSideLine(isRight, color ?: 0, right ?: 10f, 0f, 0f)
            .setBottomSideLine(isBottom, color ?: 0, bottom ?: 10f, 0f, 0f)

        return builder.create()
    }
}
