/*
 * Shows each station service as a name and an icon. The icon is chosen from the service's string
 * code, from "0" to "11".
 */
package com.valdato.xxgreenenergy.ui.powerstation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.MsgType

class PileServiceAdapter(layoutResId: Int, list: MutableList<MsgType>?) :
    BaseQuickAdapter<MsgType, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, bean: MsgType?) {
        // A null bean leaves the row exactly as it was bound last time.
        if (bean != null) {
            helper.setText(R.id.tv_name, bean.name)
            // "0" and "2" share the same shop icon. Any code outside "0" to "11" falls through
            // with no else branch, so the recycled ImageView keeps its previous image.
            when (bean.code) {
                "0" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_shop)//超市
                "1" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_dining)//餐饮
                "2" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_shop)//商铺
                "3" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_toilet)//卫生间
                "4" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_sleep)//休息
                "5" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_men)
                "6" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_poker)
                "7" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_hotel)//宾馆
                "8" -> helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_car)
                "9" ->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_wash)//洗车
                "10"->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.icon_nopeople)
                "11"->  helper.setImageResource(R.id.iv_pileservice, R.mipmap.ic_rain)//雨蓬
            }
        }
    }
}
