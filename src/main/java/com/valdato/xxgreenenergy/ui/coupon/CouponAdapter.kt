/*
 * Binds each CouponBean into a coupon row, filling the title, station limit, amount and tag text.
 * It then chooses the icons, the menban overlay, the date text and the colours from the screen
 * mode held in from. The mode is set through setFrom, which rebinds every row, so callers set it
 * once after creating the adapter; until then from is empty and only the shared text fields are
 * filled. The amount text depends on discountsType. In the getcoupon and scan-selection modes the
 * adapter registers child clicks, which the hosting screen handles through BaseQuickAdapter's
 * item-child listener.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.CouponBean
import com.valdato.xxgreenenergy.utils.ext.emptyLineValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.ExpandableTextView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import app.util.LayoutUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils as ScreenUtils

/**
 * The caller supplies the row layout id, and that layout must contain every view id looked up in
 * convert, because getView is called on each of them for every row.
 */
class CouponAdapter(layoutResId: Int, datas: MutableList<CouponBean>?) :
    BaseQuickAdapter<CouponBean, BaseViewHolder>(layoutResId, datas) {

    /**
     * Screen mode that selects the branch taken in convert; it starts empty, which matches no
     * branch.
     */
    private var from: String? = ""

    // Sizes the overlay view to the device screen
    private fun resizeToScreen(view: View, adapter: CouponAdapter) {
        LayoutUtils.setReLayoutParams(
            view,
            ScreenUtils.deviceWidth(adapter.mContext),
            ScreenUtils.deviceHeight(adapter.mContext)
        )
    }

    /**
     * BaseQuickAdapter calls this for each bound row; every mode branch sets its own visibility,
     * text colours and backgrounds rather than relying on what an earlier bind left behind.
     */
    override fun convert(helper: BaseViewHolder, item: CouponBean?) {
        // A null item is skipped without touching the row's views.
        if (item == null) return
        val mCouponText = helper.getView<ExpandableTextView>(R.id.expand_tv_content)
        val ivGet = helper.getView<ImageView>(R.id.img_statebtn)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val menban = helper.getView<View>(R.id.menban)
        // Posted so the resize runs later on the view's queue, after the current bind has
        // returned, rather than inside convert.
        menban.post { resizeToScreen(menban, this) }
        helper.setText(R.id.tvTitle, String.emptyLineValue(item.name))
        // Station names get a fixed prefix, and ExpandableTextView.setMaxLine collapses them to a
        // single line.
        mCouponText.setMaxLine(1, "限" + item.stationNames)
        // discountsType 1 renders a reduction amount and 2 renders a discount rate; any other
        // value leaves tvMoney, tvRMB, tvTag and infoStr as they were.
        when (item.discountsType) {
            //减免
            1 -> {
                // A null or unparsable amount becomes 0.0, so tvMoney shows "0".
                val fullAmountReduction = item.fullAmountReduction?.toDoubleOrNull() ?: 0.0
                // StringUtils.convertDoubleToInt picks the branch, but in both branches tvMoney
                // shows the floored whole part; for example "12.5" parses to 12.5 and floors to
                // 12. Only the tvRMB text differs between the branches.
                if (StringUtils.convertDoubleToInt(fullAmountReduction)) {
                    //整数
                    helper.setText(
                        R.id.tvMoney,
                        Math.floor(fullAmountReduction).toInt().toString() + ""
                    )
                    helper.setText(
                        R.id.tvRMB,
                        StringUtils.getDouble(fullAmountReduction).toString() + "元"
                    )
                } else {
                    //小数
                    helper.setText(
                        R.id.tvMoney,
                        Math.floor(fullAmountReduction).toInt().toString() + ""
                    )
                    helper.setText(R.id.tvRMB, "元")
                }
                helper.setText(R.id.tvTag, item.discountsTypeValues)
                helper.setText(R.id.infoStr, item.infoStr)
            }
            //折扣
            2 -> {
                // Parsed the same way as the reduction amount: a rate of "8.5" gives tvMoney "8",
                // and null or non-numeric text gives "0".
                val discountRate = item.discountRate?.toDoubleOrNull() ?: 0.0
                if (StringUtils.convertDoubleToInt(discountRate)) {
                    //整数
                    helper.setText(
                        R.id.tvMoney,
                        Math.floor(discountRate).toInt().toString() + ""
                    )
                    helper.setText(
                        R.id.tvRMB,
                        StringUtils.getDouble(discountRate).toString() + "折"
                    )
                } else {
                    //小数
                    helper.setText(
                        R.id.tvMoney,
                        Math.floor(discountRate).toInt().toString() + ""
                    )
                    helper.setText(R.id.tvRMB, "折")
                }
                helper.setText(R.id.tvTag, item.discountsTypeValues)
                helper.setText(R.id.infoStr, item.infoStr)
            }
        }
        // Each mode branch decides the action icon, the menban overlay, the date line and whether
        // the red or the normal colour scheme is used; a from value other than these five applies
        // none of them.
        when (from) {
            "getcoupon" -> {
                ivGet.visible()
                menban.gone()
                // Each receive state maps to its own icon. Only state 2 registers a click on
                // img_statebtn, so only those rows report taps to the item-child listener.
                when (item.receiveState) {
                    1 -> {//即将领取
                        ivGet.setImageResource(R.mipmap.ic_coupon_timego)
                    }
                    2 -> {//去领取
                        ivGet.setImageResource(R.mipmap.ic_coupon_get)
                        helper.addOnClickListener(R.id.img_statebtn)
                    }
                    5 -> {//已领取
                        ivGet.setImageResource(R.mipmap.ic_coupon_has)
                    }
                    6 -> {//已失效
                        ivGet.setImageResource(R.mipmap.ic_coupon_over)
                    }
                }
                // This mode shows receiveEndDate formatted by DateUtils.dateFormat, while the
                // other modes show the use start and end times formatted by dateTimeFormat.
                tvTime.text = "领取有效期至：" + DateUtils.dateFormat.format(item.receiveEndDate)
                helper.setTextColor(
                    R.id.tvMoney,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.tvRMB,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.tvTag,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.infoStr,
                    ContextCompat.getColor(mContext, R.color.color_A24545)
                )
                // The background and stroke colour are set on every bind, so a row keeps the right
                // look after setFrom switches modes and rebinds it.
                helper.getView<LinearLayout>(R.id.shInfoStr)
                    .setBackgroundResource(R.drawable.coupon_use_shape)
                helper.getView<ShadowLayout>(R.id.shTag).setStrokeColor(
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
            }
            "my_coupon" -> {
                ivGet.gone()
                menban.gone()
                tvTime.text = "开始时间:" + DateUtils.dateTimeFormat.format(item.useStartDate) + "\n截止时间:" +
                        DateUtils.dateTimeFormat.format(item.useEndDate)
                helper.setTextColor(
                    R.id.tvMoney,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.tvRMB,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.tvTag,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.infoStr,
                    ContextCompat.getColor(mContext, R.color.color_A24545)
                )
                helper.getView<LinearLayout>(R.id.shInfoStr)
                    .setBackgroundResource(R.drawable.coupon_use_shape)
                helper.getView<ShadowLayout>(R.id.shTag).setStrokeColor(
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
            }
            "used_coupon" -> {
                // Used coupons are covered by the menban overlay, use the normal text colour and
                // show a fixed used icon.
                ivGet.visible()
                menban.visible()
                ivGet.setImageResource(R.mipmap.ic_coupon_used)
                tvTime.text = "开始时间:" + DateUtils.dateTimeFormat.format(item.useStartDate) + "\n截止时间:" +
                        DateUtils.dateTimeFormat.format(item.useEndDate)
                helper.setTextColor(
                    R.id.tvMoney,
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
                helper.setTextColor(
                    R.id.tvRMB,
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
                helper.setTextColor(
                    R.id.tvTag,
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
                helper.setTextColor(
                    R.id.infoStr,
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
                helper.getView<LinearLayout>(R.id.shInfoStr)
                    .setBackgroundResource(R.drawable.coupon_un_shape)
                helper.getView<ShadowLayout>(R.id.shTag).setStrokeColor(
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )

            }
            "outtime_coupon" -> {
                // Expired coupons get the same overlay and colours as used ones and differ only in
                // the icon.
                ivGet.visible()
                menban.visible()
                ivGet.setImageResource(R.mipmap.ic_coupon_timeout)
                tvTime.text = "开始时间:" + DateUtils.dateTimeFormat.format(item.useStartDate) + "\n截止时间:" +
                        DateUtils.dateTimeFormat.format(item.useEndDate)
                helper.setTextColor(
                    R.id.tvMoney,
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
                helper.setTextColor(
                    R.id.tvRMB,
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
                helper.setTextColor(
                    R.id.tvTag,
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
                helper.setTextColor(
                    R.id.infoStr,
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
                helper.getView<LinearLayout>(R.id.shInfoStr)
                    .setBackgroundResource(R.drawable.coupon_un_shape)
                helper.getView<ShadowLayout>(R.id.shTag).setStrokeColor(
                    ContextCompat.getColor(mContext, R.color.text_color_normal)
                )
            }
            "my_coupon_scanperson" -> {//扫码后点选选择商家券
                tvTime.text = "开始时间:" + DateUtils.dateTimeFormat.format(item.useStartDate) + "\n截止时间:" +
                        DateUtils.dateTimeFormat.format(item.useEndDate)
                // whetherUse decides whether the coupon can be picked. Usable rows get a click on
                // llyt, which CouponListActivity turns into a selection; unusable rows are covered
                // by menban and show no icon.
                if (item.whetherUse) {
                    helper.addOnClickListener(R.id.llyt)
                    menban.gone()
                    // isCheck marks the chosen coupon, so the selected icon appears only on that
                    // row and the other usable rows hide ivGet.
                    if (item.isCheck) {
                        ivGet.visible()
                        ivGet.setImageResource(R.mipmap.icon_switchcompanies_selected)
                    } else {
                        ivGet.gone()
                    }
                } else {
                    menban.visible()
                    ivGet.gone()
                }
                helper.setTextColor(
                    R.id.tvMoney,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.tvRMB,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.tvTag,
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
                helper.setTextColor(
                    R.id.infoStr,
                    ContextCompat.getColor(mContext, R.color.color_A24545)
                )
                helper.getView<LinearLayout>(R.id.shInfoStr)
                    .setBackgroundResource(R.drawable.coupon_use_shape)
                helper.getView<ShadowLayout>(R.id.shTag).setStrokeColor(
                    ContextCompat.getColor(mContext, R.color.col_FFF44336)
                )
            }
        }
    }

    /**
     * Stores the mode and calls notifyDataSetChanged so that rows already on screen are rebound in
     * the new mode.
     */
    fun setFrom(from: String) {
        this.from = from
        notifyDataSetChanged()
    }
}
