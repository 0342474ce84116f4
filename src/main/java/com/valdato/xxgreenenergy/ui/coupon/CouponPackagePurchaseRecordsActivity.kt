/*
 * Shows the user's coupon-package purchase records as a paged list, filtered by a payment-status
 * tab. Tab clicks, pull-to-refresh and each onResume reset pageNo to 1 before calling loadData, so
 * the response replaces the adapter's data. Load-more keeps the current pageNo, so its response is
 * appended. pageNo, payStatus and requestSeq are state shared by these callbacks, and requestSeq
 * lets only the newest request change the list. Tapping a record opens its order detail screen
 * using the record's uuid.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ResourceIds
import app.util.EmptyViews
import utils.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.CouponPackageRecordBean
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.indicator.LinePagerrGradientIndicator
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CouponPackagePurchaseRecordsActivity : BaseActivity() {

    override fun getContentLayoutId() = R.layout.activity_coupon_package_purchase_records

    override fun getNaviteColor(): Int {
        return 0
    }

    /**
     * Created on first use with an empty list. initView binds it to the RecyclerView, and loadData
     * fills it through setNewData or addData.
     */
    private val adapter by lazy { CouponPackagePurchaseRecordAdapter(R.layout.item_coupon_package_purchase_record, ArrayList()) }
    /**
     * Built in initView, so it is null before then. loadData shows it for each request and
     * onFinish cancels it.
     */
    private var loadingDialog: LoadingDialog? = null
    private fun initIndicator() {
        val title = mutableListOf("全部", "待支付", "支付成功", "支付失败", "已取消")
        // The helper tracks the indicator's selected position, and only onTabClick moves it,
        // through handlePageSelected.
        val indicatorHelper = FragmentContainerHelper(findViewById<MagicIndicator>(ResourceIds.magicIndicator))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false //自动适应indicator间距
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount() = title.size

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerrGradientIndicator = LinePagerrGradientIndicator(context)
                linePagerrGradientIndicator.mode = 2
                // The bar is 4dp high and a fixed 34dp wide, with a 2dp corner radius, all
                // converted to pixels through DensityUtils.
                linePagerrGradientIndicator.lineHeight = DensityUtils.dp2px(4f).toFloat()
                linePagerrGradientIndicator.roundRadius = DensityUtils.dp2px(2f).toFloat()
                linePagerrGradientIndicator.lineWidth = DensityUtils.dp2px(34f).toFloat()
                linePagerrGradientIndicator.startInterpolator = AccelerateInterpolator()
                linePagerrGradientIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                return linePagerrGradientIndicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.normalColor = Color.parseColor("#666666")
                view.selectedColor = Color.parseColor("#1086FD")
                view.textSize = 16f
                view.text = title[index]
                // Each title's listener captures its own index, so the tab position also picks the
                // status filter.
                view.setOnClickListener { onTabClick(index, indicatorHelper, it) }
                return view
            }

            // Tab index 0 means "all" (payStatus -1); other tabs map to payStatus index - 1
            private fun onTabClick(index: Int, indicatorHelper: FragmentContainerHelper, it: View) {
                // Tapping the tab that is already selected does nothing, so no duplicate request
                // is sent and the loaded pages stay. For example, tab 0 while payStatus is -1
                // returns here.
                if (payStatus == index - 1) {
                    return
                }
                // Switching filters starts again at page 1, so the response replaces the old
                // filter's rows. For example, tapping tab 3 sets payStatus 2 and requests pageNo 1
                // with payStatus=2.
                pageNo = 1
                payStatus = index - 1
                loadData()
                // The indicator line moves to the tapped tab only after the new request has been
                // started.
                indicatorHelper.handlePageSelected(index)
            }
        }
        findViewById<MagicIndicator>(ResourceIds.magicIndicator).navigator = commonNavigator
    }

    private fun initTitleBar() {
        findViewById<MediumBoldTextView>(ResourceIds.titleText).setText("购买记录")
        findViewById<ImageView>(ResourceIds.backButton).setOnClickListener(::onBackClick)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(this, "")
        initTitleBar()
        initIndicator()
        findViewById<RecyclerView>(ResourceIds.recordList).run {
            layoutManager = LinearLayoutManager(this@CouponPackagePurchaseRecordsActivity)
            adapter = this@CouponPackagePurchaseRecordsActivity.adapter
            this@CouponPackagePurchaseRecordsActivity.adapter.bindToRecyclerView(this)
            this@CouponPackagePurchaseRecordsActivity.adapter.emptyView = EmptyViews.instance.getNoDataView(this@CouponPackagePurchaseRecordsActivity)
            this@CouponPackagePurchaseRecordsActivity.adapter.setOnItemClickListener(::onItemClick)
        }
        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).run {
            setOnRefreshListener(::onRefresh)
            setOnLoadMoreListener(::onLoadMore)
        }
    }

    /**
     * position indexes this activity's adapter data. The record's uuid is passed under the "uuid"
     * extra.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        startActivity(
            Intent(this, CouponPackageOrderDetailActivity::class.java).putExtra(
                "uuid",
                this.adapter.data[position].uuid
            )
        )
    }

    /**
     * Reloads page 1 each time the activity resumes and keeps the current payStatus filter.
     */
    override fun onResume() {
        super.onResume()
        pageNo = 1
        loadData()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        loadData()
    }

    /**
     * Load-more leaves pageNo unchanged because it already points to the page after the last
     * non-empty one, so that page is requested and appended.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    /**
     * The next page to request, counted from 1. It advances only after a non-empty page arrives.
     */
    private var pageNo = 1
    /**
     * -1 means no filter, and the payStatus parameter is then left out. Tabs 1 to 4 give values 0
     * to 3.
     */
    private var payStatus = -1
    /**
     * A counter raised once per request. A callback whose captured seq no longer matches it is
     * ignored.
     */
    private var requestSeq = 0
    internal fun loadData() {
        loadingDialog?.show()
        // Example: a tab switch sends request 5 while request 4 is still in flight. When request 4
        // succeeds late, it sees seq 4 != requestSeq 5 and leaves the list untouched.
        val seq = ++requestSeq
        val request = OkGo.get<BaseResponse<List<CouponPackageRecordBean>>>("http://apis.service.example/charging/operate/authc/app/coupon/store/record/list")
            .tag(this)
            .params("pageNo", pageNo.toString())
            .params("pageSize", "15")
        if(payStatus!=-1){
            request.params("payStatus", payStatus.toString())
        }
        request.execute(object :
            BaseResponseCallback<BaseResponse<List<CouponPackageRecordBean>>>() {
            override fun onSuccess(response: Response<BaseResponse<List<CouponPackageRecordBean>>>) {
                super.onSuccess(response)
                // A stale response or a result of false changes nothing, but onFinish still runs.
                if (seq == requestSeq && response.body().result) {
                    // A null data field is treated as an empty page.
                    val data = response.body().data ?: ArrayList()
                    // pageNo is 1 after a reset, so the list is replaced. After two non-empty
                    // pages, pageNo is 3 and the third page is appended.
                    if (pageNo == 1) adapter.setNewData(data) else adapter.addData(data)
                    // An empty page leaves pageNo unchanged, so the next load-more asks for the
                    // same page again.
                    if (data.isNotEmpty()) {
                        pageNo++
                    }
                }
            }

            // Runs after both success and error, so the loading dialog and both refresh-layout
            // animations end, even for ignored stale responses.
            override fun onFinish() {
                super.onFinish()
                loadingDialog?.cancel()
                findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)?.finishLoadMore()
            }
        })
    }
}
