/*
 * Lists the user's saved invoice headers from the finance endpoint and returns the tapped one to
 * the caller. The list loads in initView. It reloads when an EventBus Event with action "0x985"
 * arrives, which InvoiceInfoActivity posts after a successful create, update or delete. It also
 * reloads when a screen started through the result launcher finishes with code 2002. The activity
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.InvoiceHeaderModel
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe 开发票界面
 */
class InvoiceRiseActivity : BaseActivity() {


    override fun isActionBar(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_invoice_rise
    }

    /**
     * Lazy because invoiceList is declared below. A plain initializer would run first and pass a
     * list that is not yet initialized. The adapter keeps this same list instance, which
     * loadInvoices refills in place.
     */
    private val titleAdapter: InvoiceTitleAdapter by lazy {
        return@lazy InvoiceTitleAdapter(R.layout.layout_invoice_title_item, invoiceList)
    }

    private val invoiceList = mutableListOf<InvoiceHeaderModel>()


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event<Any>?) {
        when (event?.action) {
            "0x985" -> {
                loadInvoices()
            }
        }
    }

    /**
     * 抬头新增或编辑后刷新列表
     */
    private val invoiceTitleAddActLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Registered as a property initializer so it exists before the activity starts, as the
            // Activity Result API requires. Only code 2002, which InvoiceInfoActivity sets after a
            // create, triggers a reload.
            if (it.resultCode== 2002){
                loadInvoices()
            }
        }



    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("开具发票")
        EventBus.getDefault().register(this)
        val orderList = findViewById<RecyclerView>(R.id.recyclerview)
        orderList.adapter = titleAdapter
        orderList.addItemDecoration(RecycleViewNBottomDivider(this, DividerItemDecoration.VERTICAL, 0))
        // Tapping a row returns that header under the "transaction" extra with result code 1000
        // and closes the list.
        titleAdapter.setOnItemClickListener { _, _, position ->
            val invoiceHeaderModel = titleAdapter.getItem(position) as InvoiceHeaderModel
            val retIntent =  Intent()
            retIntent.putExtra("transaction", invoiceHeaderModel)
            setResult(1000, retIntent)
            finish()
        }

        val tvIssureNew = findViewById<AppCompatImageView>(R.id.ivAdd)
        tvIssureNew.clickRepeatN {
          // Started with editType 0 (create) through plain startActivity, so no result code comes
          // back here and the list refresh comes from the EventBus event.
          val intent = Intent(this@InvoiceRiseActivity, InvoiceInfoActivity::class.java)
          intent.putExtra("editType", 0)
          startActivity(intent)
        }
        loadInvoices()
    }

    /**
     * The list is cleared before the result flag is checked, so a false flag shows an empty list,
     * and null or empty data also leaves it empty. A network error goes to onError instead, where
     * the previous rows stay on screen.
     */
    private fun loadInvoices() {
        val url = "https://api.charging.example/charging/finance/authc/invoice/header"
        OkGo.get<BaseResponse<List<InvoiceHeaderModel>>>(url)
            .execute(object : JsonDialogCallback<BaseResponse<List<InvoiceHeaderModel>>>(this) {
                override fun onSuccess(response: Response<BaseResponse<List<InvoiceHeaderModel>>>) {
                    super.onSuccess(response)
                    val body = response.body()
                    invoiceList.clear()
                    if (body.result) {
                        if (body.data != null && body.data!!.isNotEmpty()) {
                            invoiceList.addAll(body.data!!)
                        }
                        titleAdapter.setNewData(invoiceList)
                    } else {
                        titleAdapter.setNewData(invoiceList)
                    }
                }

                override fun onError(response: Response<BaseResponse<List<InvoiceHeaderModel>>>) {
                    super.onError(response)
                }
            })
    }

}
