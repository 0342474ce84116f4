/*
 * Shows the details of one account flow entry, looked up by the "uuid" extra. initView sets the
 * toolbar and close button, then loadFlowDetail requests the entry and fills the text views from
 * its success callback. The `empty` view switches between content, empty and error states. After a
 * network error its retry action reads the same extra and runs the request again. When the entry
 * has a linkUuid, a details row opens AccountItemDetailsActivity with that value.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.AccountFlow
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.accountrefundorder_activity.*

class AccountRefundOrderActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.accountrefundorder_activity

    override fun getNaviteColor(): Int =  Color.TRANSPARENT

    override fun initView(savedInstanceState: Bundle?) {
        txt_toolbar.text = "详情"
        img_close.setOnClickListener {  finish() }
        // The extra may be null. It is passed on as is and ends up in both the URL path and the
        // query parameters.
        loadFlowDetail(intent.getStringExtra("uuid"))
    }
    private fun loadFlowDetail(uuid: String?){
        // Tagging the request with this activity ties it to the activity for tag-based handling
        // such as cancelling. The uuid goes out twice, as a path segment and as a "uuid"
        // parameter.
        OkGo.get<String>("https://api.charging-service.example/charging/finance/authc/new/app/account/flow/${uuid}")
                .tag(this@AccountRefundOrderActivity)
                .params("uuid", uuid)
                .execute(object : StringDialogCallback(this@AccountRefundOrderActivity) {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        // A false result shows resultDesc and the empty state. A true result with
                        // empty data changes nothing on screen.
                        if (responseBean.result) {
                            if (!StringUtils.isEmpty(responseBean.data)) {
                                // Needed after a retry: the error or empty state is swapped back
                                // to content before the fields are filled.
                                if (!empty.isContent) {
                                    empty.showContent()
                                }
                                val accountFlow = JSON.parseObject(responseBean.data, AccountFlow::class.java)
                                accountFlow?.let {
                                    // Money fields are strings, so "元" is simply concatenated. A
                                    // value of "12.50" shows as "12.50元".
                                    txt_pay_amount.text = accountFlow.flowMoney  +"元"
                                    txt_order_number.text = accountFlow.prepaidMoney +"元"
                                    txt_consume_amount.text = accountFlow.consumeMoney +"元"
                                    txt_order_progress.text = accountFlow.state
                                    txt_payment_method.text = accountFlow.paymentMethodName
                                    txt_surplus_amount.text = accountFlow.accountMoney +"元"
                                    // A modifyTime of 0 or below shows a blank field instead of a
                                    // formatted epoch date.
                                    txt_trade_time.text = if(accountFlow.modifyTime>0) DateUtils.dateFormat.format(accountFlow.modifyTime) else ""
                                    txt_trade_source.text = accountFlow.flowSourceCode
                                    // Both this label and the trade type below key off the same
                                    // code. "3" gives the refund labels, and any value outside "1"
                                    // to "4", null included, falls through to the withdrawal
                                    // labels.
                                    txt_order_type.text = when(accountFlow.transactionType){
                                        "1" ->"充值金额"
                                        "2" ->"预付金额"
                                        "3" ->"退款金额"
                                        "4" ->"补扣金额"
                                        else -> "提现金额"
                                    }
                                    txt_trade_type.text = when(accountFlow.transactionType){
                                        "1" ->"充值"
                                        "2" ->"预付"
                                        "3" ->"退款"
                                        "4" ->"补扣"
                                        else -> "提现"
                                    }
                                    // The click listener captures this accountFlow, so each
                                    // successful reload rebinds it to the newest linkUuid.
                                    if (!StringUtils.isEmpty(accountFlow.linkUuid)) {
                                        ll_comsumption_details.visibility = View.VISIBLE
                                        txt_consumption_details.setOnClickListener {
                                            val intent = Intent(this@AccountRefundOrderActivity, AccountItemDetailsActivity::class.java)
                                            intent.putExtra("uuid", accountFlow.linkUuid)
                                            startActivity(intent)
                                        }
                                    }else{
                                        ll_comsumption_details.visibility = View.GONE
                                    }
                                }
                            }
                        } else {
                            this@AccountRefundOrderActivity.showError(responseBean.resultDesc)
                            empty.showEmpty()

                        }
                    }

                    override fun onError(response: Response<String>?) {
                        // The base callback's error handling runs first. Then the error state is
                        // shown with a retry that repeats the whole request.
                        super.onError(response)
                        empty.showError {
                            loadFlowDetail(intent.getStringExtra("uuid")) }

                    }

                })
    }


}
