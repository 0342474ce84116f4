/*
 * Lets the user search for and pick a company. initView reads the preselected uuid, starts a first
 * load, sets the title bar and builds the list, whose header holds the keyword box. Each text
 * change issues a new GET, and latestRequestId lets only the newest response change the list. A
 * non-empty answer replaces the list, marking the item whose uuid matches; any other answer clears
 * it and shows the empty view. Tapping a row that has a uuid posts its tagName and uuid on
 * EventBus and closes the screen.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ResourceIds
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.CompanyBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import org.greenrobot.eventbus.EventBus

class CompanyActivity : BaseActivity() {

    private var selectedUuid: String? = null
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private var companies: MutableList<CompanyBean>? = java.util.ArrayList()
    private var companyAdapter: CompanyAdapter? = null
    private var emptyView: View? = null
    private var keywordInput: ClearEditText? = null
    /**
     * Incremented for each request; responses carrying an older id are dropped.
     */
    private var latestRequestId = 0

    /**
     * The empty view is attached only here, so it appears only after a load found nothing.
     */
    private fun clearCompanies() {
        companies?.clear()
        companyAdapter?.setEmptyView(emptyView)
        companyAdapter?.notifyDataSetChanged()

    }


    private fun readIntentExtras() {
        val bundle = intent
        // Stays null when the extra is missing; then no item is marked.
        selectedUuid = bundle.getStringExtra("uuid")
    }

    private fun createHeaderView(): View {
        val inflater = layoutInflater
        val headerView = inflater.inflate(
                R.layout.header_layout, findViewById<RecyclerView>(ResourceIds.recyclerView).parent as ViewGroup, false)
        keywordInput = headerView.findViewById<ClearEditText>(R.id.editKeyWord)
        keywordInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every edit, including clearing the box, starts a new request; stale replies are
            // filtered in loadCompanies.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                loadCompanies()
            }

        })

        return headerView


    }

    private fun setupRecyclerView() {

        findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = LinearLayoutManager(this)

        companyAdapter = CompanyAdapter(R.layout.company_item, companies)

        findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = companyAdapter

        findViewById<RecyclerView>(ResourceIds.recyclerView).addItemDecoration(RecycleViewNBottomDivider(this, LinearLayoutManager.VERTICAL,
                Color.parseColor("#F9F9F9")))

        companyAdapter?.addHeaderView(createHeaderView())
        // Keeps the search header visible while the empty view is shown, so the user can still
        // change the keyword.
        companyAdapter?.setHeaderAndEmpty(true)
        val inflater = layoutInflater
        emptyView = inflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(ResourceIds.recyclerView).getParent() as ViewGroup, false)

        companyAdapter?.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }


    }


    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as CompanyBean
        when (view.id) {
            R.id.llyt_root -> {
                // Rows without a uuid do nothing and the screen stays open.
                if (!StringUtils.isEmpty(item.uuid)) {
                    EventBus.getDefault()
                            .post(PushEventMessage(item.tagName, item.uuid, 2457))
                    finish()
                }
            }
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun showCompanies(companies: List<CompanyBean>?) {
        // Callers pass only non-empty lists, so this guard leaves the current list untouched.
        if (companies == null || companies.isEmpty()) {
            return
        }

        for (i in 0 until companies.size) {
            // TextUtils.equals treats two nulls as equal, so with no selectedUuid an item whose
            // uuid is also null gets marked.
            companies[i].isCheck = TextUtils.equals(selectedUuid, companies[i].uuid)
        }

        // Cleared and refilled rather than replaced, because the adapter keeps a reference to this
        // list.
        this@CompanyActivity.companies?.clear()
        this@CompanyActivity.companies?.addAll(companies)

        companyAdapter?.notifyDataSetChanged()
    }

    private fun loadCompanies() {
        // Example: typing "a" then "b" fires ids 1 and 2; if reply 1 comes back after reply 2, it
        // is ignored.
        val requestId = ++latestRequestId
        val companyRequest = OkGo.get<String>("https://api.evcharge.example/charging/corp/authc/app/member/tag/list")
                .tag(this)
        // A blank keyword sends no parameter, so the unfiltered list is requested.
        if (!StringUtils.isEmpty(keywordInput?.text?.toString() ?: "")) {
            companyRequest.params("keyword", keywordInput?.text?.toString() ?: "")
        }

        companyRequest.execute(object : StringDialogCallback(this) {
            override fun onSuccess(response: Response<String>?) {
                // Only the most recently started request may update the list.
                if (requestId != latestRequestId) {
                    return
                }
                // The data field arrives as a string and is parsed a second time below into
                // CompanyBean items.
                val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (responseBean.result) {
                    if (!StringUtils.isEmpty(responseBean.data)) {
                        val datas = JSON.parseArray(responseBean.data, CompanyBean::class.java)
                        if (datas == null || datas.isEmpty()) {
                            clearCompanies()
                        } else {
                            showCompanies(datas)
                        }
                    } else {
                        clearCompanies()
                    }
                } else {
                    clearCompanies()

                }
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        readIntentExtras()
        // Runs before setupRecyclerView, so keywordInput is still null and this first request
        // carries no keyword.
        loadCompanies()
        findViewById<MediumBoldTextView>(ResourceIds.tvTitle).text = "选择企业"
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { onBackClick(it) }
        setupRecyclerView()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.company_activity
    }

    override fun getNaviteColor(): Int {

        return 0

    }
}
