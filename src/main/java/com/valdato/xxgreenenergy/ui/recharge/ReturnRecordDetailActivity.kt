/*
 * Shows every field of one refund record, which ReturnRecordFragment passes in the
 * "returnRecordModel" intent extra when a list item is tapped. Each text field goes through
 * emptyLineValue, so null values get that helper's placeholder. The result section with the remark
 * is shown only when state equals 2.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.os.Bundle
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ReturnRecordModel
import com.valdato.xxgreenenergy.extension.getFormatDouble
import com.valdato.xxgreenenergy.utils.ext.emptyLineValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.utils.DateUtils
import kotlinx.android.synthetic.main.activity_return_record_detail.*
import java.util.Date

class ReturnRecordDetailActivity : BaseActivity() {

    override fun isActionBar() = true

    override fun getContentLayoutId() = R.layout.activity_return_record_detail

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("退费申请")

        // The as? cast turns a missing extra, or one of another type, into null instead of
        // throwing. All the fields below then fall back to their placeholders.
        val returnRecordModel = intent.getSerializableExtra("returnRecordModel") as? ReturnRecordModel

        tvMoney.text = String.emptyLineValue((returnRecordModel?.money ?: 0.0).getFormatDouble())
        tvCode.text = String.emptyLineValue(returnRecordModel?.code)
        tvAccountHolder.text = String.emptyLineValue(returnRecordModel?.accountHolder)
        tvBankCard.text = String.emptyLineValue(returnRecordModel?.bankCard)
        tvBank.text = String.emptyLineValue(returnRecordModel?.bank)
        tvCause.text = String.emptyLineValue(returnRecordModel?.cause)
        // Times are epoch milliseconds. A null or non-positive value shows "--" instead of
        // formatting zero.
        tvCreateTime.text = when ((returnRecordModel?.createTime ?: 0L) > 0L) {
            true -> String.emptyLineValue(DateUtils.dateFormat.format(Date(returnRecordModel?.createTime ?: 0L)))
            else -> "--"
        }

        // The modify time follows the same rule as the create time.
        tvModifyTime.text = when ((returnRecordModel?.modifyTime ?: 0L) > 0L) {
            true -> String.emptyLineValue(DateUtils.dateFormat.format(Date(returnRecordModel?.modifyTime ?: 0L)))
            else -> "--"
        }
        tvState.text = String.emptyLineValue(returnRecordModel?.stateValue?.first)

        //状态为2时才显示处理结果
        when (returnRecordModel?.state) {
            2 -> llState.visible()
            else -> llState.gone()
        }

        tvRemark.text = String.emptyLineValue(returnRecordModel?.remark)

    }

}
