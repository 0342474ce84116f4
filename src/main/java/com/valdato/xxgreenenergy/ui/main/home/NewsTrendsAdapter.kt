/*
 * Binds one news item per row: title text, formatted creation time and a remote image. It also
 * registers the row container for child-click events.
 */
package com.valdato.xxgreenenergy.ui.main.home

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.HomeContentBean
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

class NewsTrendsAdapter(layoutResId: Int, data: List<HomeContentBean>?) :
    BaseQuickAdapter<HomeContentBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeContentBean?) {
        helper.setText(R.id.tvTitleName, StringUtils.isEmptyStr(item?.titleName, ""))
        helper.setText(R.id.tvTime, DateUtils.dateFormat.format(item?.createTime))
        val ivImage = helper.getView<ImageView>(R.id.ivImage)
        // The image path is appended to a fixed host. The placeholder shows while the image loads,
        // and the gray color replaces it on failure.
        Glide.with(mContext).asBitmap().load("http://fdfs.charging-app.example/" + item?.imageUrl)
            .placeholder(R.mipmap.icon_home_newstrends_default).error(R.color.gray).into(ivImage)
        // Taps on llNewItem reach whatever child-click listener the adapter's owner sets.
        helper.addOnClickListener(R.id.llNewItem)
    }
}
