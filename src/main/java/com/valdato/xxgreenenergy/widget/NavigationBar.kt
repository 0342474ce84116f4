package com.valdato.xxgreenenergy.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * BaseActivity's title bar: an icon on the left (leftView), a title in the centre and a text on
 * the right.
 */
class NavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Holds the left icon; screens that want no back button empty it. */
    val leftView: LinearLayout = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val centerText = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        maxLines = 1
    }
    private val rightText = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER_VERTICAL
        visibility = View.GONE
    }

    init {
        minimumHeight = dp(48)
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(centerText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL)
            .apply { marginEnd = dp(16) })
    }

    fun setCenterText(text: String?): TextView {
        centerText.text = text
        return centerText
    }

    /**
     * colorRes is a colour resource, e.g. R.color.text_color.
     */
    fun setCenterTextColor(colorRes: Int) {
        centerText.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Replaces the left icon; iconSize is its side in dp (24 when not given).
     */
    fun setLeftIcon(iconRes: Int, iconSize: Int? = null, listener: (View) -> Unit) {
        leftView.removeAllViews()
        val icon = ImageView(context)
        icon.setImageResource(iconRes)
        icon.scaleType = ImageView.ScaleType.FIT_CENTER
        val side = dp(iconSize ?: 24)
        leftView.addView(icon, LinearLayout.LayoutParams(side, side).apply { marginStart = dp(16) })
        icon.setOnClickListener { listener(it) }
    }

    /**
     * Shows text on the right; textColor is a colour value (not a resource).
     */
    fun setRightText(text: String?, textColor: Int? = null, listener: (View) -> Unit): TextView {
        rightText.text = text
        if (textColor != null) rightText.setTextColor(textColor)
        rightText.visibility = View.VISIBLE
        rightText.setOnClickListener { listener(it) }
        return rightText
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
