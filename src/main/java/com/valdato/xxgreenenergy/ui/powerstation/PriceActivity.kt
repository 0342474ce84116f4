/*
 * Builds and shows a price-detail list by merging two kinds of time-banded rates into one row per
 * band. initView reads the source page, the rate lists and an optional electricity-loss rate from
 * the intent, attaches a PowerStationRangeAdapter backed by priceList, and then calls
 * movePriceList. movePriceList converts the list that matches the source page into OrderPriceBean
 * entries and splits them by rateItem. It then matches each band of the driving kind against the
 * bands of the other kind that contain it, writes the results into priceList and refreshes the
 * adapter, the empty view and the loss formula.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ChargemanageScheme
import com.valdato.xxgreenenergy.entity.OrderInfoDetails
import com.valdato.xxgreenenergy.entity.OrderPriceBean
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.price_activity.*
import app.util.TextFormatUtil as FormatUtils
import java.util.Locale

/**
 * @类名: PriceActivity
 * @描述: 电站详情电价图
 */
class PriceActivity : BaseActivity() {
    /**
     * Holds the converted raw entries of both kinds and is cleared at the start of every build.
     */
    private var rateList: MutableList<OrderPriceBean> = mutableListOf()
    private var schemeList: MutableList<ChargemanageScheme> = mutableListOf()                //策略列表
    private var costInfoList: MutableList<OrderInfoDetails.OrderCostInfoListBean> = mutableListOf()//订单价格
    /**
     * This same list instance is handed to the adapter in initView and to setNewData, so it is
     * cleared and refilled in place.
     */
    private var priceList: MutableList<OrderPriceBean> = mutableListOf()
    private var rangeAdapter: PowerStationRangeAdapter? = null
    private var lossElectricity: String? = null
    /**
     * Set to true when list1List holds the rateItem "2" (electricity) bands; it decides which
     * side's rate fills electricMoney and which fills serviceMoney.
     */
    private var electricFirst: Boolean = true   //电费是否在前
    /**
     * Only "orderdetail" and "stationdetail" select a source list; with any other value rateList
     * stays empty and the empty view is shown.
     */
    private var fromPage: String? = null
    override fun getNaviteColor(): Int = 0

    override fun isActionBar(): Boolean = true

    override fun getContentLayoutId(): Int {
        return R.layout.price_activity
    }

    override fun initView(savedInstanceState: Bundle?) {

        fromPage = intent.getStringExtra("from")
        // Both list extras are optional; when one is absent, its field keeps its empty initial
        // list.
        if (intent.getSerializableExtra("key_list") != null) {
            schemeList = intent.getSerializableExtra("key_list") as MutableList<ChargemanageScheme>
        }
        if (intent.getSerializableExtra("key_list_company") != null) {
            costInfoList = intent.getSerializableExtra("key_list_company") as MutableList<OrderInfoDetails.OrderCostInfoListBean>
        }
        lossElectricity = intent.getStringExtra("losselectricity")
        setCenterTitle("价格详情")
        // The adapter must exist before movePriceList runs, because results reach the screen only
        // through rangeAdapter.
        rvMinewall.let {
            it.layoutManager = LinearLayoutManager(this)
            rangeAdapter = PowerStationRangeAdapter(R.layout.powerstationdetail_cost_item, priceList)
            it.adapter = rangeAdapter
        }
        movePriceList()

    }
    private fun movePriceList() {
        rateList.clear()
        when {
            // For order details, costInfoType serves as the rate kind, discountPrice as the rate,
            // and the scheme dates as the band bounds.
            fromPage == "orderdetail" -> if (costInfoList.isNotEmpty()) {
                for (item in costInfoList) {
                    val orderPriceBean = OrderPriceBean()
                    orderPriceBean.rateItem = item.costInfoType
                    orderPriceBean.rateValue = item.discountPrice
                    orderPriceBean.rateStartInterval = item.schemeStartDate
                    orderPriceBean.rateEndInterval = item.schemeEndDate
                    rateList.add(orderPriceBean)
                }
            }
            fromPage == "stationdetail" -> if (schemeList.isNotEmpty()) {
                for (item in schemeList) {
                    val orderPriceBean = OrderPriceBean()
                    orderPriceBean.rateItem = item.rateItem
                    orderPriceBean.rateValue = item.rateValue
                    orderPriceBean.rateStartInterval = item.rateStartInterval
                    orderPriceBean.rateEndInterval = item.rateEndInterval
                    rateList.add(orderPriceBean)
                }
            }
        }

        // Entries whose rateItem is neither "1" nor "2" are dropped here and never appear as rows.
        var list1 = rateList.filter {
            it.rateItem == "1"
        }
        var list2 = rateList.filter {
            it.rateItem == "2"
        }
        var list1List = mutableListOf<OrderPriceBean>()
        var list2List = mutableListOf<OrderPriceBean>()
        if (list1.isNotEmpty()) {

            // The rows are driven by list2 when list1's first entry covers 00:00-23:59 (and list2
            // has entries) or list2 has more entries, and by list1 otherwise. In every branch
            // rateItem "2" becomes electricity and "1" the service fee.
            if (list2.isNotEmpty() && TextUtils.equals(
                            "00:00",
                            list1.first().rateStartInterval
                    ) && TextUtils.equals(
                            "23:59",
                            list1.first().rateEndInterval
                    )) {
                //电费
                electricFirst = true
                list1List.addAll(list2)
                list2List.addAll(list1)

            } else if (list2.size > list1.size) {
                //电费
                electricFirst = true
                list1List.addAll(list2)
                //服务费
                list2List.addAll(list1)
            } else {
                //服务费
                electricFirst = false
                list1List.addAll(list1)
                //电费
                list2List.addAll(list2)
            }
        } else {
            //电费
            electricFirst = true
            // With no rateItem "1" entries, list2List is empty, so every electricity band takes
            // the unmatched path below and gets a service fee of 0.
            list1List.addAll(list2)
            //服务费
            list2List.addAll(list1)
        }


        // Rows are rebuilt from scratch, so a repeated call does not duplicate them.
        priceList.clear()
        if (list1List.isNotEmpty()) {
            for (i in list1List.indices) {
                var isJoin = false
                if (list2List.isNotEmpty()) {
                    for (j in list2List.indices) {
                        if (list2List[j] != null) {
                            // Band bounds are converted with DateUtils.getHMtoLong and compared as
                            // numbers.
                            val start1 = DateUtils.getHMtoLong(list1List[i].rateStartInterval)    //电费开始时间
                            val end1 = DateUtils.getHMtoLong(list1List[i].rateEndInterval)        //电费结束时间
                            val start2 = DateUtils.getHMtoLong(list2List[j].rateStartInterval)    //服务费开始时间
                            val end2 = DateUtils.getHMtoLong(list2List[j].rateEndInterval)        //服务费结束时间
                            // A driving band matches only if it lies wholly inside the other band.
                            // For example, 08:00-12:00 matches a service band of 00:00-23:59 but
                            // not one of 00:00-10:00. A band contained in several other bands
                            // yields one row per match.
                            if (start1 >= start2 && end1 <= end2) {
                                isJoin = true
                                val orderPriceBean = OrderPriceBean()

                                if (electricFirst) {
                                    orderPriceBean.electricMoney = list1List[i].rateValue
                                    orderPriceBean.serviceMoney = list2List[j].rateValue
                                } else {
                                    orderPriceBean.electricMoney = list2List[j].rateValue
                                    orderPriceBean.serviceMoney = list1List[i].rateValue
                                }

                                // The two rates are added as floats and formatted with six
                                // decimals under Locale.US, so "." is always the separator; for
                                // example, 0.5 plus 0.25 gives "0.750000".
                                orderPriceBean.total = String.format(Locale.US, "%.6f", list1List[i].rateValue.toFloat() + list2List[j].rateValue.toFloat())

                                // The row label always uses the driving band's range, even when
                                // the matched band is wider.
                                orderPriceBean.time = "${list1List[i].rateStartInterval}-${list1List[i].rateEndInterval}"
                                priceList.add(orderPriceBean)
                            }

                        }
                    }
                }
                //没有匹配上的区间，另一项费用记为0
                if (!isJoin) {
                    val orderPriceBean = OrderPriceBean()
                    if (electricFirst) {
                        orderPriceBean.serviceMoney = "0"
                        orderPriceBean.electricMoney = list1List[i].rateValue
                        orderPriceBean.total = String.format(Locale.US, "%.6f", list1List[i].rateValue.toFloat())
                        orderPriceBean.time = "${list1List[i].rateStartInterval}-${list1List[i].rateEndInterval}"
                    } else {
                        orderPriceBean.electricMoney = "0"
                        orderPriceBean.serviceMoney = list1List[i].rateValue
                        orderPriceBean.total = String.format(Locale.US, "%.6f", list1List[i].rateValue.toFloat())
                        orderPriceBean.time = "${list1List[i].rateStartInterval}-${list1List[i].rateEndInterval}"
                    }

                    priceList.add(orderPriceBean)
                }
            }
        }

        rangeAdapter?.setNewData(priceList)
        rangeAdapter?.notifyDataSetChanged()
        // The empty placeholder appears whenever no rows were built, including when the source
        // list was empty or the source page was not recognised.
        if (priceList.isEmpty()) {
            getEmptyView()?.showEmpty(R.mipmap.empty_nodata, "暂无数据")
        } else {
            hideEmpty()
        }

        // The loss formula is shown only for order details that carry a non-empty loss rate; the
        // rate passes through FormatUtils.formatDoubleSecond and is displayed as a percentage of
        // the electricity fee.
        if (!StringUtils.isEmpty(lossElectricity) && TextUtils.equals(fromPage, "orderdetail")) {
            llyt_formula.visible()
            tvFormula.text = "电损费=电费x${FormatUtils.formatDoubleSecond(lossElectricity)}%"
        } else {
            llyt_formula.gone()
        }
    }
}
