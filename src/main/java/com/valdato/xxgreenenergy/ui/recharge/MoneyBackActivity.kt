/*
 * Shows how much the user can get back and starts a refund whose path depends on the refund type.
 * loadRefundTotal fills refundMoney and the amount views, then chains loadRefundPayOrders, which
 * fills payOrders. The apply button reads both fields. For Auto it needs pay orders, asks for
 * confirmation and posts the refund, then reloads and opens the apply page. For Manual it verifies
 * the deposit account and launches the withdrawal screen through resultLauncher, reloading when
 * RESULT_CODE comes back. Until the first load succeeds, refundMoney is null and taps on apply do
 * nothing.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.util.DecimalCalculator
import com.lihang.ShadowLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.Account
import com.valdato.xxgreenenergy.entity.RefundMoneyModel
import com.valdato.xxgreenenergy.entity.RefundMoneyPayOrderModel
import com.valdato.xxgreenenergy.entity.RefundType
import com.valdato.xxgreenenergy.extension.getFormatDouble
import com.valdato.xxgreenenergy.extension.gson
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.xxgreenenergy.widget.ChooseDialog

/**
 * 退款 页面
 */
class MoneyBackActivity : BaseActivity() {
    override fun isActionBar() = true
    override fun getContentLayoutId() = R.layout.activity_money_back
    /**
     * Null until loadRefundTotal succeeds with data; the apply button's when then falls to its
     * empty else branch.
     */
    private var refundMoney: RefundMoneyModel? = null
    /**
     * Set only by loadRefundPayOrders, which runs only after a successful summary load.
     */
    private var payOrders: List<RefundMoneyPayOrderModel>? = null
    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("退费")
        loadRefundTotal()
        findViewById<ShadowLayout>(R.id.slApplyRefund)
            .clickRepeatN {
                when (refundMoney?.refundType) {
                    RefundType.Auto -> {
                        // isNullOrEmpty covers both a list that has not loaded yet and an empty
                        // one.
                        if (payOrders.isNullOrEmpty()) {
                            toast("当前无可退金额")
                            return@clickRepeatN
                        }
                        val dialog = ChooseDialog(this)
                        dialog.setDialogTitle("提示")
                        dialog.setContentText("是否确定提交退费申请？申请成功后退费金额将于3个工作日内退还至您的充值账户")
                        dialog.setNegativeListener("取消") {
                            it.dismiss()
                        }
                        dialog.setPositiveListener("确定") {
                            // The dialog is dismissed before the request starts, so a second tap
                            // on "确定" cannot reach applyRefund from this dialog.
                            it.dismiss()
                            applyRefund()
                        }
                        dialog.show()
                    }
                    RefundType.Manual -> {
                        verifyDepositAccount()
                    }
                    else -> {
                    }
                }
            }
        findViewById<ShadowLayout>(R.id.txAuj)
            .setOnClickListener(this::openRecordPage)
    }

    /**
     * 发起退款申请
     *
     */
    private fun applyRefund() {
        // The empty map serializes to "{}", so the apply request carries no fields.
        val map = mutableMapOf<String, String>()
        OkGo.post<BaseResponse<String>>("http://service.example/charging/finance/authc/third-trade-refund/apply")
            .upJson(gson.toJson(map))
            .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {
                override fun onSuccess(response: Response<BaseResponse<String>>) {
                    super.onSuccess(response)
                    if (response.body()?.result == true) {
                        loadRefundTotal()
                        // 申请提交成功，刷新金额并跳转退费申请页面
                        val intent = Intent(this@MoneyBackActivity, MoneyBackApplyActivity::class.java)
                        startActivity(intent)
                    }
                }
            })
    }

    /**
     * registerForActivityResult must run before the activity is started, and a property
     * initializer runs during construction, which meets that rule.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // 有可能是提现申请成功，重新获取退款金额
        if (it.resultCode == InitiatingWithdrawalActivity.RESULT_CODE) {
            loadRefundTotal()
        }
    }

    /**
     * 校验提现账户
     * 查询提现信息
     */
    private fun verifyDepositAccount() {
        OkGo.get<BaseResponse<Account>>("http://service.example/charging/finance/deposit/app/verify")
            .execute(object : JsonDialogCallback<BaseResponse<Account>>(this) {
                override fun onError(response: Response<BaseResponse<Account>>) {
                    super.onError(response)
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<BaseResponse<Account>>) {
                    super.onSuccess(response)
                    if (response.body()?.result == true) {
                        // If the response carries no data, the withdrawal screen still opens,
                        // showing the formatted 0.0.
                        val accountMoney = response.body()?.data?.accountMoney ?: 0.0
                        val formatDouble = accountMoney.getFormatDouble()
                        val intent = Intent(this@MoneyBackActivity, InitiatingWithdrawalActivity::class.java)
                        intent.putExtra("accountMoney", formatDouble)
                        // Launching through resultLauncher rather than startActivity is what lets
                        // the returned RESULT_CODE trigger a reload.
                        resultLauncher.launch(intent)
                    }
                }
            })
    }

    /**
     * 打开 退款记录 页面
     */
    private fun openRecordPage(v: View) {
        val intent = Intent(this@MoneyBackActivity, MoneyBackRecordActivity::class.java)
        startActivity(intent)
    }

    /**
     * 获得当前可退金额总计
     */
    private fun loadRefundTotal() {
        OkGo.get<BaseResponse<RefundMoneyModel>>("http://service.example/charging/pay/authc/pay/order/user/year/cz/refund/total")
            .tag(this)
            .execute(object : JsonDialogCallback<BaseResponse<RefundMoneyModel>>(this) {
                override fun onSuccess(response: Response<BaseResponse<RefundMoneyModel>>) {
                    super.onSuccess(response)
                    if (response.body().result) {
                        refundMoney = response.body()?.data
                        // Returning here leaves the views and payOrders as they were, and the pay
                        // orders are not requested.
                        if (refundMoney == null) return
                        // 显示账户余额与可退金额中较小的一个
                        val totalAmount = refundMoney?.account?.accountMoney ?: 0.00
                        val canRefundMoney = refundMoney?.payOrder?.canRefundMoney ?: 0.00
                        val textView = findViewById<TextView>(R.id.withdrawalAmount)
                        // Shows the smaller of balance and refundable. A balance of 50.00 with
                        // 80.00 refundable shows 50.00, and a balance of 80.00 with 30.00
                        // refundable shows 30.00. Equal values take the else branch and show the
                        // same number.
                        if (totalAmount < canRefundMoney) {
                            textView.text = totalAmount.getFormatDouble()
                        } else {
                            textView.text = (refundMoney?.payOrder?.canRefundMoney ?: 0.00).getFormatDouble()
                        }
                        // 账户余额
                        val accountMoney = refundMoney?.account?.accountMoney ?: 0.00
                        findViewById<TextView>(R.id.chargingWallet).text = accountMoney.getFormatDouble()
                        // 退费方式
                        findViewById<TextView>(R.id.refundInput).text = refundMoney?.refundType?.typeName
                        // Called only from here, so payOrders is fetched only after refundMoney
                        // has been set.
                        loadRefundPayOrders()
                    }
                }
            })
    }

    /**
     * 获得充值记录
     */
    private fun loadRefundPayOrders() {
        OkGo.get<BaseResponse<List<RefundMoneyPayOrderModel>>>("http://service.example/charging/pay/authc/pay/order/user/year/cz/page")
            .execute(object : JsonDialogCallback<BaseResponse<List<RefundMoneyPayOrderModel>>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<BaseResponse<List<RefundMoneyPayOrderModel>>>) {
                    super.onSuccess(response)
                    if (response.body()?.result == true) {
                        // A missing list becomes an empty one, so after a successful response
                        // payOrders is non-null, and Auto taps on an empty list show "当前无可退金额".
                        val payOrders = response.body()?.data ?: arrayListOf()
                        // The qualified name assigns the property, which the local val of the same
                        // name shadows.
                        this@MoneyBackActivity.payOrders = payOrders
                        if (payOrders.isEmpty()) return
                        // reduce throws on an empty list, and the return above guarantees at least
                        // one element. Amounts are combined pairwise as strings through
                        // DecimalCalculator.add with argument 2, and "0.00" is used whenever add
                        // returns null.
                        val totalAmountDecimalStr = payOrders.map {
                            (it.canRefundMoney ?: 0.00).toDouble().toString()
                        }.reduce { acc, v ->
                            DecimalCalculator.add(acc, v, 2) ?: "0.00"
                        }
                    }
                }
            })
    }
}
