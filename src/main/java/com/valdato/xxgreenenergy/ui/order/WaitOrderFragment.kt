/*
 * Builds the whole view in code rather than from a layout: a vertical, horizontally centred column
 * holding the waiting icon and a green status line, padded on every side. The fragment keeps no
 * state, and each onCreateView call returns a fresh view tree.
 */
package com.valdato.xxgreenenergy.ui.order

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valdato.xxgreenenergy.R

/**
 * 启动中订单（state 1）：充电桩尚未开始充电，只提示用户等待。
 */
class WaitOrderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 24dp converted to pixels and truncated; e.g. density 3.0 gives 72 px around the column,
        // and the text sits half that, 36 px, below the icon.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(ImageView(context).apply { setImageResource(R.mipmap.icon_order_await) })
            addView(TextView(context).apply {
                text = "充电启动中,请耐心等待"
                textSize = 16f
                setTextColor(Color.parseColor("#4CAF50"))
                setPadding(0, padding / 2, 0, 0)
            })
        }
    }
}
