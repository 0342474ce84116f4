/*
 * Collects bank details for a withdrawal and submits them. initView shows the balance passed in
 * the "accountMoney" extra and wires the submit button. The button reads and trims the fields,
 * requires holder, card number and bank, and hands a field map to submitWithdrawal. That method
 * posts the map as JSON. On a true result it toasts the server message, sets RESULT_CODE and
 * finishes, so the launching screen reloads.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.ReturnRecordModel
import com.valdato.xxgreenenergy.extension.gson
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText

class InitiatingWithdrawalActivity : BaseActivity() {

    /**
     * The launching screen checks for this exact value, because it is passed to setResult in place
     * of RESULT_OK.
     */
    companion object {
        /** 提现申请成功后返回给上一页的结果码 */
        val RESULT_CODE = 10326
    }

    override fun isActionBar() = true
    override fun getContentLayoutId() = R.layout.activity_initiating_withdrawal

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("发起提现")
        val accountMoney = findViewById<TextView>(R.id.accountMoney)
        val intentAccountMoney = intent.getStringExtra("accountMoney")
        // The balance is only displayed; no amount is entered here or sent with the request.
        accountMoney.text = String.emptyValue(intentAccountMoney)
        findViewById<TextView>(R.id.tvSubmit).clickRepeatN {
            // Fields are re-read on every tap, so corrections made after a failed check are picked
            // up.
            val userName = findViewById<ClearEditText>(R.id.userName).text.toString().trim()
            val bankCard = findViewById<ClearEditText>(R.id.bankCard).text.toString().trim()
            val bankName = findViewById<ClearEditText>(R.id.bankName).text.toString().trim()
            val remarks = findViewById<ClearEditText>(R.id.remarks).text.toString().trim()
            // Checks run in the order holder, card, bank, and the first empty one toasts and
            // returns, so each tap shows at most one message. Remarks are optional and may be sent
            // as an empty string.
            if (StringUtils.isEmpty(userName)) {
                return@clickRepeatN toast("请输入持卡人")
            }
            if (StringUtils.isEmpty(bankCard)) {
                return@clickRepeatN toast("请输入储蓄卡号")
            }
            if (StringUtils.isEmpty(bankName)) {
                return@clickRepeatN toast("请输入提现银行")
            }
            // Keys are the request's field names; the bank name is sent under both "bank" and
            // "site".
            val map = mutableMapOf(
                "accountHolder" to userName,
                "bankCard" to bankCard,
                "bank" to bankName,
                "site" to bankName,
                "cause" to remarks
            )
            submitWithdrawal(map)
        }
    }

    /**
     * 提交发起提现申请
     * @param map MutableMap<String, String>
     */
    private fun submitWithdrawal(map: MutableMap<String, String>) {
        OkGo.post<BaseResponse<ReturnRecordModel>>("http://service.example/charging/finance/deposit/app/apply")
            .upJson(gson.toJson(map))
            .execute(object : JsonDialogCallback<BaseResponse<ReturnRecordModel>>(this) {
                override fun onError(response: Response<BaseResponse<ReturnRecordModel>>) {
                    super.onError(response)
                }

                override fun onSuccess(response: Response<BaseResponse<ReturnRecordModel>>) {
                    super.onSuccess(response)
                    // Comparing with true treats a missing body or result as failure, and the
                    // screen then stays open.
                    if (response.body()?.result == true) {
                        toast(response.body()?.resultDesc ?: "操作成功")
                        val intent = Intent()
                        setResult(RESULT_CODE, intent)
                        finish()
                    }
                }
            })
    }
}
