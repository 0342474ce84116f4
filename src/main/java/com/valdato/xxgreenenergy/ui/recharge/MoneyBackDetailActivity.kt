package com.valdato.xxgreenenergy.ui.recharge

import android.os.Bundle
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.RefundMoneyRecordModel
import com.valdato.xxgreenenergy.extension.getFormatDouble
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.zhcxlibrary.utils.dateFormat
import kotlinx.android.synthetic.main.activity_money_back_detail.*

class MoneyBackDetailActivity : BaseActivity() {
    override fun isActionBar(): Boolean = true

    override fun getContentLayoutId(): Int = R.layout.activity_money_back_detail

    // Fills the same fields as initView, but from the server by refund id. It is only called when
    // no record came with the intent.
    private fun loadDetail(id: String?) {
        OkGo.get<BaseResponse<RefundMoneyRecordModel>>("http://api.charging.example/charging/finance/authc/third-trade-refund/my/by-pay-refund-id/${id}")
            .tag(this).execute(object :
                JsonDialogCallback<BaseResponse<RefundMoneyRecordModel>>(this) {
                override fun onSuccess(response: Response<BaseResponse<RefundMoneyRecordModel>>) {
                    super.onSuccess(response)
                    // If result is not true or data is null, the views keep their layout text.
                    if (response.body()?.result == true) {
                        response.body()?.data?.let { data ->
                            tvApplyRefundAmount.text =
                                String.emptyValue(data.applyRefundAmount?.let { getFormatDouble(it) })
                            tvRealRefundAmount.text =
                                String.emptyValue(data.realRefundAmount?.let { getFormatDouble(it) })
                            tvPayTradeNo.text = String.emptyValue(data.payTradeNo)
                            tvOutTradeNo.text = String.emptyValue(data.outTradeNo)
                            // A null time shows an empty string instead of being passed to
                            // dateFormat.
                            tvCreateTime.text =
                                if (data.createTime != null) String.emptyValue(dateFormat.format(data.createTime)) else ""
                            tvAccountTime.text =
                                if (data.accountTime != null) String.emptyValue(dateFormat.format(data.accountTime)) else ""
                            tvPayType.text = String.emptyValue(data.payTypeValue)
                            tvState.text = String.emptyValue(data.stateValue.first)
                        }
                    }
                }
            })
    }

    // A record passed in the intent is shown directly with no request. Otherwise the "uuid" extra
    // is used as the id to fetch it.
    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("退费申请")
        val id = intent.getStringExtra("uuid")
        // `as?` yields null both when the extra is missing and when it is another type. Either
        // case falls through to loadDetail.
        val refundMoneyRecordModel = intent.getSerializableExtra("refundMoneyRecordModel") as? RefundMoneyRecordModel
        if (refundMoneyRecordModel != null) {
            tvApplyRefundAmount.text =
                String.emptyValue(refundMoneyRecordModel.applyRefundAmount?.let { getFormatDouble(it) })
            tvRealRefundAmount.text =
                String.emptyValue(refundMoneyRecordModel.realRefundAmount?.let { getFormatDouble(it) })
            tvPayTradeNo.text = String.emptyValue(refundMoneyRecordModel.payTradeNo)
            tvOutTradeNo.text = String.emptyValue(refundMoneyRecordModel.outTradeNo)
            tvCreateTime.text =
                if (refundMoneyRecordModel.createTime != null) String.emptyValue(
                    dateFormat.format(
                        refundMoneyRecordModel.createTime
                    )
                ) else ""
            tvAccountTime.text =
                if (refundMoneyRecordModel.accountTime != null) String.emptyValue(
                    dateFormat.format(
                        refundMoneyRecordModel.accountTime
                    )
                ) else ""
            tvPayType.text = String.emptyValue(refundMoneyRecordModel.payTypeValue)
            tvState.text = String.emptyValue(refundMoneyRecordModel.stateValue.first)
        } else {
            loadDetail(id)
        }
    }

}
