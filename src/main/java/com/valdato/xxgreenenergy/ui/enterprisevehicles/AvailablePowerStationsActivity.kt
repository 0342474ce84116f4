/*
 * Lists the charging stations available to one vehicle, whose uuid arrives as an intent extra, and
 * lets each row be expanded or collapsed. initView wires the list and pull-to-refresh, then runs
 * the first load; each refresh repeats the same single request with no paging. A successful
 * response replaces the whole list in place and notifies the adapter, and an empty result shows
 * the inflated empty view.
 */
package com.valdato.xxgreenenergy.ui.enterprisevehicles

import android.annotation.SuppressLint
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
import com.valdato.xxgreenenergy.entity.EnterpriseVehiclePie

import kotlinx.android.synthetic.main.enterprise_vehicle_activity.*

class AvailablePowerStationsActivity : BaseActivity() {

    // Changed in place and never reassigned; the adapter built over it in initView is notified
    // after each change.
    private val stations: MutableList<EnterpriseVehiclePie> = mutableListOf()
    private var emptyView4: View? = null
    private lateinit var adapter: EnterpriseVehiclesPieAdapter

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Flips only the tapped row's isOpen flag and redraws that row alone.
        stations[position].isOpen = !stations[position].isOpen
        adapter.notifyItemChanged(position)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadStations()
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener(this::onBackClick)
        tvTitle.text = "可用电站"
        rvTask.layoutManager = LinearLayoutManager(this)
        adapter = EnterpriseVehiclesPieAdapter(R.layout.enterprise_vehicle_station_pie_item, stations)
        rvTask.adapter = adapter
        emptyView4 = layoutInflater.inflate(R.layout.empty_view, rvTask.parent as ViewGroup, false)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener(this::onItemClick)
        // The tree arrives in one response, so only pull-to-refresh is enabled.
        srMessage.setEnableLoadMore(false)
        srMessage.setOnRefreshListener(this::onRefresh)
        loadStations()
    }


    private fun loadStations() {
        OkGo.get<BaseResponse<List<EnterpriseVehiclePie>>>("https://apis.energy.example/charging/corp/authc/app/vehicle/by/employee/pile/tree")
            .params("uuid", intent.getStringExtra("uuid"))
            .tag(this).execute(object :
                JsonDialogCallback<BaseResponse<List<EnterpriseVehiclePie>>>(this) {
                override fun onFinish() {
                    super.onFinish()
                    // Runs after a failed request as well as a successful one, so the refresh
                    // indicator stops in both cases.
                    srMessage.finishRefresh()
                }

                override fun onSuccess(response: Response<BaseResponse<List<EnterpriseVehiclePie>>>) {
                    super.onSuccess(response)
                    // When result is not true the current list stays as it was; a null data field
                    // counts as an empty list.
                    if (response.body()?.result == true) {
                        val tempList = response.body().data ?: mutableListOf()
                        stations.clear()
                        stations.addAll(tempList)
                        if (tempList.isEmpty()) {
                            adapter.emptyView = emptyView4
                        }
                        adapter.notifyDataSetChanged()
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
