/*
 * Binds each Data item to a title text and makes llyt_root a child-click target; a null item
 * leaves the row unbound.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Data

class ChoiceAdapter (layoutResId: Int, data: List<Data>?) : BaseQuickAdapter<Data, BaseViewHolder>(layoutResId, data) {

     override fun convert(helper: BaseViewHolder, item: Data?) {

         item?.let {

             helper.setText(R.id.tv_title, item.text)
             helper.addOnClickListener(R.id.llyt_root)

         }
     }
}
