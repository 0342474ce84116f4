/*
 * Binds each GunlistBean to a charging-gun row. The row shows the sequence number with a "#枪"
 * suffix, the state name, a state colour on the ShadowLayout, and "直" or "交" chosen from
 * outputModel.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.graphics.Color
import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.GunlistBean
import com.valdato.zhcxlibrary.utils.StringUtils

class GunListAdapter (layoutResId: Int, data: MutableList<GunlistBean>?) : BaseQuickAdapter<GunlistBean, BaseViewHolder>(layoutResId, data) {

     override fun convert(helper: BaseViewHolder, item: GunlistBean?) {

         item?.let {
              // Only the sequence is wrapped in the font tag; for example, sequence 2 renders as
              // "2#枪" with the "2" in #333333.
              helper.setText(R.id.tvSequence,
                      Html.fromHtml("<font color='#333333'>"+item.sequence+"</font>"+"#枪"))
              helper.setText(R.id.tvGunStateName, StringUtils.isEmptyStr(item.gunStateName, ""))
              // The grey default covers any state outside "1" to "5", including null; states "2"
              // and "3" share one colour.
              var gunStateColor="#BBBBBB"
             when(item.gunState){
                 "1" -> gunStateColor="#178AFE"
                 "2" -> gunStateColor="#27D4B0"
                 "3" -> gunStateColor="#27D4B0"
                 "4" -> gunStateColor="#FF4C4C"
                 "5" -> gunStateColor="#BBBBBB"
             }

             helper.getView<ShadowLayout>(R.id.slGunState)
                     .setLayoutBackground(Color.parseColor(gunStateColor))

              // Only the exact string "1" gives "直"; any other value, including null, gives "交".
              if(item.outputModel=="1"){
                  helper.setText(R.id.tvOutputModel,"直")
              }else{
                  helper.setText(R.id.tvOutputModel,"交")
              }
         }
    }
}
