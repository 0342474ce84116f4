/*
 * Binds each FiltrateModule to a filter tag whose background and text colour show isSelected: blue
 * for selected, dark grey otherwise. The tag itself is the child-click target.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.FiltrateModule

class FiltrateAdapter (layoutResId: Int, data: List<FiltrateModule>?) : BaseQuickAdapter<FiltrateModule, BaseViewHolder>(layoutResId, data) {

     override fun convert(helper: BaseViewHolder, item: FiltrateModule?) {

         item?.let {
             helper.setText(R.id.tvFiltrateName,it.title)
             // Each branch sets both the background and the colour, so a recycled tag never keeps
             // the other state's look.
             if (it.isSelected){
                 helper.setBackgroundRes(R.id.tvFiltrateName, R.drawable.checked_bg)
                 helper.setTextColor(R.id.tvFiltrateName, Color.parseColor("#2196F3"))
             }else{
                 helper.setBackgroundRes(R.id.tvFiltrateName, R.drawable.normal_bg)
                 helper.setTextColor(R.id.tvFiltrateName, Color.parseColor("#333333"))
             }
             helper.addOnClickListener(R.id.tvFiltrateName)
         }
    }
}
