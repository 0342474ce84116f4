/*
 * Shows the user's withdrawal records in a list and opens a detail screen for a tapped record.
 * initView connects the RecyclerView to a WithdrawalRecordAdapter backed by the records list,
 * prepares an empty view, turns off both refresh gestures and calls loadRecords once. loadRecords
 * fetches the list. Depending on pageCursor and the response, it then replaces or appends to
 * records, attaches the empty view when nothing is shown, and ends the refresh layout's refresh or
 * load-more state.
 */
package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.WithdrawalRecord
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.withdrawalrecord_activity.*

/**
 *  提现记录——查询提现记录
 */

class WithdrawalRecordActivity : BaseActivity() {
    /**设置状态栏颜色*/
    override fun getNaviteColor(): Int {
        return 0
    }
    // An empty cursor marks a first-page load, where a response replaces records; any other value
    // makes responses append and end load-more instead.
    private var pageCursor:String = ""
    // The adapter holds this same list instance, so it is changed in place and followed by
    // notifyDataSetChanged rather than reassigned.
    private var records: MutableList<WithdrawalRecord> = mutableListOf()
    private lateinit var recordAdapter:WithdrawalRecordAdapter
    // Inflated once and attached only when a load leaves records empty.
    private var emptyView15: View ? = null
    /**页面布局*/
    override fun getContentLayoutId(): Int {
        return R.layout.withdrawalrecord_activity
    }

    /**初始化*/
    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "提现记录"
        ivBack.setOnClickListener(this::onBackClicked)
        lvWithdrawal.layoutManager = LinearLayoutManager(this)
        recordAdapter = WithdrawalRecordAdapter(R.layout.withdrawalrecord_item,records)
        lvWithdrawal.adapter = recordAdapter
        recordAdapter.setOnItemChildClickListener { adapter, view, position ->
            onRecordClicked(adapter,view,position)
        }
        // Passing the list's parent with attachToRoot false gives the view layout params without
        // adding it to the hierarchy.
        emptyView15 = layoutInflater.inflate(R.layout.empty_view, lvWithdrawal.parent as ViewGroup, false)
        refreshTop.setEnableRefresh(false)
        refreshTop.setEnableLoadMore(false)
        loadRecords()
    }

    /**
     * 提现记录
     */
    private fun loadRecords(){
        // The request is tagged with this activity so OkGo can cancel it by that tag.
        OkGo.get<String>("https://apis.charging-service.example/charging/finance/withdraw/order/list")
                .tag(this@WithdrawalRecordActivity)
                .execute(object : StringDialogCallback(this@WithdrawalRecordActivity) {
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // A network error leaves records untouched; on a first-page load the empty
                        // view appears only if the list has nothing in it.
                        if (pageCursor != "") {
                            refreshTop.finishLoadMore()
                        } else {
                            refreshTop.finishRefresh()
                            if (records.isEmpty()) {
                                recordAdapter.setEmptyView(emptyView15)
                            }
                        }
                    }

                    override fun onSuccess(response: Response<String>?) {
                        val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        bean?.let {
                            if (it.result) {
                                // An empty data string is treated as no records and is not parsed.
                                if (!StringUtils.isEmpty(it.data)) {
                                    val list = JSON.parseArray(it.data, WithdrawalRecord::class.java)
                                    // For a first-page load, a response of three records leaves
                                    // exactly three rows, and an empty array shows the empty view.
                                    if (pageCursor == "") {
                                        records.clear()
                                        records.addAll(list)
                                        if (records.isEmpty()) {
                                            recordAdapter.setEmptyView(emptyView15)
                                        }
                                        refreshTop.finishRefresh()
                                    } else {
                                        records.addAll(list)
                                        refreshTop.finishLoadMore()
                                    }
                                } else {
                                    // With a non-empty cursor, empty data means the end of the
                                    // list, so load-more is closed with no-more-data.
                                    if (pageCursor != "") {
                                        refreshTop.finishLoadMoreWithNoMoreData()
                                    } else {
                                        if (records.isEmpty()) {
                                            recordAdapter.setEmptyView(emptyView15)
                                        }
                                        refreshTop.finishRefresh()
                                    }

                                }
                                recordAdapter.notifyDataSetChanged()
                            } else {
                                // A response with result false keeps the existing records and only
                                // ends the current refresh or load-more state.
                                if (pageCursor != "") {
                                    refreshTop.finishLoadMore()
                                } else {
                                    if (records.isEmpty()) {
                                        recordAdapter.setEmptyView(emptyView15)
                                    }
                                    refreshTop.finishRefresh()
                                }
                                recordAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                })
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /*跳转到记录详情*/
    private fun onRecordClicked(adapter:BaseQuickAdapter<*,*>,view:View,position: Int) {
        // The cast relies on the adapter holding WithdrawalRecord items, and putExtra accepts the
        // whole record only as a Serializable or Parcelable under the "bean" key.
        val record = adapter.getItem(position) as WithdrawalRecord
        val intent = Intent(this@WithdrawalRecordActivity, WithdrawalRecordDetailActivity::class.java)
        intent.putExtra("bean", record)
        startActivity(intent)
    }


}
