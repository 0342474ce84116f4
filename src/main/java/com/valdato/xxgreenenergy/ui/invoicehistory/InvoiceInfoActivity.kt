/*
 * Edits one invoice header form, creating a new header or updating or deleting an existing one
 * through the finance REST endpoint. initView reads editType from the launching intent. In edit
 * mode it also reads invoiceUuid and loads that header so fillHeaderForm can prefill the seven
 * fields. The save button runs readHeaderForm, which validates the input and builds an
 * InvoiceHeaderModel, then posts it to create or puts it to update. Each successful create, update
 * or delete posts an Event with action "0x985" on EventBus and finishes, and InvoiceRiseActivity
 * reloads its list on that action.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.lihang.ShadowLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.InvoiceHeaderModel
import com.valdato.xxgreenenergy.extension.gson
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText
import org.greenrobot.eventbus.EventBus
import transform.TaxNoTransformationMethod

class InvoiceInfoActivity : BaseActivity() {

    // 0 新增
    // 1 修改
    private var editType = 0
    /**
     * Set only in edit mode, from the "invoiceUuid" extra. While it is null, load, update and
     * delete are all skipped, so an edit-mode screen without it shows an empty form whose save
     * does nothing.
     */
    private var invoiceUuid: String? = null
    /**
     * Holds the last header fetched by loadHeader. The save path builds a fresh model from the
     * form and does not read this field.
     */
    private var invoiceHeader: InvoiceHeaderModel? = null

    override fun isActionBar(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_invoice_info
    }

    /**
     * Sends the model as a JSON body to the collection URL. Only when the server's result flag is
     * true does it broadcast the refresh event, set result code 2002 (the code
     * InvoiceRiseActivity's result launcher checks) and close. On a false flag the screen stays
     * open with the form intact.
     */
    private fun submitNewHeader(model: InvoiceHeaderModel) {
        val url = "https://api.charging.example/charging/finance/authc/invoice/header"
        OkGo.post<BaseResponse<InvoiceHeaderModel>>(url)
            .upJson(gson.toJson(model))
            .execute(object : JsonDialogCallback<BaseResponse<InvoiceHeaderModel>>(this) {
                override fun onSuccess(response: Response<BaseResponse<InvoiceHeaderModel>>) {
                    super.onSuccess(response)
                    if (response.body().result) {
                        EventBus.getDefault().post(Event("0x985", ""))
                        setResult(2002, Intent())
                        finish()
                    }
                }

                override fun onError(response: Response<BaseResponse<InvoiceHeaderModel>>) {
                    super.onError(response)

                }
            })
    }

    /**
     * Writes the uuid into the model before serializing, so the body carries the id as well as the
     * path. Unlike submitNewHeader, no activity result is set, so finishing leaves the caller with
     * the default canceled result and the list refresh comes only from the event.
     */
    private fun updateHeader(uuid: String, model: InvoiceHeaderModel) {
        model.uuid = uuid
        val urlUpdate = "https://api.charging.example/charging/finance/authc/invoice/header/" + uuid
        OkGo.put<BaseResponse<InvoiceHeaderModel>>(urlUpdate)
            .upJson(gson.toJson(model))
            .execute(object : JsonDialogCallback<BaseResponse<InvoiceHeaderModel>>(this) {
                override fun onSuccess(response: Response<BaseResponse<InvoiceHeaderModel>>) {
                    super.onSuccess(response)
                    if (response.body().result) {
                        EventBus.getDefault().post(Event("0x985", ""))
                        finish()
                    }
                }

                override fun onError(response: Response<BaseResponse<InvoiceHeaderModel>>) {
                    super.onError(response)

                }
            })
    }

    /**
     * Issues a DELETE with no body and reads the response data as a String. On a true result flag
     * it broadcasts the same refresh event and closes.
     */
    private fun deleteHeader(uuid: String) {
        val urlUpdate = "https://api.charging.example/charging/finance/authc/invoice/header/" + uuid
        OkGo.delete<BaseResponse<String>>(urlUpdate)
            .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {
                override fun onSuccess(response: Response<BaseResponse<String>>) {
                    super.onSuccess(response)
                    if (response.body().result) {
                        EventBus.getDefault().post(Event("0x985", ""))
                        finish()
                    }
                }

                override fun onError(response: Response<BaseResponse<String>>) {
                    super.onError(response)

                }
            })
    }

    /**
     * Fetches one header by uuid. The form is filled only when the result flag is true and data is
     * present; otherwise the fields keep whatever the layout or the user put there.
     */
    private fun loadHeader(uuid: String) {
        OkGo.get<BaseResponse<InvoiceHeaderModel>>("https://api.charging.example/charging/finance/authc/invoice/header/" + uuid)
            .execute(object : JsonDialogCallback<BaseResponse<InvoiceHeaderModel>>(this) {
                override fun onSuccess(response: Response<BaseResponse<InvoiceHeaderModel>>) {
                    super.onSuccess(response)
                    val body = response.body()
                    if (body.result && body.data != null) {
                        invoiceHeader = body.data
                        fillHeaderForm(invoiceHeader)
                    }
                }

                override fun onError(response: Response<BaseResponse<InvoiceHeaderModel>>) {
                    super.onError(response)
                }
            })
    }

    /**
     * Copies seven model fields into the matching edit texts, passing each through
     * String.emptyValue first. The model may be null, and then each safe call hands null to that
     * conversion.
     */
    private fun fillHeaderForm(model: InvoiceHeaderModel?) {
        val clientRise = findViewById<ClearEditText>(R.id.et_client_rise)
        clientRise.setText(String.emptyValue(model?.title))
        val clientTaxNo = findViewById<ClearEditText>(R.id.et_client_tax_no)
        clientTaxNo.setText(String.emptyValue(model?.taxNo))
        val clientAddress = findViewById<ClearEditText>(R.id.et_client_address)
        clientAddress.setText(String.emptyValue(model?.address))
        val clientTel = findViewById<ClearEditText>(R.id.et_client_tel)
        clientTel.setText(String.emptyValue(model?.phone))
        val clientBank = findViewById<ClearEditText>(R.id.et_client_bank)
        clientBank.setText(String.emptyValue(model?.bank))
        val clientBankNo = findViewById<ClearEditText>(R.id.et_client_bank_no)
        clientBankNo.setText(String.emptyValue(model?.bankAccount))
        val clientRemark = findViewById<ClearEditText>(R.id.et_client_remark)
        clientRemark.setText(String.emptyValue(model?.remark))
    }

    /**
     * Reads and trims all seven fields, then checks only the title and the tax number. On a failed
     * check it shows a toast and returns null, which both callers treat as "do not submit".
     * Address, phone, bank, account and remark are copied as typed, even when empty.
     */
    private fun readHeaderForm(): InvoiceHeaderModel? {
        // Tax number rule: 15 to 20 characters, each a digit or an uppercase A–Z. For example, the
        // 16-character "91110000ABCDEFGH" passes, while the same text with one lowercase letter,
        // or cut to 14 characters, fails.
        val rise = "^[A-Z\\d]{15,20}$".toRegex()
        val clientRise = findViewById<ClearEditText>(R.id.et_client_rise)
            .text
            .toString()
            .trim()

        val clientTaxNo = findViewById<ClearEditText>(R.id.et_client_tax_no)
            .text
            .toString()
            .trim()
        val clientAddress = findViewById<ClearEditText>(R.id.et_client_address)
            .text
            .toString()
            .trim()
        val clientTel = findViewById<ClearEditText>(R.id.et_client_tel)
            .text
            .toString()
            .trim()
        val clientBank = findViewById<ClearEditText>(R.id.et_client_bank)
            .text
            .toString()
            .trim()

        val clientBankNo = findViewById<ClearEditText>(R.id.et_client_bank_no)
            .text
            .toString()
            .trim()

        val clientRemark = findViewById<ClearEditText>(R.id.et_client_remark)
            .text
            .toString()
            .trim()
        val isPhone =
            "^(1[3-9]\\d)\\d{8}\$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{6,7}?\$".toRegex()

        // The title is checked before the tax number, so only the first failing field's toast is
        // shown.
        if (clientRise.isBlank()) {
            toast("请输入抬头名称")
            return null
        }
        if (!rise.matches(clientTaxNo)) {
            toast("税号应在15-20位数字与大写英文字母")
            return null
        }

        val headerModel = InvoiceHeaderModel().apply {
            title = clientRise
            taxNo = clientTaxNo
            address = clientAddress
            phone = clientTel
            bank = clientBank
            bankAccount = clientBankNo
            remark = clientRemark
        }
        return headerModel
    }

    /**
     * Any editType other than 1, including a missing extra, runs in create mode with no delete
     * button and no initial load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("发票抬头")

        editType = intent.getIntExtra("editType", 0)
        if (editType == 1) {
            invoiceUuid = intent.getStringExtra("invoiceUuid")
            // The delete action is added only in edit mode, colored with vip_money_amount.
            setRightTextStyled(
                "删除", ContextCompat.getColor(this, R.color.vip_money_amount)
            ) {
                invoiceUuid?.run {
                    deleteHeader(this)
                }
            }
            invoiceUuid?.run { loadHeader(this) }
        }

        val tvSubmit = findViewById<ShadowLayout>(R.id.tvSave)
        // Both branches re-read the form at click time, so the request carries what is on screen
        // now, including edits made after loadHeader filled the fields.
        tvSubmit.clickRepeatN {
            if (editType == 1) {
                val model = readHeaderForm()
                if (model != null) {
                    invoiceUuid?.run {
                        updateHeader(this, model)
                    }
                }
            } else {
                val model = readHeaderForm()
                if (model != null) {
                    submitNewHeader(model)
                }
            }
        }

        val clientTaxNo = findViewById<ClearEditText>(R.id.et_client_tax_no)
        // A TransformationMethod only changes how the text is displayed. getText still returns the
        // raw input, and that raw input is what readHeaderForm validates against the tax-number
        // pattern.
        clientTaxNo.setTransformationMethod(TaxNoTransformationMethod());
    }
}
