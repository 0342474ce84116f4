/*
 * Binds each HelpBean to a help_item row, filling the title and content text and setting the row's
 * icon to icon_close. It also registers the llyt_title row as a child click target, and
 * HelpActivity handles those clicks to expand or collapse the row.
 */
package com.valdato.xxgreenenergy.ui.setting

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.HelpBean
import com.valdato.zhcxlibrary.utils.StringUtils

class HelpAdapter(layoutResId: Int, data: List<HelpBean>?) :
    BaseQuickAdapter<HelpBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HelpBean?) {
        if (item != null) {
            helper.setText(R.id.tv_title, StringUtils.isEmptyStr(item.titleName, ""))
            helper.setText(R.id.tv_content, StringUtils.isEmptyStr(item.text, ""))
            helper.setImageResource(R.id.iv_sel, R.mipmap.icon_close)
            helper.addOnClickListener(R.id.llyt_title)
        }
    }
}
