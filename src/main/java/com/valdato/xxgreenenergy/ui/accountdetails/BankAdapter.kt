/*
 * Binds each BankBean to a bank_item row. Bank name and card type pass through
 * StringUtils.isEmptyStr with an empty default, and the card code passes through
 * TextFormatUtil.showEndFour.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.BankBean
import com.valdato.zhcxlibrary.utils.StringUtils
import app.util.TextFormatUtil

class BankAdapter(layoutId: Int, datas: MutableList<BankBean>?) :
    BaseQuickAdapter<BankBean, BaseViewHolder>(layoutId, datas) {
    override fun convert(helper: BaseViewHolder, bean: BankBean?) {
        if (bean != null) {
            helper.setText(R.id.tvBank, StringUtils.isEmptyStr(bean.bankName, ""))
            helper.setText(R.id.tvCardType, StringUtils.isEmptyStr(bean.cardType, ""))
            helper.setText(R.id.tvAccount, TextFormatUtil.showEndFour(bean.cardCode))
            // Registering ib_remove routes its taps to the child-click listener set in
            // BankActivity. A null bean leaves the row unbound.
            helper.addOnClickListener(R.id.ib_remove)
        }
    }
}
