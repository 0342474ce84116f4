/*
 * Builds placeholder views for empty lists by inflating one shared layout. Depending on the
 * method, it then fills in its text, its image or the background of its container.
 */
package app.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.utils.ext.emptyValue

object EmptyViews {

    /**
     * Returns the object itself, so callers can reach it through an instance property.
     */
    val instance: EmptyViews get() = this


    fun getEmptyImageView(context: Context?, imageRes: Int, text: String? = null): View {
        // Inflating with a null parent means the layout's root layout_* attributes are not applied
        // until the caller attaches the view.
        val view = LayoutInflater.from(context).inflate(R.layout.empty_nodata_view, null)
        val imageView = view.findViewById<ImageView>(R.id.image_network)
        val textView = view.findViewById<TextView>(R.id.text_content)
        textView.text = if (text == null || text.isEmpty()) "" else text
        imageView.setImageResource(imageRes)
        return view
    }

    fun getEmptyView(context: Context?, text: String?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.empty_nodata_view, null)
        val textView = view.findViewById<TextView>(R.id.text_content)
        textView.text = String.emptyValue(text)
        return view
    }
    fun getEmptyViewColor(context: Context?, text: String? = null,color:Int?=null): View {
        val view = LayoutInflater.from(context).inflate(R.layout.empty_nodata_view, null)
        val textView = view.findViewById<TextView>(R.id.text_content)
        val llEmpty = view.findViewById<LinearLayout>(R.id.llEmpty)
        // Null or empty text falls back to the fixed "暂无数据" label. The background colour is
        // changed only when a colour is passed.
        textView.text = if (text == null || text.isEmpty()) "暂无数据" else  String.emptyValue(text)
        color?.let {
            llEmpty.setBackgroundColor(it)
        }
        return view
    }

    fun getNoDataView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.empty_nodata_view, null)
    }


}
