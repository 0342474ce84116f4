/*
 * Shows a list of help entries fetched from a server, where each entry can be expanded and
 * collapsed. initView sets up the title bar, starts the request, attaches HelpAdapter to the
 * RecyclerView over the shared helpList, and inflates the empty view. The request callback later
 * refills helpList in place and notifies the adapter, or it shows the empty view or a message. A
 * click on an item's title row goes to onItemChildClick, which flips that row between shown and
 * hidden content.
 */
package com.valdato.xxgreenenergy.ui.setting

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ResourceIds
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.HelpBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.StringUtils

class HelpActivity : BaseActivity() {
    /**
     * Inflated in initView and handed to the adapter whenever there is nothing to list.
     */
    private var emptyView: View? = null
    /**
     * The adapter is built over this same list object, so it is cleared and refilled in place
     * rather than replaced, and changes show only after notifyDataSetChanged.
     */
    private val helpList: MutableList<HelpBean> = ArrayList()
    private lateinit var mHelpAdapter: HelpAdapter

    private fun loadHelpList() {
        // A GET request with messageType "7", tagged with this activity.
        OkGo.get<String?>(
            "http://api.service.example/charging/yw/appManege/queryAppManageList"
        )
            .tag(this)
            .params("messageType", "7")
            .execute(object : StringDialogCallback(this) {
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    // Entries that are already loaded stay on screen and only a message is shown;
                    // with none loaded, the empty view is shown instead.
                    if (helpList.isNotEmpty()) {
                        showMessage("网络异常，请检查")
                    } else {
                        mHelpAdapter.setEmptyView(emptyView)
                    }
                }

                override fun onSuccess(response: Response<String?>?) {
                    // The body is parsed into a ResponseBean whose data field carries the entries
                    // as a JSON array string, which is parsed again below.
                    val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (responseBean.result) {
                        if (!StringUtils.isEmpty(responseBean.data)) {
                            val mHelpList = JSON.parseArray(
                                responseBean.data, HelpBean::class.java
                            )
                            // An empty array clears old entries and shows the empty view; a
                            // non-empty one replaces the whole list content.
                            if (mHelpList.size == 0) {
                                helpList.clear()
                                mHelpAdapter.setEmptyView(emptyView)
                                mHelpAdapter.notifyDataSetChanged()
                            } else {
                                helpList.clear()
                                helpList.addAll(mHelpList)
                                mHelpAdapter.notifyDataSetChanged()
                            }
                        } else {
                            // Empty data is handled like a failure and shows resultDesc even
                            // though result was true.
                            showMessage(responseBean.resultDesc)
                        }
                    } else {
                        showMessage(responseBean.resultDesc)
                    }
                }
            })
    }

    private fun initTitleBar() {
        findViewById<MediumBoldTextView>(ResourceIds.tvTitle).text = "使用帮助"
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { view ->
            onBackClick(
                view
            )
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    // Toggles the content of a help item when its title is clicked
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The views are looked up by adapter position, so the toggle acts on the clicked row; this
        // lookup depends on the bindToRecyclerView call in initView.
        val tv_content = adapter.getViewByPosition(position, R.id.tv_content) as TextView
        val iv_sel = adapter.getViewByPosition(position, R.id.iv_sel) as ImageView
        val line = adapter.getViewByPosition(position, R.id.line) as View

        // HelpAdapter registers child clicks only for llyt_title, so this is the only id handled.
        if (view.id == R.id.llyt_title) {
            // Expanded state lives only in the views' visibility: the divider shows while the
            // content is hidden with icon_close, and it hides while the content shows with
            // icon_open.
            if (tv_content.visibility == View.VISIBLE) {
                line.visibility = View.VISIBLE
                tv_content.visibility = View.GONE
                iv_sel.setImageResource(R.mipmap.icon_close)
            } else {
                line.visibility = View.GONE
                tv_content.visibility = View.VISIBLE
                iv_sel.setImageResource(R.mipmap.icon_open)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        // The request starts before the adapter and empty view exist, and its callbacks read
        // mHelpAdapter and emptyView, so those callbacks must not run until initView completes.
        loadHelpList()
        findViewById<RecyclerView>(ResourceIds.rvHelp).layoutManager =
            LinearLayoutManager(this)
        mHelpAdapter = HelpAdapter(R.layout.help_item, helpList)
        findViewById<RecyclerView>(ResourceIds.rvHelp).adapter = mHelpAdapter
        // Binding gives the adapter a reference to the RecyclerView, which getViewByPosition in
        // onItemChildClick needs in order to find row views.
        mHelpAdapter.bindToRecyclerView(findViewById(ResourceIds.rvHelp))
        mHelpAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { quickAdapter, view, position ->
                onItemChildClick(quickAdapter, view, position)
            }
        // The view is inflated against rvHelp's parent without being attached, so its layout
        // params come from that parent.
        emptyView = layoutInflater.inflate(
            R.layout.empty_view,
            findViewById<RecyclerView>(ResourceIds.rvHelp).parent as ViewGroup,
            false
        )
    }

    override fun getContentLayoutId(): Int {
        return R.layout.help_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }
}
