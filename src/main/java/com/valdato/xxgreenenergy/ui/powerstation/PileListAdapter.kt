/*
 * Binds each charging pile row: its name, a nested two-column grid of its guns, rated power, a
 * DC/AC badge, a booking icon and its public operating hours. Taps on the llyt_order area are
 * registered as child clicks, so the hosting screen's child-click listener handles them.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.extension.patternNum
import com.valdato.xxgreenenergy.extension.setDrawableNull
import com.valdato.xxgreenenergy.extension.setDrawableRight

class PileListAdapter(layoutResId: Int, data: MutableList<NewPilelistBean>?) :
    BaseQuickAdapter<NewPilelistBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: NewPilelistBean) {
        helper.setText(R.id.tvName, item.name)
        val rvGunList = helper.getView<RecyclerView>(R.id.rvGunList)
        helper.addOnClickListener(R.id.llyt_order)
        // A new GunListAdapter and GridLayoutManager are created on every bind, so a recycled row
        // always shows the current item's gun list.
        val rvAdapter = GunListAdapter(R.layout.gunlist_item, item.gunlist)
        rvGunList.layoutManager = GridLayoutManager(helper.itemView.context, 2)
        rvGunList.adapter = rvAdapter

        // A null ratedPower is shown as "0" before patternNum formatting, and "KW" is appended
        // after it.
        helper.setText(
            R.id.tvRatedPower, StringBuilder().append((item.ratedPower ?: "0").patternNum())
                .append("KW").toString()
        )
        // Only the value "1" gets the green 直 badge; any other value, including null, gets the
        // orange 交 badge.
        if (item.outputModel == "1") {
            helper.getView<CardView>(R.id.cvOutputModel).setCardBackgroundColor(Color.parseColor("#1ED3AD"))
            helper.setText(R.id.tvOutputModel, "直")
        } else {
            helper.getView<CardView>(R.id.cvOutputModel).setCardBackgroundColor(Color.parseColor("#FF8E3A"))
            helper.setText(R.id.tvOutputModel, "交")
        }

        // The booking icon sits on the right of the name for bookable piles and is cleared
        // otherwise, so a recycled row does not keep the icon.
        if (item.whetherAdvance) {
            (helper.getView<View>(R.id.tvName) as TextView).setDrawableRight(R.mipmap.icon_station_gun_make_an_appointment)
        } else if (!item.whetherAdvance) {
            (helper.getView<View>(R.id.tvName) as TextView).setDrawableNull()
        }

        // The time ranges are joined with commas. A null or empty list shows the "not open to the
        // public" text instead.
        if (item.afterTimelist?.isNotEmpty() == true) {
            helper.setText(R.id.tvTime, "对外营运时间：${item.afterTimelist.joinToString(",") { it }}")
        } else {
            helper.setText(R.id.tvTime, "暂不对外营运")
        }
    }
}
