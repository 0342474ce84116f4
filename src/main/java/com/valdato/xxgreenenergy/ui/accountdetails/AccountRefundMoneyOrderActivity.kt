/*
 * Shows one refund record from the account flow endpoint, fetched by the uuid in the launching
 * intent. On success it parses the record into an AccountFlow and fills fixed refund labels. If
 * the record carries a flowSourceId, it shows a detail row whose tap opens MoneyBackDetailActivity
 * with that id. Failures show either the server's message with the empty state, or an error state
 * whose retry reloads the same uuid.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.AccountFlow
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.recharge.MoneyBackDetailActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.EmptyView
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import app.resource.ids.ResourceIds

/**
 * 退款详情
 */
class AccountRefundMoneyOrderActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.account_refund_moneyorder_activity

    override fun getNaviteColor(): Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<MediumBoldTextView>(ResourceIds.tvTitle).text = "详情"
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { closeOnClick(it) }
        // The title and back button are bound before the request starts.
        loadOrder(intent.getStringExtra("uuid"))

    }

    //获取账户流水详情
    private fun loadOrder(uuId: String?) {
        // This uses the same flow-by-uuid request as the item detail screen; only the way the
        // result is displayed differs.
        OkGo.get<String>("https://api.charging.example/charging/finance/authc/new/app/account/flow/" + uuId)
            .tag(this)
            .params("uuid", uuId)
            .execute(object :
                StringDialogCallback(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<String>?) {
                    val responseData =
                        JSON.parseObject<ResponseBean>(response?.body(), ResponseBean::class.java)
                    // When result is true but data is empty, nothing is updated.
                    if (responseData.result) {
                        if (!StringUtils.isEmpty(responseData.data)) {
                            if (!findViewById<EmptyView>(ResourceIds.emptyView).isContent)
                                findViewById<EmptyView>(ResourceIds.emptyView).showContent()
                            // The parsed flow is kept in a local variable, and the click listener
                            // captures it directly, so this screen stores no flow field.
                            val accountFlow =
                                JSON.parseObject(responseData.data, AccountFlow::class.java)
                            accountFlow?.let{
                                findViewById<TextView>(ResourceIds.tvRefundMoney).text="${it.flowMoney}元"
                                findViewById<TextView>(ResourceIds.tvPaymentMethod).text = it.paymentMethodName
                                findViewById<TextView>(ResourceIds.tvAccountMoney).text="${accountFlow.accountMoney}元"
                                // The refund time comes from modifyTime rather than createTime; a
                                // value of zero or less leaves the time blank.
                                findViewById<TextView>(ResourceIds.tvRefundTime).text = if(it.modifyTime>0)
                                    DateUtils.dateFormat.format(it.modifyTime) else ""
                                findViewById<TextView>(ResourceIds.tvRefundSourceCode).text=it.flowSourceCode
                                // The type and method labels are fixed text here, whatever
                                // transactionType the record holds.
                                findViewById<TextView>(ResourceIds.tvTransactionType).text="退费"
                                findViewById<TextView>(ResourceIds.tvMethodLabel).text="退费"
                                // flowSourceId decides both whether the detail row is visible and
                                // which record the tap opens.
                                if (!StringUtils.isEmpty(accountFlow.flowSourceId)) {
                                    findViewById<LinearLayout>(ResourceIds.llRefundDetail).visibility = View.VISIBLE

                                    findViewById<TextView>(ResourceIds.tvRefundDetail).setOnClickListener{
                                        openRefundDetail(accountFlow,it)

                                    }
                                } else findViewById<LinearLayout>(ResourceIds.llRefundDetail).visibility = View.GONE
                            }

                        }
                    } else {
                        showError(responseData.resultDesc)
                        findViewById<EmptyView>(ResourceIds.emptyView).showEmpty()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // The retry re-reads the intent's uuid and repeats the whole load.
                    findViewById<EmptyView>(ResourceIds.emptyView).showError { loadOrder(intent.getStringExtra("uuid")) }
                }
            })

    }

    /**
     * Passes the flow's flowSourceId, not its own uuid, as the target's uuid extra.
     */
    private fun openRefundDetail(accountFlow: AccountFlow,view: View) {
        val intent=Intent(this,MoneyBackDetailActivity::class.java)
        intent.putExtra("uuid",accountFlow.flowSourceId)
        startActivity(intent)
    }

    private fun closeOnClick(view: View) {
        finish()
    }
}
