/*
 * Binds each AppraiseBean to a review row. The row has a star rating and numeric score, a fixed
 * avatar, the reviewer name passed through TextFormatUtil.hindPhone and the formatted evaluation
 * time. It also shows the review text with the station name appended and highlighted in blue.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.AppraiseBean
import com.valdato.xxgreenenergy.widget.LinkedTextView
import com.valdato.xxgreenenergy.widget.SpanBuilder
import com.valdato.xxgreenenergy.widget.ratingbar.CBRatingBar
import com.valdato.zhcxlibrary.utils.DateUtils
import app.util.TextFormatUtil

class AppraiseListAdapter (layoutResId: Int, data: List<AppraiseBean>?) : BaseQuickAdapter<AppraiseBean, BaseViewHolder>(layoutResId, data) {

     override fun convert(helper: BaseViewHolder, item: AppraiseBean?) {

         item?.let {

             var ratingBar=helper.getView<CBRatingBar>(R.id.RatingBar)
             var tvDescir=helper.getView<LinkedTextView>(R.id.tv_descir)
             // The same evaluateLevel drives both the star progress and the score text ending in
             // "分".
             ratingBar.setStarProgress(it.evaluateLevel)


             helper.setImageResource(R.id.ivUserHeader,R.mipmap.icon_mine_userheader)
             helper.setText(R.id.tv_name, TextFormatUtil.hindPhone(item.evaluateName))
             helper.setText(R.id.tv_time, DateUtils.dateFormat.format(item.evaluateTime))
             helper.setText(R.id.tvGrade, item.evaluateLevel.toString() + "分")

             // 设置点击模块内容高亮显示
             val clickText = item.evaluate + "@" + item.stationName
             tvDescir.setContent(clickText)
             tvDescir.setHidTextColor(0)
             tvDescir.addClickableText(
                     0,
                     SpanBuilder.create()
                             .setShowUnderline(false)
                             .setStartEnd(clickText.lastIndexOf("@"), clickText.length)
                             .setTextColor(Color.parseColor("#2196F3"))
                             .build()
             )
         }
    }
}
