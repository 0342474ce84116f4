/*
 * Binds each CompanyBean into a recycled row, showing its tagName and using the row's enabled
 * state to mark whether it is checked, with taps on the row root sent to the adapter's child-click
 * listener.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.CompanyBean
import com.valdato.zhcxlibrary.utils.StringUtils

class CompanyAdapter(layoutResId: Int,data: List<CompanyBean>?) :
    BaseQuickAdapter<CompanyBean, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, bean: CompanyBean?) {
        bean?.run {
            helper.setText(R.id.tvName,StringUtils.isEmptyStr(this.tagName,""))
            // Both branches are needed because rows are recycled, so a row last bound to a checked
            // bean would otherwise stay enabled.
            if (this.isCheck){
                helper.setEnabled(R.id.tvName,true)
            }else{
                helper.setEnabled(R.id.tvName,false)
            }
            helper.addOnClickListener(R.id.llyt_root)
        }
    }
}
