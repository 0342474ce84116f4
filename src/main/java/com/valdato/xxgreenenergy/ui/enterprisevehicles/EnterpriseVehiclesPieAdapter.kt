/*
 * Binds a list of EnterpriseVehiclePie groups that expand in place: each row shows its name, and
 * its isOpen flag decides whether a nested RecyclerView lists the group's children or a divider
 * line is shown instead. The nested list gets an anonymous BaseQuickAdapter, created the first
 * time a row is bound open and reused afterwards for whatever item that row holds.
 */
package com.valdato.xxgreenenergy.ui.enterprisevehicles

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.EnterpriseVehiclePie
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.utils.StringUtils

class EnterpriseVehiclesPieAdapter(layoutResId: Int, list: MutableList<EnterpriseVehiclePie>?) :
    BaseQuickAdapter<EnterpriseVehiclePie, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: EnterpriseVehiclePie?) {
        item?.also {
            helper.setText(R.id.tvName, StringUtils.isEmptyStr(it.name, "- -"))
            if (it.isOpen) {
                helper.getView<View>(R.id.vLine).gone()
                helper.getView<View>(R.id.rvPie).visible()
                helper.setImageResource(R.id.ivOpen, R.mipmap.icon_open)
                // Row views are recycled, so rvPie may already carry an adapter built for an
                // earlier item; a new one, bound to this item's children, is made only when none
                // exists.
                if (helper.getView<RecyclerView>(R.id.rvPie).adapter == null) {
                    helper.getView<RecyclerView>(R.id.rvPie).adapter =
                        object : BaseQuickAdapter<EnterpriseVehiclePie, BaseViewHolder>(
                            R.layout.enterprise_vehicle_pie_item,
                            it.children
                        ) {
                            override fun convert(helper: BaseViewHolder, item: EnterpriseVehiclePie) {
                                helper.setText(R.id.tvName, StringUtils.isEmptyStr(item.name, "- -"))
                            }

                        }
                } else {
                    // The cast holds because the branch above is what installs adapters on rvPie;
                    // setNewData swaps in the current item's children.
                    @Suppress("UNCHECKED_CAST")
                    (helper.getView<RecyclerView>(R.id.rvPie).adapter as BaseQuickAdapter<EnterpriseVehiclePie, BaseViewHolder>)
                        .setNewData(it.children)
                }
            } else {
                // Collapsing only hides rvPie; its adapter stays attached for the next expand.
                helper.getView<View>(R.id.vLine).visible()
                helper.getView<View>(R.id.rvPie).gone()
                helper.setImageResource(R.id.ivOpen, R.mipmap.icon_close)
            }
        }
    }
}
