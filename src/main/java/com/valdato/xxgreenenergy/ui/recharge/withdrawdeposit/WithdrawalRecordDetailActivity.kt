/*
 * Shows the full detail of one withdrawal record passed in the launching intent under "bean".
 * initView sets the title and the back button, stores the record in the record field, and then
 * calls bindRecord. bindRecord must run after the record is stored, because it returns early when
 * the record is null. The state code decides which sections are visible: llyt_into only on
 * success, llLink with the fail reason only on failure, and neither while pending.
 */
package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.WithdrawalRecord
import com.valdato.xxgreenenergy.utils.ext.emptyLineValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.withdrawalrecorddetail_activity.*

class WithdrawalRecordDetailActivity : BaseActivity(){

    override fun getContentLayoutId(): Int = R.layout.withdrawalrecorddetail_activity
    override fun getNaviteColor(): Int = 0

    private fun onBackClick(view: View) {
        finish()
    }

    private var record:WithdrawalRecord?=null

    private fun bindRecord() {

        if (record==null)return

        //提现金额
        amounttv.text = "￥${record?.amount}"

        //到账状态
        when(record?.state){
            "1"->{
                statustv.text = "提现成功"

                llyt_into.visible()
                llLink.gone()

                statustv.setTextColor(Color.parseColor("#333333"))
            }
            "2"->{
                statustv.text = "提现中"

                llyt_into.gone()
                llLink.gone()

                statustv.setTextColor(Color.parseColor("#FF8400"))
            }
            else->{
                statustv.text = "提现失败"

                llyt_into.gone()
                llLink.visible()

                //原因
                reasontv.text = String.emptyLineValue(record?.failReason)

                statustv.setTextColor(Color.parseColor("#FF4D4F"))
            }
        }

        //支付渠道
        channeltv.text = if (record?.payChannel == "2") "支付宝提现" else "微信提现"

        //提现账户
        banktv.text = record?.account

        //申请时间
        applytv.text = if (!StringUtils.isEmpty(record?.applyDate)) {
            DateUtils.dateFormat.format(record?.applyDate?.toLong())
        } else {
            "- -"
        }

        //到账时间
        vouchertv.text = if (!StringUtils.isEmpty(record?.payDate)) {
            // payDate follows the same rule as applyDate: it is parsed as a number, and dashes are
            // shown when it is empty.
            DateUtils.dateFormat.format(record?.payDate?.toLong())
        } else {
            "- -"
        }

        //交易凭证
        vouchernumtv.text = String.emptyLineValue(record?.paymentOrder)

    }

    override fun initView(savedInstanceState: Bundle?) {

        titletv.text = "提现详情"

        backiv.setOnClickListener{
            onBackClick(it)
        }

        // Callers must put a WithdrawalRecord under "bean"; the cast to a non-null type throws if
        // the extra is missing or has another type.
        record = intent.getSerializableExtra("bean") as WithdrawalRecord

        bindRecord()

    }

}
