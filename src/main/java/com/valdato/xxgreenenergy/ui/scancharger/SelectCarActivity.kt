/*
 * Lists the vehicles for the terminal id passed in the "uuid" extra, 20 per page, with
 * pull-to-refresh, load-more and a search box. loadVehicles parses the ResponseBean and then its
 * data as VehicleBean entries. Page 1 replaces the vehicles list, later pages append to it, and
 * the adapter shares that list. It marks the entry matching selectedVehicleId and ends the pending
 * refresh or load-more. Tapping a row's switch area marks that vehicle as selected and returns it
 * in the result intent. pageNo and keyword are shared state between refresh, load-more and the
 * text watcher.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.VehicleBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.selectcar_activity.*

class SelectCarActivity : BaseActivity() {
// The empty_view layout set on the adapter. It shows whenever the vehicles list is empty.
private var emptyView16: View? = null
    private lateinit var mSelectCarAdapter: SelectCarAdapter
    // The same list instance is handed to SelectCarAdapter. loadVehicles changes it in place and
    // then calls notifyDataSetChanged instead of giving the adapter new data.
    private var vehicles: MutableList<VehicleBean>? = mutableListOf()
    // The page to request next. Refresh and text changes reset it to 1, and load-more increments
    // it.
    private var pageNo: Int = 1
    // The id shown as selected. initView sets it from the "vehicleId" extra, falling back to ""
    // when that extra is missing or empty.
    private var selectedVehicleId: String? = ""
    private var keyword: String? = ""

    override fun getContentLayoutId(): Int {
        return R.layout.selectcar_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    /**
     * 车辆列表
     */
    private fun loadVehicles(selectedVehicleId: String?, uuid: String?, keyword: String?, pageNo: Int) {
        // Sends the terminal id, keyword, page number and a fixed page size of 20. tag(this) lets
        // the text watcher cancel this activity's pending requests.
        OkGo.get<String>("http://apis.charging.example/charging/corp/authc/company/station/config/new/vehicle")
            .tag(this)
            .params("terminalId", uuid)
            .params("keyword", keyword)
            .params("pageNo", "$pageNo")
            .params("pageSize", "20")
            .execute(object : StringDialogCallback(this@SelectCarActivity) {
                override fun onSuccess(response: Response<String>?) {
                    var bean = com.alibaba.fastjson.JSON.parseObject(response?.body(), ResponseBean::class.java)
                    // When result is false, resultDesc is shown and only the refresh or load-more
                    // is ended. The list keeps its current contents.
                    if (bean.result) {
                        if (!StringUtils.isEmpty(bean.data)){
                            var vehicleList = com.alibaba.fastjson.JSON.parseArray(bean.data, VehicleBean::class.java)
                            if (!vehicleList.isNullOrEmpty()) {
                                // Page 1 replaces the whole list, for example after a new search.
                                // Any later page is appended to it.
                                if (pageNo == 1) {
                                    vehicles?.clear()
                                    vehicles?.addAll(vehicleList)
                                        // Filtering first guards the call to first, which would
                                        // throw NoSuchElementException if no vehicleId matched.
                                        // Only the first match is marked.
                                        if (!vehicles?.filter { it.vehicleId.equals(selectedVehicleId) }.isNullOrEmpty()){
                                            val first = vehicles?.first { it.vehicleId.equals(selectedVehicleId) }
                                            first?.isSelected = true
                                        }
                                    smartRefreshLayout.finishRefresh()
                                    mSelectCarAdapter.notifyDataSetChanged()

                                } else {
                                    vehicles?.addAll(vehicleList)
                                    // After appending, the search runs over the whole list, so a
                                    // match on an earlier page is marked again.
                                    if (!vehicles?.filter { it.vehicleId.equals(selectedVehicleId) }.isNullOrEmpty()){
                                        val first = vehicles?.first { it.vehicleId.equals(selectedVehicleId) }
                                        first?.isSelected = true

                                    }
                                    smartRefreshLayout.finishLoadMore()
                                    mSelectCarAdapter.notifyDataSetChanged()
                                }
                            } else if (pageNo == 1) {
                                vehicles?.clear()
                                smartRefreshLayout.finishRefresh()
                                mSelectCarAdapter.notifyDataSetChanged()
                            } else {
                                smartRefreshLayout.finishLoadMore()
                            }
                        } else {
                            if (pageNo == 1) {
                                smartRefreshLayout.finishRefresh()
                                mSelectCarAdapter.notifyDataSetChanged()
                            } else {
                                smartRefreshLayout.finishLoadMore()
                                mSelectCarAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        showError(bean.resultDesc)
                        if (pageNo == 1) {
                            smartRefreshLayout.finishRefresh()
                            mSelectCarAdapter.notifyDataSetChanged()
                        } else {
                            smartRefreshLayout.finishLoadMore()
                            mSelectCarAdapter.notifyDataSetChanged()
                        }
                    }

                }
            })
    }


    private fun onBackClick(view: View) {
        finish()
    }

    // Clears every isSelected flag and sets it on the tapped entry, so at most one vehicle is
    // marked before the screen closes.
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean: VehicleBean = adapter.getItem(position) as VehicleBean
        vehicles?.forEach {
            it.isSelected = false
        }
        bean.isSelected = true
        adapter.notifyDataSetChanged()
        var intent = Intent(this@SelectCarActivity, ScanCompanyPersonActivity::class.java)
        intent.putExtra("Vehicle", bean)
        // The chosen VehicleBean goes back to the caller under the "Vehicle" key with result code
        // 10010.
        setResult(10010, intent)
        finish()
    }

    private fun onRefresh(uuid: String?, refreshLayout: RefreshLayout) {
        pageNo = 1
        // Refresh and load-more read the search text from edtName when they run, so paging keeps
        // the current filter.
        keyword = edtName.text.toString()
        loadVehicles(selectedVehicleId, uuid, keyword, pageNo)
    }

    private fun onLoadMore(uuid: String?, refreshLayout: RefreshLayout) {
        // pageNo is incremented before the request, so the first load-more asks for page 2.
        pageNo++
        keyword = edtName.text.toString()
        loadVehicles(selectedVehicleId, uuid, keyword, pageNo)
    }

    override fun initView(savedInstanceState: Bundle?) {
        var uuid: String? = intent.getStringExtra("uuid")
        selectedVehicleId = if (StringUtils.isEmpty(intent.getStringExtra("vehicleId"))) { "" } else { intent.getStringExtra("vehicleId") }

        tvTitle.text = "选择车辆"
        ivBack.setOnClickListener(this::onBackClick)

        // 车辆列表
        recy_view.layoutManager = LinearLayoutManager(this)
        mSelectCarAdapter = SelectCarAdapter(R.layout.switchcompanies_item, vehicles)
        recy_view.adapter = mSelectCarAdapter
        emptyView16 = layoutInflater.inflate(
                R.layout.empty_view, recy_view.getParent() as ViewGroup, false)
        mSelectCarAdapter.setEmptyView(emptyView16)
        mSelectCarAdapter.setOnItemChildClickListener(this::onItemChildClick)
        // The first load requests page 1 with an empty keyword, before any listener is attached.
        loadVehicles(selectedVehicleId, uuid, "", pageNo)

        smartRefreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout -> this.onRefresh(uuid, refreshLayout) }
        smartRefreshLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout -> this.onLoadMore(uuid, refreshLayout) }

        edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                pageNo = 1
                // Cancels requests still pending under this activity's tag, so responses for older
                // text are dropped before the new search is sent.
                OkGo.getInstance().cancelTag(this@SelectCarActivity)
                // The new text is passed straight through, and the keyword field is left unchanged
                // here.
                loadVehicles(selectedVehicleId, uuid, s.toString(), pageNo)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }
}
