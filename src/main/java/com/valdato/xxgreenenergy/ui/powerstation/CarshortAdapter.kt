/*
 * Binds each Data item to a text chip whose style follows isCheck: a blue background with white
 * text when checked, and a plain background with the normal text colour otherwise. The root view
 * is registered for item-child clicks.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Data

class CarshortAdapter (layoutResId: Int, data: List<Data>?) :
    BaseQuickAdapter<Data, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Data?) {
        item?.apply {
            with(helper) {
                setText(R.id.tv, item.text)
                // Both branches set the background and the colour, because a recycled view
                // otherwise keeps the previous row's style.
                if(item.isCheck){
                    helper.setBackgroundRes(R.id.tv , R.drawable.bg_circle_four_blue)
                    helper.setTextColor(R.id.tv, ContextCompat.getColor(mContext, R.color.white))
                }else{
                    helper.setBackgroundRes(R.id.tv , R.drawable.bg_circle_four)
                    helper.setTextColor(R.id.tv, ContextCompat.getColor(mContext, R.color.text_color))
                }
            }
            // This sits inside apply, so a null item gets no click target.
            helper.addOnClickListener(R.id.root)
        }
    }
}
