package utils

import android.content.res.Resources

/**
 * dp to pixels with the display density of the system.
 */
object DensityUtils {

    @JvmStatic
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
