/*
 * Collects a card holder name, bank name and card number, and enables submit only while all three
 * pass their input checks. Text watchers set three flags, and every change runs updateSubmitState.
 * Submit first calls validateCardNumber, which sets cardNumber and calls submitCard only if the
 * reply marks the number validated. submitCard posts the card as JSON. On success it hands result
 * code 99 back to the caller and finishes.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import kotlinx.android.synthetic.main.add_bank_activity.*
import org.json.JSONObject
import app.util.TextFormatUtil

class AddCardActivity : BaseActivity() {
    /**
     * Set only in validateCardNumber. That method runs before submitCard, which reads this value
     * for "cardCode".
     */
    private var cardNumber: String? = ""
    private var bankNameValid = false
    private var cardHolderValid = false
    private var cardNumberFilled = false

    private fun updateSubmitState() {
        // Every flag must be true. For example, a 21-character holder name keeps the button
        // disabled even when the other two fields are filled.
        txt_submit.isEnabled = cardHolderValid && bankNameValid && cardNumberFilled
    }

    private fun submitCard() {
        val params = JSONObject()
        params.put("cardHolder", edit_username.text.toString())
        params.put("bankName", edit_bankname.text.toString())
        params.put("cardCode", cardNumber)
        params.put("cardType", " ")
        OkGo.post<String>("https://api.charging-service.example/charging/basedata/bank/card")
                .upJson(params)
                .execute(object : StringDialogCallback(this@AddCardActivity){
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        // On failure the screen stays open with the fields intact, so the user can
                        // edit and resubmit. resultDesc is shown in both branches.
                        if (responseBean.result) {
                            showMessage(responseBean.resultDesc)
                            val intent = Intent(this@AddCardActivity, BankActivity::class.java)
                            intent.putExtra("key_result", "")
                            // The caller tells success apart by result code 99. The "key_result"
                            // extra carries an empty string.
                            setResult(99, intent)
                            finish()
                        } else {
                            showMessage(responseBean.resultDesc)
                        }
                    }
                })
    }

    // Checks the card number with Alipay's card service before saving it
    private fun validateCardNumber() {
        // The text as displayed, passed through TextFormatUtil.reSpace, becomes cardNumber. Both
        // this check and submitCard send that value.
        cardNumber = TextFormatUtil.reSpace(edit_cardnumber.text.toString())
        OkGo.get<String>("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json")
                .params("cardNo", cardNumber)
                .params("cardBinCheck", "true")
                .execute(object : StringDialogCallback(this@AddCardActivity){
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        // Only the validated field of the reply is read. If it is false, only a
                        // prompt is shown and nothing is saved.
                        if (responseBean.validated) {
                            submitCard()
                        } else {
                            showMessage("请输入正确的银行卡卡号")
                        }
                    }
                })
    }


    override fun getContentLayoutId(): Int = R.layout.add_bank_activity

    override fun getNaviteColor(): Int =  Color.TRANSPARENT

    override fun initView(savedInstanceState: Bundle?) {
        txt_toolbar.text = resources.getString(R.string.add_bank)
        img_close.setOnClickListener {  finish() }
        // Starts disabled, because no watcher has fired yet and all flags are still false.
        txt_submit.isEnabled = false
        edit_username.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Non-empty and at most 20 characters. A 20-character name passes, a 21-character
                // one does not.
                cardHolderValid = !TextUtils.isEmpty(s) && s?.length!! <= 20
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The card number field gets its formatting helper attached. Its watcher below checks only
        // that the field is non-empty, with no length limit.
        TextFormatUtil.bankCardNumAddSpace(edit_cardnumber)
        edit_cardnumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cardNumberFilled = !TextUtils.isEmpty(s)
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        edit_bankname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same rule as the holder name: non-empty and no longer than 20 characters.
                bankNameValid = !TextUtils.isEmpty(s) && s?.length!! <= 20
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        txt_submit.setOnClickListener {
            validateCardNumber()
        }
    }


}
