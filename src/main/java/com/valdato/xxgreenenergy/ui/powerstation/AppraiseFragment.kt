/*
 * Shows a paged list of appraisals in a pull-to-refresh RecyclerView, fetched from one of two
 * endpoints chosen by the "from" argument: the user's own appraisals, or those of the station
 * whose code comes from the passed ChargingPileBean. initView reads the arguments, requests page 1
 * and attaches an adapter over the shared appraises list. The refresh and load-more listeners
 * reset or advance pageNo and call loadAppraises again. Each callback edits appraises in place,
 * notifies the adapter and ends the SmartRefreshLayout's refresh or load-more state, showing the
 * empty view when there is nothing to list.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseLazyFragment
import base.lifecycleActivity
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.AppraiseBean
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.zhcxlibrary.utils.StringUtils

class AppraiseFragment : BaseLazyFragment() {

    /**
     * Selects the endpoint in loadAppraises; for any value other than "my_appraise" or
     * "station_appraise", including null, no request is sent.
     */
    private var from: String? = ""
    /**
     * Only its code is read, as the stationCode query parameter for station appraisals; if it is
     * null that parameter carries null.
     */
    private var chargingPile: ChargingPileBean? = null
    /**
     * This same list instance is handed to the adapter in initView, so callbacks must mutate it
     * with clear and addAll rather than reassign it, or the adapter would keep showing the old
     * list.
     */
    private var appraises: MutableList<AppraiseBean> = mutableListOf()
    private var adapter: AppraiseListAdapter? = null

    /**
     * One-based page counter: refresh sets it back to 1 and load-more increments it before
     * requesting, so it always names the page most recently asked for.
     */
    private var pageNo = 1

    /**
     * Page 1 replaces the list and later pages append to it, with a fixed page size of 15; for
     * example, after pages 1 and 2 hold 30 items, a load-more asks for page 3 and appends up to 15
     * more.
     */
    private fun loadAppraises(page: Int) {
        when (from) {
            "my_appraise" -> {
                OkGo.get<String>(" http://server.example/charging/operate/authc/new/app/evaluate/mine")
                    .tag(this)
                    .params("pageNo", page.toString())
                    .params("pageSize", "15")
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                            // The envelope's result flag decides between the success path and the
                            // failure path; a null body or unparsable JSON is not handled here.
                            if (bean.result) {
                                hideEmpty()
                                // A non-empty data string is parsed as a JSON array of
                                // AppraiseBean; an empty one means the page had no items.
                                if (!StringUtils.isEmpty(bean.data)) {
                                    val list = JSON.parseArray(bean.data, AppraiseBean::class.java)
                                    // On refresh the old items are cleared before adding, so
                                    // pulling down never duplicates entries.
                                    if (page == 1) {
                                        appraises.clear()
                                        appraises.addAll(list)
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                    } else {
                                        appraises.addAll(list)
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                    }
                                } else {
                                    // Empty data on page 1 means there are no appraisals at all,
                                    // so the list is emptied and the empty view shown.
                                    if (page == 1) {
                                        appraises.clear()
                                        getEmptyView()?.showEmpty()
                                        adapter!!.notifyDataSetChanged()
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                    } else {
                                        adapter!!.notifyDataSetChanged()
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                                    }
                                }
                                // Runs after both data branches so that newly added or appended
                                // rows appear.
                                adapter?.notifyDataSetChanged()
                            } else {
                                // A false result clears the list only on page 1; on later pages
                                // the items already loaded are kept and just the load-more state
                                // ends.
                                if (page == 1) {
                                    appraises.clear()
                                    getEmptyView()?.showEmpty()
                                    adapter?.notifyDataSetChanged()
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                } else {
                                    adapter?.notifyDataSetChanged()
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                }
                            }
                        }
                        // The empty view is shown on error for any page, and the indicator
                        // matching the page is finished so the layout does not stay spinning;
                        // pageNo is not changed here.
                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            getEmptyView()?.showEmpty()
                            if (page == 1) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            } else {
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            }
                        }
                    })
            }
            "station_appraise" -> {
                // station appraisals are requested without the user's authorization header
                OkGo.get<String>(" http://server.example/charging/operate/authc/new/app/evaluate/station")
                    .tag(this)
                    .params("stationCode", chargingPile?.code)
                    .params("pageNo", page.toString())
                    .params("pageSize", "15")
                    .removeHeader("Authorization")
                    .execute(object : StringCallback() {
                        // Handles the station response exactly like the "my_appraise" callback:
                        // replace on page 1, append otherwise, and end the matching refresh or
                        // load-more state.
                        override fun onSuccess(response: Response<String>?) {
                            val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                            if (bean.result) {
                                hideEmpty()
                                if (!StringUtils.isEmpty(bean.data)) {
                                    val list = JSON.parseArray(bean.data, AppraiseBean::class.java)
                                    if (page == 1) {
                                        appraises.clear()
                                        appraises.addAll(list)
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                    } else {
                                        appraises.addAll(list)
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                    }
                                } else {
                                    if (page == 1) {
                                        appraises.clear()
                                        getEmptyView()?.showEmpty()
                                        adapter?.notifyDataSetChanged()
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                    } else {
                                        adapter?.notifyDataSetChanged()
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                                    }
                                }
                                adapter?.notifyDataSetChanged()
                            } else {
                                if (page == 1) {
                                    appraises.clear()
                                    getEmptyView()?.showEmpty()
                                    adapter?.notifyDataSetChanged()
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                } else {
                                    adapter?.notifyDataSetChanged()
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                }
                            }
                        }
                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            getEmptyView()?.showEmpty()
                            if (page == 1) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            } else {
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Reads the keys written by newInstance; the as? cast leaves chargingPile null when the
     * argument is missing or is not a ChargingPileBean.
     */
    private fun initArguments() {
        from = arguments?.getString("from")
        chargingPile = arguments?.getSerializable("ChargingPile") as? ChargingPileBean
    }

    /**
     * Both listeners share pageNo with loadAppraises, which decides from the page number whether
     * to replace or append.
     */
    private fun initListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageNo = 1
            loadAppraises(pageNo)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            pageNo++
            loadAppraises(pageNo)
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Must run before the first loadAppraises, since the endpoint and station code are taken
        // from these arguments.
        initArguments()
        loadAppraises(pageNo)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(lifecycleActivity)
        // The adapter wraps appraises by reference, so the list edits made in the callbacks show
        // after notifyDataSetChanged.
        adapter = AppraiseListAdapter(R.layout.appraise_item, appraises)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        initListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.appraise_fragment
    }

    /**
     * Builds a fresh fragment whose arguments bundle carries the pile and the source under the
     * keys initArguments reads; the instance it is called on is left unchanged.
     */
    fun newInstance(chargingPile: ChargingPileBean?, from: String?): AppraiseFragment {
        val appraiseFragment = AppraiseFragment()
        val bundle = Bundle()
        bundle.putSerializable("ChargingPile", chargingPile)
        bundle.putString("from", from)
        appraiseFragment.arguments = bundle
        return appraiseFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
