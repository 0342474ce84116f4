/*
 * Lists the piles that can be booked for the time, duration and mode passed from OrderActivity,
 * loaded from queryPileAdvance. Tapping a row, or checking its box, posts a PushEventMessage with
 * id 996 carrying the pile's name, uuid and code, which OrderActivity's subscriber picks up, and
 * then closes the screen. After a load, checkData marks the pile whose code matches the one chosen
 * earlier (key_sel). An empty or failed response shows the inflated empty view.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.Data
import com.valdato.xxgreenenergy.entity.PileBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.pile_activity.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class PileActivity : BaseActivity() {
    private var adapter: PileAdapter? = null
    private var stationCode: String? = ""
    private var stationUuid: String? = ""
    /**
     * Code of the pile already chosen in OrderActivity; checkData compares each pile's code
     * against it.
     */
    private var endFlag: String? = "" //标识
    private var orderStartTime: String? = "" //预约开始时间
    private var outputModel: String? = "" //输出模式
    private var orderTime: String? = ""//预约时长
    /**
     * The adapter holds this same list, so changing it here and then calling notifyDataSetChanged
     * updates the rows.
     */
    private var piles: MutableList<PileBean> = ArrayList()
    private var selectedData: Data? = null
    private var emptyView: View? = null

    override fun getContentLayoutId(): Int {
        return R.layout.pile_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        stationUuid = intent.getStringExtra("key_uuid")
        stationCode = intent.getStringExtra("key_code")
        orderStartTime = intent.getStringExtra("key_start_time")
        outputModel = intent.getStringExtra("key_pattern")
        orderTime = intent.getStringExtra("key_durTime")
        endFlag = intent.getStringExtra("key_sel")
        initTitleBar()
        // The request completes asynchronously through a callback. Its adapter calls use ?. and
        // are skipped while the adapter is null.
        loadData()
        m_recyclerView.layoutManager = LinearLayoutManager(this)
        //设置适配器
        adapter = PileAdapter(
            R.layout.pile_item,
            piles
        )
        m_recyclerView.adapter = adapter
        // Only views registered with addOnClickListener in PileAdapter reach this listener:
        // llyt_root and cb_selected_alone.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as PileBean?
            when (view.id) {
                R.id.llyt_root -> {
                    bean?.let {
                        EventBus.getDefault()
                            .post(PushEventMessage(it.pileName, it.uuid, it.pileCode, 996))
                        it.setIsCheck(true)
                        finish()
                    }
                }
                // Only a box that becomes checked sends the pile and closes the screen; unchecking
                // just clears the item's flag.
                R.id.cb_selected_alone -> {
                    bean?.let { item ->
                        if (view is CheckBox) {
                            val checkBox = view as CheckBox
                            if (checkBox.isChecked) {
                                selectedData = Data()
                                EventBus.getDefault().post(
                                    PushEventMessage(
                                        item.pileName,
                                        item.uuid,
                                        item.pileCode,
                                        996
                                    )
                                )
                                finish()
                            }
                            item.setIsCheck(checkBox.isChecked)

                        }
                    }
                }
                else -> {
                }
            }
        }
        // Inflated against the list's parent without attaching it, so it gets fitting layout
        // params; it is attached later through setEmptyView.
        emptyView = layoutInflater.inflate(
            R.layout.empty_view,
            m_recyclerView.getParent() as ViewGroup,
            false
        )
    }

    /**
     * Flags every pile whose code equals endFlag and clears the rest; TextUtils.equals treats two
     * nulls as equal.
     */
    private fun checkData() {
        for (bean in piles) {
            bean.setIsCheck(TextUtils.equals(bean.pileCode, endFlag))
        }
        adapter?.notifyDataSetChanged()
    }

    private fun initTitleBar() {
        m_title.text = "可预约充电桩"
        m_backLayout.setOnClickListener { finish() }
    }

    override fun getNaviteColor(): Int {
        return 0
    }


    private fun loadData() {
        OkGo.get<String>("https://apis.service.example/charging/operate/advance/pile/queryPileAdvance")
            .tag(this)
            .params("uuid", stationUuid)
            .params("stationCode", stationCode)
            .params("orderStartTime", orderStartTime)
            .params("outputModel", outputModel)
            .params("orderTime", orderTime)
            .execute(object : StringDialogCallback(this) {
                override fun onSuccess(response: Response<String>?) {
                    val baseModel =
                        JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (baseModel.result) {
                        // data holds a JSON array string of piles; an empty string shows the empty
                        // view instead.
                        if (!StringUtils.isEmpty(baseModel.data)) {
                            val newData = JSON.parseArray(baseModel.data, PileBean::class.java)
                            // Clearing first keeps a repeated load from adding the same piles
                            // twice.
                            if (piles.isNotEmpty()) {
                                piles.clear()
                            }
                            piles.addAll(newData)
                            checkData()
                            adapter?.notifyDataSetChanged()
                        } else {
                            adapter?.setEmptyView(emptyView)
                            adapter?.notifyDataSetChanged()
                        }
                    } else {
                        // On a failed result, shows both the empty view and the server's
                        // resultDesc.
                        adapter?.setEmptyView(emptyView)
                        showMessage(baseModel.resultDesc)
                    }
                }
            })
    }

}
