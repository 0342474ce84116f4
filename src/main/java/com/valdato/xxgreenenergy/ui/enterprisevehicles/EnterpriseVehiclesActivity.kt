/*
 * Shows the employee's enterprise vehicles in pages of 15 and opens AvailablePowerStationsActivity
 * for a tapped vehicle, passing its uuid. Pull-to-refresh resets pageNo to 1 and load-more keeps
 * the current value; both then call loadVehicles, which requests that page. A non-empty response
 * clears the list only on the first page, appends the rows and advances pageNo, so the counter
 * names the next page to fetch.
 */
package com.valdato.xxgreenenergy.ui.enterprisevehicles

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.EnterpriseVehicle

import kotlinx.android.synthetic.main.enterprise_vehicle_activity.*

class EnterpriseVehiclesActivity : BaseActivity() {

    private val vehicles: MutableList<EnterpriseVehicle> = mutableListOf()
    // Next page to request; set to 1 before the first load and on refresh, and raised by one after
    // each non-empty page.
    private var pageNo: Int = 1
    private var emptyView5: View? = null
    private lateinit var adapter: EnterpriseVehiclesAdapter

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // AvailablePowerStationsActivity sends this uuid extra with its request.
        startActivity(
            Intent(
                this,
                AvailablePowerStationsActivity()::class.java
            ).putExtra("uuid", vehicles[position].uuid)
        )
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        loadVehicles()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadVehicles()
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener(this::onBackClick)
        tvTitle.text = "企业车辆"
        rvTask.layoutManager = LinearLayoutManager(this)
        adapter = EnterpriseVehiclesAdapter(R.layout.enterprise_vehicle_item, vehicles)
        rvTask.adapter = adapter
        emptyView5 = layoutInflater.inflate(R.layout.empty_view, rvTask.parent as ViewGroup, false)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener(this::onItemClick)
        srMessage.setOnRefreshListener(this::onRefresh)
        srMessage.setOnLoadMoreListener(this::onLoadMore)
        pageNo = 1
        loadVehicles()
    }


    private fun loadVehicles() {
        OkGo.get<BaseResponse<List<EnterpriseVehicle>>>("https://apis.energy.example/charging/corp/authc/app/vehicle/by/employee")
            .params("pageNo", pageNo).params("pageSize", "15")
            .tag(this).execute(object :
                JsonDialogCallback<BaseResponse<List<EnterpriseVehicle>>>(this) {
                override fun onFinish() {
                    super.onFinish()
                    // Either refresh or load-more may have started this request, so both
                    // indicators are stopped.
                    srMessage.finishLoadMore()
                    srMessage.finishRefresh()
                }

                override fun onSuccess(response: Response<BaseResponse<List<EnterpriseVehicle>>>) {
                    super.onSuccess(response)
                    if (response.body()?.result == true) {
                        val tempList = response.body().data ?: mutableListOf()
                        // An empty page shows the empty view but keeps the loaded rows and leaves
                        // pageNo unchanged, so the next load-more asks for the same page again.
                        if (tempList.isEmpty()) {
                            adapter.emptyView = emptyView5
                        } else {
                            // Only the first page replaces the list. After page 1, pageNo is 2;
                            // load-more appends page 2 and moves it to 3, and a refresh resets it
                            // to 1 so the next response clears the list first.
                            if (pageNo == 1) vehicles.clear()
                            vehicles.addAll(tempList)
                            adapter.notifyDataSetChanged()
                            pageNo++
                        }
                    }
                }
            })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.enterprise_vehicle_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

}
