/*
 * Shows one account flow record, fetched by the uuid passed in the launching intent. loadDetail
 * requests the record, stores the parsed AccountFlow in a field and fills the labels. The
 * transaction type code decides which labels, source code and link row are shown. The link row
 * opens another instance of this screen for the linked flow's uuid. That click reads the stored
 * field, so it does nothing until a load has succeeded.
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
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.EmptyView
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import app.resource.ids.ResourceIds

/**
 * 账户详情
 */
class AccountItemDetailsActivity : BaseActivity() {
    /**
     * Set only after a successful parse; openLinkedDetail reads it later to find the linked uuid.
     */
    private var accountFlow: AccountFlow? = null

    override fun getContentLayoutId(): Int = R.layout.accountitemdetails_activity

    override fun getNaviteColor(): Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        // The same intent extra is read again by the retry action in onError, so a retry reloads
        // the same record.
        loadDetail(intent.getStringExtra("uuid"))
        findViewById<MediumBoldTextView>(ResourceIds.tvTitle).text = "详情"
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { closeOnClick(it) }

        // Registered once here; the listener checks the current accountFlow at click time rather
        // than at bind time.
        bindLinkClick()
    }

    //获取账户流水详情
    private fun loadDetail(uuId: String?) {
        // The uuid is sent both as the last path segment and as a query parameter, and the request
        // is tagged with this activity.
        OkGo.get<String>("https://api.charging.example/charging/finance/authc/new/app/account/flow/" + uuId)
            .tag(this)
            .params("uuid", uuId)
            .execute(object :
                StringDialogCallback(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<String>?) {
                    val responseData =
                        JSON.parseObject<ResponseBean>(response?.body(), ResponseBean::class.java)
                    // If result is false, the server's message is shown and the view switches to
                    // its empty state; if result is true but data is empty, no view changes at
                    // all.
                    if (responseData.result) {
                        if (!StringUtils.isEmpty(responseData.data)) {
                            // Switches to the content state only when it is not already showing.
                            if (!findViewById<EmptyView>(ResourceIds.emptyView).isContent)
                                findViewById<EmptyView>(ResourceIds.emptyView).showContent()
                            accountFlow =
                                JSON.parseObject(responseData.data, AccountFlow::class.java)
                            findViewById<TextView>(ResourceIds.tvFlowMoney).text = "${accountFlow?.flowMoney}元"
                            findViewById<TextView>(ResourceIds.tvState).text = accountFlow?.state
                            findViewById<TextView>(ResourceIds.tvAccountMoney).text = "${accountFlow?.accountMoney}元"
                            // The null check makes the !! safe; a createTime of zero or less
                            // leaves the time blank instead of formatting it.
                            findViewById<TextView>(ResourceIds.tvFlowTime).text = if(accountFlow!= null  && accountFlow!!.createTime>0)
                                DateUtils.dateFormat.format(accountFlow?.createTime) else ""
                            findViewById<TextView>(ResourceIds.tvPaymentMethod).text = accountFlow?.paymentMethodName
                            // Types 1 to 4 each get their own amount label; any other code,
                            // including 5 and 6, falls through to the withdrawal label.
                            findViewById<TextView>(ResourceIds.tvMoneyLabel).text = when(accountFlow?.transactionType){
                                "1"->"充值金额"
                                "2"->"预付金额"
                                "3"->"退款金额"
                                "4"->"补扣金额"
                                else->"提现金额"
                            }
                            findViewById<TextView>(ResourceIds.tvTransactionType).text = when(accountFlow?.transactionType){
                                "1"->"充值"
                                "2"->"预付"
                                "3"->"退款"
                                "4"->"补扣"
                                else->"提现"
                            }
                            // Each branch sets only some of the views. Type 5 leaves the link row
                            // at its layout default, and types 1 and 2 keep the layout's method
                            // label.
                            when(accountFlow?.transactionType){
                                "5"->{
                                    findViewById<TextView>(ResourceIds.tvSourceCodeLabel).text = "订单编号"
                                    findViewById<TextView>(ResourceIds.tvSourceCode).text = accountFlow?.flowSourceCode

                                    findViewById<TextView>(ResourceIds.tvMethodLabel).text = "提现方式"
                                }
                                "6"->{
                                    // Type 6 is the only case that can show the link row, and only
                                    // when linkUuid is non-empty.
                                    findViewById<TextView>(ResourceIds.tvSourceCodeLabel).text = "订单编号"
                                    findViewById<TextView>(ResourceIds.tvSourceCode).text = accountFlow?.flowSourceCode

                                    findViewById<TextView>(ResourceIds.tvMethodLabel).text = "提现方式"

                                    if (!StringUtils.isEmpty(accountFlow?.let{it.linkUuid}))
                                        findViewById<LinearLayout>(ResourceIds.llLinkedFlow).visibility = View.VISIBLE
                                    else findViewById<LinearLayout>(ResourceIds.llLinkedFlow).visibility = View.GONE
                                }
                                "1","2"->{
                                    findViewById<TextView>(ResourceIds.tvSourceCodeLabel).text = "交易单号"
                                    findViewById<TextView>(ResourceIds.tvSourceCode).text = accountFlow?.flowSourceCode
                                }
                                else->{
                                    // Every type except 1, 2, 5 and 6 (for example 3 or 4) hides
                                    // the link row and labels the method as a payment method.
                                    findViewById<TextView>(ResourceIds.tvMethodLabel).text = "支付方式"
                                    findViewById<LinearLayout>(ResourceIds.llLinkedFlow).visibility = View.GONE

                                    findViewById<TextView>(ResourceIds.tvSourceCodeLabel).text = "订单编号"
                                    findViewById<TextView>(ResourceIds.tvSourceCode).text = accountFlow?.flowSourceCode
                                }
                            }


                        }
                    } else {
                        showError(responseData.resultDesc)
                        findViewById<EmptyView>(ResourceIds.emptyView).showEmpty()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // On a network error the error state offers a retry, which calls loadDetail
                    // again with the intent's uuid.
                    findViewById<EmptyView>(ResourceIds.emptyView).showError { loadDetail(intent.getStringExtra("uuid")) }
                }
            })

    }


    private fun closeOnClick(view: View) {
        finish()
    }


    private fun bindLinkClick() {
        findViewById<LinearLayout>(ResourceIds.llLinkedFlow).setOnClickListener {
            openLinkedDetail(it)
        }
    }


    private fun openLinkedDetail(view: View) {
        // An empty or missing linkUuid, or a flow that has not loaded yet, makes the tap do
        // nothing.
        if (!StringUtils.isEmpty(accountFlow?.let { it.linkUuid }))
            // Starts a new instance of this same activity, so following successive links stacks
            // detail screens on top of each other.
            startActivity(Intent(this,AccountItemDetailsActivity::class.java).apply {
                putExtra("uuid",accountFlow?.linkUuid)
            })
    }
}
