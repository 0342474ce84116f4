/*
 * Binds a sectioned list whose section items each wrap a Module. convert fills a child row from
 * that Module, and convertHead shows or hides the header's llTopView according to isMore. Clicks
 * on a row's llByToType view are registered as child clicks, so the adapter's item-child-click
 * listener gets them.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.view.View
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Module
import com.valdato.xxgreenenergy.entity.ModuleSection
import com.valdato.zhcxlibrary.utils.StringUtils

class SectionAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<ModuleSection>?) :
        BaseSectionQuickAdapter<ModuleSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convert(helper: BaseViewHolder, item: ModuleSection?) {
        // Expects every non-header item to carry a Module in t; a null item or another type makes
        // the cast throw.
        val lhsModule = item?.t as Module
        helper.setText(R.id.tvChildTitle, lhsModule.title)
        helper.setText(R.id.tvMarker,  StringUtils.isEmptyStr(lhsModule.mask,""))
        helper.setImageResource(R.id.ivTypeImage, lhsModule.image)

        val vChildLine = helper.getView<View>(R.id.vChildLine)
        // isLine decides per row whether the divider view takes space (VISIBLE) or is removed from
        // layout (GONE).
        if (lhsModule.isLine)
            vChildLine.visibility = View.VISIBLE
        else
            vChildLine.visibility = View.GONE

        // Registering llByToType sends its clicks to the adapter's item-child-click listener
        // instead of a plain item click.
        helper.addOnClickListener(R.id.llByToType)
    }

    override fun convertHead(helper: BaseViewHolder?, item: ModuleSection?) {
        val llTopView = helper?.getView<View>(R.id.llTopView)
        item?.run {
            // With a null item run does nothing, so the header keeps its previous visibility.
            if (isMore) {
                llTopView?.visibility = View.VISIBLE
            } else {
                llTopView?.visibility = View.GONE
            }
        }
    }
}
