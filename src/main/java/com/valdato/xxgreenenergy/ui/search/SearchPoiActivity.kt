/*
 * Lets the user type a place name, fetches matching input tips limited to one city, and returns
 * the tapped tip to the caller. Each text change starts a new async request. A counter tags each
 * request so that only the newest reply fills the list. Blank text clears the list and makes any
 * pending reply stale.
 */
package com.valdato.xxgreenenergy.ui.search

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import kotlinx.android.synthetic.main.activity_search_poi.*
import app.util.EmptyViews

class SearchPoiActivity : BaseActivity(), Inputtips.InputtipsListener {
    private val poiAdapter by lazy { PoiAdapter(R.layout.item_poi, mutableListOf()) }
    private var tipsRequestId = 0

    @SuppressLint("NotifyDataSetChanged")
    override fun initView(savedInstanceState: Bundle?) {
        naviteTitleLeftLayout.setOnClickListener { finish() }
        naviteTitle.text = "示例充电"
        rightIvBtn.setOnClickListener { finish() }
        poiAdapter.emptyView = EmptyViews.instance.getNoDataView(this)
        rvPoiList.addItemDecoration(RecycleViewNBottomDivider(this))
        rvPoiList.adapter = poiAdapter
        searchView.textChangedHandler = {
            if (it.isNullOrBlank()) {
                // Bumping the counter makes any reply still in flight stale, so it cannot refill
                // the list just cleared.
                tipsRequestId++
                poiAdapter.data.clear()
                poiAdapter.notifyDataSetChanged()
            } else {
                searchTips(InputtipsQuery(it.toString(), "长沙"))
            }
        }
        poiAdapter.setOnItemClickListener { _, _, position ->
            setResult(15300, Intent().putExtra("poi", poiAdapter.data[position] as Parcelable))
            finish()
        }
    }

    override fun onGetInputtips(tipList: MutableList<Tip>, code: Int) {
        // Replaces the whole list; searchTips calls this only for the newest request.
        poiAdapter.setNewData(tipList)
    }

    private fun searchTips(query: InputtipsQuery) {
        // Restricts results to the city given in the query.
        query.cityLimit = true
        // Example: typing "a" then "ab" issues ids 1 and 2; if the reply for 1 arrives after 2
        // started, 1 != 2 and that reply is dropped.
        val requestId = ++tipsRequestId
        val inputTips = Inputtips(this, query)
        inputTips.setInputtipsListener { tipList, code ->
            if (requestId == tipsRequestId) {
                onGetInputtips(tipList, code)
            }
        }
        inputTips.requestInputtipsAsyn()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_poi
    }

    override fun getNaviteColor(): Int {
        return 0
    }
}
