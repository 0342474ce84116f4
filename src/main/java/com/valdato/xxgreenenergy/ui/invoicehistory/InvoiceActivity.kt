/*
 * Builds an invoice request for either a company or a personal title and posts it to the server.
 * Company mode fills the title, tax number and enterprise details from InvoiceRiseActivity through
 * riseLauncher. Personal mode uses the remark, address-phone and account that InvoiceMoreActivity
 * returns through onActivityResult. A shared ValidityWatcher recomputes four field flags on every
 * text change, and updateSubmitEnabled combines them according to invoiceType. On submit,
 * collectOrderCodes first turns either the passed order list or the comma string into orderCodes,
 * and then the parameters for the current type are posted.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ChooseOrderBean
import com.valdato.xxgreenenergy.entity.InvoiceHeaderModel
import com.valdato.xxgreenenergy.entity.InvoiceParams
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.invoice_activity.*
import org.greenrobot.eventbus.EventBus
import app.util.TextFormatUtil

/**
 * 开票申请页：支持公司与个人两种抬头类型，
 * 收集抬头信息、邮箱以及关联订单后提交开票申请。
 */
class InvoiceActivity : BaseActivity() {

    /** 打开 [InvoiceMoreActivity] 时使用的请求码。 */
    private val moreRequestCode = 98

    /** 开票类型：1 公司，2 个人。 */
    private var invoiceType: Int = 1

    /** 开票金额，由上一页面传入。 */
    private var amount: String? = ""

    /** 跳转时携带的订单编号串，以逗号分隔。 */
    private var orderString: String? = ""

    /** 由 [InvoiceMoreActivity] 返回的地址电话、备注与账号。 */
    private var moreAddressPhone: String? = ""
    private var moreRemark: String? = ""
    private var moreAccount: String? = ""

    /** 由 [InvoiceRiseActivity] 选中的抬头带回的企业信息。 */
    private var riseAddressPhone: String? = ""
    private var riseRemark: String? = ""
    private var riseBankAccount: String? = ""

    /** 关联订单集合。如果上一页面以订单对象列表传入，则作为提交时编号的来源。 */
    private var chooseOrders: MutableList<ChooseOrderBean> = ArrayList()

    /** 提交时使用的订单编号集合。 */
    private var orderCodes: MutableList<String> = ArrayList()

    /** 选择抬头后回填公司抬头、税号及企业信息。 */
    @SuppressLint("SetTextI18n")
    private val riseLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 1000) {
                // A missing extra, or an object of another type, gives null through the safe cast.
                // The title and tax texts are then set to null, and the three enterprise strings
                // take whatever emptyValue returns for null.
                val model = result.data?.getSerializableExtra("transaction") as? InvoiceHeaderModel
                // Setting these texts fires the ValidityWatcher attached to both views, so the
                // submit button is re-evaluated as soon as a title is picked.
                tvCompanyTitle.text = model?.title
                tvTaxNo.text = model?.taxNo
                // Address and phone are joined with one space, so address "A" and phone "B" give
                // "A B".
                riseAddressPhone = "${String.emptyValue(model?.address)} ${String.emptyValue(model?.phone)}"
                riseBankAccount = String.emptyValue(model?.bankAccount)
                riseRemark = String.emptyValue(model?.remark)
            }
        }

    // 各表单字段的合法性标记，用于 updateSubmitEnabled 决策。
    private var titleFilled = false
    private var taxNoFilled = false
    private var personalNameFilled = false
    private var emailValid = false

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // Must run before the amount label below, because parseIntent is what fills amount.
        parseIntent()
        setCenterTitle("开票")

        // 展示开票金额，并绑定更多信息页入口。
        tvAmount.text = amount + "元"
        tvMore.setOnClickListener { onPerfectClick(it) }

        // The initial type is shown here because the radio group listener fires only on a change,
        // not for the starting selection.
        updateTypeVisibility(invoiceType)
        rgInvoiceType.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbCompany -> {
                    invoiceType = 1
                    updateTypeVisibility(1)
                }
                R.id.rbPersonage -> {
                    invoiceType = 2
                    updateTypeVisibility(2)
                }
            }
            // The other type needs different flags, so the button is recomputed after every
            // switch. For example, with a company title and a valid email but no tax number, the
            // button is off. Switching to personal with a name filled turns it on.
            updateSubmitEnabled()
        }

        // Each view gets its own watcher instance, but every instance recomputes all four flags.
        // Editing any one field therefore refreshes the whole state.
        tvCompanyTitle.addTextChangedListener(ValidityWatcher())
        tvTaxNo.addTextChangedListener(ValidityWatcher())
        etPersonalTitle.addTextChangedListener(ValidityWatcher())
        etEmail.addTextChangedListener(ValidityWatcher())

        tvSubmit.setOnClickListener { onSubmitClick(it) }
        llInvoiceRise.setOnClickListener { onAddAddressClick(it) }
    }

    private fun parseIntent() {
        val from = intent.getStringExtra("key_from")
        orderString = intent.getStringExtra("key_orders_string")
        // The object list is read only when key_from equals "sel" and the order string is missing
        // or empty. In every other case chooseOrders stays empty and collectOrderCodes falls back
        // to the string.
        if (TextUtils.equals(from, "sel") && StringUtils.isEmpty(orderString)) {
            @Suppress("UNCHECKED_CAST")
            chooseOrders = intent.getSerializableExtra("key_orders_list") as MutableList<ChooseOrderBean>
        }
        amount = intent.getStringExtra("key_price")
    }

    /**
     * 根据当前选中的抬头类型切换公司/个人两套表单的可见性。
     */
    private fun updateTypeVisibility(type: Int) {
        if (type == 1) {
            visible(llEnterprise)
            gone(llPersonage)
        } else {
            gone(llEnterprise)
            visible(llPersonage)
        }
    }

    /**
     * 更多信息入口，携带上一次填入的备注、地址电话、账号，
     * 以便在子页面回显。
     */
    private fun onPerfectClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Uses the request-code path with moreRequestCode, so the result arrives in
        // onActivityResult rather than in a launcher callback like riseLauncher.
        startActivityForResult(
            Intent(this, InvoiceMoreActivity::class.java).apply {
                putExtra("key_remark", moreRemark)
                putExtra("key_addressphone", moreAddressPhone)
                putExtra("key_account", moreAccount)
            },
            moreRequestCode
        )
    }

    /**
     * 选择公司抬头入口。
     */
    private fun onAddAddressClick(@Suppress("UNUSED_PARAMETER") view: View) {
        riseLauncher.launch(Intent(this, InvoiceRiseActivity::class.java))
    }

    /**
     * 提交开票申请，成功后发送 999、998 两个刷新事件并关闭页面。
     */
    private fun submitInvoice(json: String) {
        // Only onSuccess is overridden here. It shows resultDesc whether or not result is true. On
        // success it posts event 999 and then 998, and then closes the screen.
        OkGo.post<String>("https://api.charging.example/charging/finance/authc/invoice")
            .upJson(json)
            .execute(object : StringDialogCallback(this@InvoiceActivity) {
                override fun onSuccess(t: Response<String>?) {
                    val bean = JSON.parseObject(t?.body(), ResponseBean::class.java)
                    if (bean.result) {
                        showMessage(bean.resultDesc)
                        EventBus.getDefault().post(PushEventMessage(999))
                        EventBus.getDefault().post(PushEventMessage(998))
                        finish()
                    } else {
                        showMessage(bean.resultDesc)
                    }
                }
            })
    }

    /**
     * 表单提交入口，按当前抬头类型组装开票参数后提交。
     */
    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Runs first so that orderIds receives the refreshed list. orderIds is assigned the
        // orderCodes list itself, not a copy.
        collectOrderCodes()
        // The company branch takes its enterprise details from the chosen title (the rise fields)
        // and sets a tax number. The personal branch uses the fields from InvoiceMoreActivity and
        // leaves buyerTaxNo unset.
        if (invoiceType == 1) {
            val params = InvoiceParams().apply {
                buyerTitle = tvCompanyTitle.text.toString()
                buyerTaxNo = tvTaxNo.text.toString()
                buyerTitleType = invoiceType.toString()
                buyerAddressPhone = riseAddressPhone
                buyerBankAccount = riseBankAccount
                remark = riseRemark
                this.amount = this@InvoiceActivity.amount
                email = etEmail.text.toString()
                orderIds = orderCodes
            }
            submitInvoice(params.getParam())
        } else {
            val params = InvoiceParams().apply {
                buyerTitle = etPersonalTitle.text.toString()
                buyerTitleType = invoiceType.toString()
                buyerAddressPhone = moreAddressPhone
                buyerBankAccount = moreAccount
                remark = moreRemark
                this.amount = this@InvoiceActivity.amount
                email = etEmail.text.toString()
                orderIds = orderCodes
            }
            submitInvoice(params.getParam())
        }
    }

    /**
     * 将上一页面传入的订单对象 / 字符串统一转换成订单编号集合，
     * 后续 InvoiceParams.orderIds 用同一字段承载。
     */
    private fun collectOrderCodes() {
        // The object list takes priority over the string. If both are empty, orderCodes is not
        // cleared and keeps whatever it held before.
        if (chooseOrders.isNotEmpty()) {
            orderCodes.clear()
            for (order in chooseOrders) {
                orderCodes.add(order.orderCode)
            }
        } else if (!orderString.isNullOrEmpty()) {
            orderCodes.clear()
            // Empty segments survive the split, so "A1,,B2" gives three codes, the middle one
            // empty.
            for (code in orderString?.split(",") ?: emptyList()) {
                orderCodes.add(code)
            }
        }
    }

    /**
     * 按 [invoiceType] 重新计算提交按钮可用性。
     * 公司抬头需要抬头、税号、邮箱三个字段全部就绪；个人抬头只需要抬头与邮箱。
     */
    private fun updateSubmitEnabled() {
        // Any other invoiceType value leaves the button state as it is.
        when (invoiceType) {
            1 -> tvSubmit.isEnabled = titleFilled && taxNoFilled && emailValid
            2 -> tvSubmit.isEnabled = personalNameFilled && emailValid
        }
    }

    /**
     * 四个表单字段共用的 TextWatcher，一次 onTextChanged 回调即刷新全部合法性标记，
     * 再统一调用 [updateSubmitEnabled] 决定提交按钮状态。
     */
    inner class ValidityWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // These are plain non-empty checks with no trimming, so a field holding only spaces
            // counts as filled.
            titleFilled = tvCompanyTitle.text.toString().isNotEmpty()
            taxNoFilled = tvTaxNo.text.toString().isNotEmpty()
            personalNameFilled = etPersonalTitle.text.toString().isNotEmpty()
            // The email must be non-empty and must also pass TextFormatUtil.checkEmail.
            emailValid = etEmail.text.toString().isNotEmpty()
                    && TextFormatUtil.checkEmail(etEmail.text.toString())
            updateSubmitEnabled()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // resultCode is not checked, so any non-null data returned for this request code
        // overwrites all three fields. A missing extra becomes null.
        if (requestCode == moreRequestCode && intent != null) {
            moreRemark = intent.getStringExtra("key_remark")
            moreAddressPhone = intent.getStringExtra("key_addressphone")
            moreAccount = intent.getStringExtra("key_account")
            // 将返回的信息回显到入口文案，方便用户确认。
            tvMore.text = "$moreRemark $moreAddressPhone $moreAccount".trim()
        }
    }

    override fun getContentLayoutId(): Int = R.layout.invoice_activity

    override fun isActionBar(): Boolean = true

    override fun getNaviteColor(): Int = 0
}
