/*
 * Shows a station's charging piles in a vertical list. Tapping the order area of a pile that takes
 * advance bookings fetches that pile's orders and shows them in a dialog. The pile data arrives
 * through setPileList, which replaces the list, toggles the empty view and pushes the list into
 * the adapter. initView sets up the RecyclerView and the child-click handler. newInstance stores a
 * ChargingPileBean in the arguments under "ChargingPile".
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseLazyFragment
import base.lifecycleActivity
import click.onlyFirstIgnoreView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.TodayOrderBean
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import app.resource.ids.ResourceIds
import java.io.Serializable

/**
 * 充电桩列表fragment
 */
class PileListFragment : BaseLazyFragment() {
    private var pileList: MutableList<NewPilelistBean>? = mutableListOf()

    /**
     * The adapter is created lazily, on first access, from whatever pileList holds at that moment.
     * Later lists reach it through setNewData in setPileList.
     */
    private val pileAdapter by lazy {
        PileListAdapter(R.layout.pilelist_item, pileList)
    }

    override fun getLayoutId(): Int = R.layout.pilelist_fragment

    @SuppressLint("SetTextI18n")
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val pile: Serializable? = arguments?.getSerializable("ChargingPile")
        if (pile is ChargingPileBean) {
            // the station passed through newInstance is not used by this view
        }
        requireView().findViewById<RecyclerView>(ResourceIds.rvPileList).layoutManager =
            LinearLayoutManager(lifecycleActivity)
        requireView().findViewById<RecyclerView>(ResourceIds.rvPileList).adapter = pileAdapter
        requireView().findViewById<RecyclerView>(ResourceIds.rvPileList)
            .addItemDecoration(RecycleViewNBottomDivider(lifecycleActivity, 12, -1))
        val thisFragment = this
        pileAdapter.setOnItemChildClickListener { adapter, view, position ->
            onChildClick(thisFragment, adapter, view, position)
        }
        // If setPileList already ran before the view was created, this check reflects that list.
        // Otherwise it sees the initial empty list and shows the empty view.
        if (pileList.isNullOrEmpty()) {
            getEmptyView()?.showEmpty()
        } else {
            hideEmpty()
        }
    }

    private fun onChildClick(
        thisFragment: PileListFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The order query is started only from inside the block passed to
        // view.onlyFirstIgnoreView.
        view.onlyFirstIgnoreView {
            onAdvanceOrderClick(adapter, position, thisFragment, it)
        }
    }

    private fun onAdvanceOrderClick(
        adapter: BaseQuickAdapter<*, *>,
        position: Int,
        thisFragment: PileListFragment,
        view: View
    ) {
        // Items not marked whetherAdvance are ignored. For bookable items, code is
        // force-unwrapped, so a null code throws a NullPointerException here.
        val item: NewPilelistBean? = adapter.getItem(position) as NewPilelistBean?
        if (item != null && item.whetherAdvance) {
            val pileCode = item.code
            thisFragment.queryAdvanceOrders(pileCode!!)
        }
    }

    private fun queryAdvanceOrders(pileCode: String) {
        // A GET request with only pileCode as a parameter. The Authorization header is removed for
        // this call, and the request is tagged with this fragment so OkGo can cancel it by tag.
        OkGo.get<String>("https://apis.greenenergy.example/charging/operate/advance/order/queryOrderAdvanceByPile")
            .tag(this)
            .params("pileCode", pileCode)
            .removeHeader("Authorization")
            .execute(object : StringDialogCallback(lifecycleActivity) {
                override fun onSuccess(s: Response<String?>?) {
                    val responseBean = JSON.parseObject(s?.body(), ResponseBean::class.java)
                    // Three cases end in the same "no order data yet" message: result false, empty
                    // data, or data that parses to a null list.
                    if (responseBean.result) {
                        if (!StringUtils.isEmpty(responseBean.data)) {
                            val list = JSON.parseArray(responseBean.data, TodayOrderBean::class.java)
                            if (list != null) {
                                showOrderDialog(list)
                            } else {
                                showMessage("暂时没有订单数据")
                            }
                        } else {
                            showMessage("暂时没有订单数据")
                        }
                    } else {
                        showMessage("暂时没有订单数据")
                    }
                }
            })
    }

    private fun showOrderDialog(list: MutableList<TodayOrderBean>) {
        HintDialogs.showOrders(lifecycleActivity, list)
    }

    /**
     * Builds a separate new fragment. The ChargingPileBean is stored in its arguments under
     * "ChargingPile", which initView reads back.
     */
    fun newInstance(pile: ChargingPileBean?): PileListFragment {
        val fragment = PileListFragment()
        val bundle = Bundle()
        bundle.putSerializable("ChargingPile", pile)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Replaces the shared list reference and sets the empty view from it before handing the same
     * list to the adapter. Passing null or an empty list shows the empty view.
     */
    fun setPileList(pileList: MutableList<NewPilelistBean>?) {
        this.pileList = pileList
        if (pileList.isNullOrEmpty()) {
            getEmptyView()?.showEmpty()
        } else {
            hideEmpty()
        }
        pileAdapter.setNewData(this.pileList)
    }
}
