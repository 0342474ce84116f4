/*
 * Fills each menu row with an icon from the model's iv resource id and a title from its tips text.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.MenuModel

class MenuAdapter(layoutResId: Int,data: List<MenuModel>?) :
    BaseQuickAdapter<MenuModel, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, model: MenuModel?) {
        // A null model leaves the recycled row showing whatever it held before.
        model?.let {
            helper.setImageResource(R.id.ivMenu,it.iv)
            helper.setText(R.id.tvMenuTitle,it.tips)
        }
    }
}
