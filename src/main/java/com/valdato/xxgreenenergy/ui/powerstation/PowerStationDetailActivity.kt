/*
 * Shows one charging station's detail screen, starting from the ChargingPileBean passed in the
 * intent under "ChargingPile". It issues three HTTP requests through OkGo: station detail, gun
 * counts and a paged list of evaluations, and the detail response fills the header, photos,
 * opening hours, price table, facility icons and the two pile-list fragments. Price rows are built
 * by pairing the two rate kinds of each tier into time slots, with maximum, minimum and current
 * marks and a collapsed three-row window. EventBus messages reload the detail with filter values,
 * or supply the dictionary needed to draw facility icons. Pull-to-refresh and load-more drive the
 * same requests again.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.DensityUtils
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.NaviLatLng
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.previewlibrary.GPreviewBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sevenheaven.segmentcontrol.SegmentControl
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.AppraiseBean
import com.valdato.xxgreenenergy.entity.ChargemanageScheme
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.FiltrateEventMessage
import com.valdato.xxgreenenergy.entity.ImageInfo
import com.valdato.xxgreenenergy.entity.MsgType
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.entity.OrderPriceBean
import com.valdato.xxgreenenergy.entity.PowerStation
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.StatinGunList
import com.valdato.xxgreenenergy.manager.DicDataManager
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.ui.login.LoginStateManager
import com.valdato.xxgreenenergy.ui.navi.RouteNaviActivity
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.getScreenHeight
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.xxgreenenergy.widget.ratingbar.CBRatingBar
import com.valdato.zhcxlibrary.indicator.LinePagerrGradientIndicator
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import java.io.Serializable
import java.util.ArrayList
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import app.util.EmptyViews
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import java.util.Locale

/**
 * 电站详情
 */
class PowerStationDetailActivity : BaseActivity(), LoginStateManager.LoginChangeListener {

    /**
     * Filled only from the detail response, so the pre-order button passes null extras until that
     * response has arrived.
     */
    private var station: PowerStation.StationBean? = null
    /**
     * Taken from the intent's pile uuid. It is the path segment of the detail request and the
     * "uuid" parameter of the count request; when null, the count request is skipped.
     */
    private var stationUuid: String? = null
    /**
     * Replaced by the list carried by the "0x984" event; bindServiceIcons does nothing while this
     * is empty.
     */
    private var msgTypeList: MutableList<MsgType> = ArrayList()           //用来提取常量值的数据
    /**
     * Both are created in initPileTabs. High receives the piles whose power is "1" (tab 0, 快充) and
     * Low receives power "2" (tab 1, 慢充).
     */
    private lateinit var mPileListFragmentLow: PileListFragment
    private lateinit var mPileListFragmentHigh: PileListFragment
    /**
     * The index order must match the tab titles: index 0 is High and index 1 is Low.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * shownTabIndex is the fragment currently visible, and selectedTabIndex is the last tab
     * tapped; switchPileTab only runs a transaction when the two differ.
     */
    private var shownTabIndex = 0
    private var selectedTabIndex = 0
    /**
     * Both lists are cleared and refilled on every bindPriceData call; PriceActivity receives
     * whichever one priceSegmentIndex selects.
     */
    private val normalPriceList: ArrayList<ChargemanageScheme> = ArrayList()
    private val vipPriceList: ArrayList<ChargemanageScheme> = ArrayList()
    /**
     * Backing list owned by appraiseAdapter; loadAppraiseList mutates it in place and then
     * notifies the adapter.
     */
    private val appraiseList: ArrayList<AppraiseBean> = ArrayList()
    private var appraiseAdapter: AppraiseListAdapter? = null
    /**
     * The next page to request. Page 1 replaces the list, any later page appends to it.
     */
    private var appraisePageNo = 1
    private var chargingPile: ChargingPileBean? = null
    /**
     * Overwritten inside every buildPriceItems call and read only within that same call; it
     * records whether the rateItem "2" list was chosen as the per-slot list.
     */
    private var priceReversed = true

    private var spUtils4: SPUtils? = null
    /**
     * 0 selects the normal price tier and 1 the VIP tier; only the segment control listener
     * changes it.
     */
    private var priceSegmentIndex = 0
    private val pileServiceList: ArrayList<MsgType> = ArrayList()
    private var pileServiceAdapter: PileServiceAdapter? = null
    /**
     * Cached facility codes from the last detail response, so that a later "0x984" event can bind
     * the icons.
     */
    private var stationFacilitys: String? = null

    //定位成功后，从当前位置导航到电站
    private val locationListener = AMapLocationListener { location ->
        if (location != null && location.errorCode == 0) {
            // Only a location with errorCode 0 reaches this point, and the route runs from that
            // fix to the coordinates of the intent's pile.
            val latLng = LatLng(location.latitude, location.longitude)
            chargingPile?.let {
                val start = NaviLatLng(latLng.latitude, latLng.longitude)
                val end = NaviLatLng(it.latitude, it.longitude)
                val intent = Intent(this, RouteNaviActivity::class.java)
                // Unlike the cvGoHere button, this passes an explicit start point as well as the
                // end point.
                intent.putExtra("gps", true)
                intent.putExtra("start", start)
                intent.putExtra("end", end)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
        }
    }


    override fun getContentLayoutId(): Int {
        return R.layout.powerstationdetail_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    /**
     * The order of steps matters: bindChargingPile must come first, because chargingPile and
     * stationUuid feed every request and the fragments. The detail callback uses the fragments
     * that initPilePop creates further down; this works because the response is delivered after
     * initView returns.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // These two registrations are undone in onDestroy.
        EventBus.getDefault().register(this)
        LoginStateManager.getInstance().addLoginChangeListener(this)

        DicDataManager.instance.requestAllDictData(this)

        //取出传递过来的充电桩数据
        bindChargingPile()

        //加载站点详情
        loadStationDetail(stationUuid, "", "")

        //初始化标题栏
        initTitleBar()
        // Created after the detail request has been sent; updateAppraiseVisibility reads it
        // through ?. when the response arrives.
        spUtils4 = SPUtils(this)
        //设施服务
        initServiceList()

        //初始化电站评价信息
        initAppraiseList()

        //初始化电桩列表弹窗
        initPilePop()

        //初始化点击事件
        initListeners()
    }

    /**
     * Pairs with the EventBus and login-listener registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LoginStateManager.getInstance().removeLoginChangeListener(this)
    }

    //取出传递过来的充电桩数据
    private fun bindChargingPile() {
        // as? yields null when the extra is missing or has another type; stationUuid then stays
        // null and the count request below is skipped.
        chargingPile = intent.getSerializableExtra("ChargingPile") as? ChargingPileBean
        stationUuid = chargingPile?.uuid

        //桩状态数量请求
        stationUuid?.let { loadGunCount(it) }
        // For example, evaluateAvg 4.5 shows "4.5分" and sets the star progress to 4.5.
        findViewById<TextView>(R.id.tvRating).text = "${chargingPile?.evaluateAvg}分"
        findViewById<CBRatingBar>(R.id.rbRating).setStarProgress(chargingPile?.evaluateAvg!!.toFloat())
        // The normal/VIP segment control is hidden unless isVip is exactly true, so a null value
        // counts as not VIP.
        findViewById<SegmentControl>(R.id.sgcPriceType).gone(chargingPile?.isVip != true)
    }

    @SuppressLint("CheckResult")
    private fun initListeners() {
        // Only the destination is passed here; compare locationListener, which also supplies a
        // start point.
        findViewById<CardView>(R.id.cvGoHere).clickRepeatN {
            chargingPile?.let {
                val end = NaviLatLng(it.latitude, it.longitude)
                val intent = Intent(this, RouteNaviActivity::class.java)
                intent.putExtra("gps", true)
                intent.putExtra("end", end)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
        }

        //弹出电桩列表
        findViewById<CardView>(R.id.cvPileList).clickRepeatN { showPileLayout() }

        //查看电站更多收费标准
        findViewById<LinearLayout>(R.id.lyNavi).setOnClickListener {
            val intent = Intent(this, PriceActivity::class.java)
            intent.putExtra("from", "stationdetail")
            //当前选中的普通或VIP收费时段
            intent.putExtra("key_list", (if (priceSegmentIndex == 0) normalPriceList else vipPriceList) as Serializable)
            startActivity(intent)
        }

        //预约订单
        findViewById<TextView>(R.id.btnPreOrder).setOnClickListener {
            // Login is judged by a non-empty "USER_ID" in the application-level SPUtils; without
            // it, the user is sent to LoginActivity instead.
            if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_ID"))) {
                var intent = Intent(this, OrderActivity::class.java)
                // station is null until the detail request succeeds, so all three extras are null
                // before that.
                intent.putExtra("station_code", station?.code)
                intent.putExtra("station_uuid", station?.uuid)
                intent.putExtra("station_corpId", station?.corpId)
                startActivity(intent)
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        //刷新/加载更多
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            // A refresh restarts paging at 1 and reloads the detail without filters (empty
            // outputModel and gunState), then the gun counts and the first evaluation page.
            setOnRefreshListener {
                appraisePageNo = 1
                loadStationDetail(stationUuid, "", "")
                stationUuid?.let { loadGunCount(it) }
                loadAppraiseList()
            }
            // Load-more requests appraisePageNo, which loadAppraiseList advanced only after the
            // last page came back non-empty.
            setOnLoadMoreListener { loadAppraiseList() }
        }
    }

    /**
     * 显示电桩列表弹窗
     */
    private fun showPileLayout() {
        // The container is made visible first so that the card's slide-in animation is seen.
        findViewById<LinearLayout>(R.id.llPileLayout).visible()
        findViewById<CardView>(R.id.cdPile).startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.anim_bottom_in
            )
        )
    }

    /**=====================电站详情：电站桩相关的获取、展示 相关操作 开始======================*/
    //加载站点详情
    private fun loadStationDetail(stationCode: String?, outputModel: String?, gunState: String?) {
        val tempUrl = "http://api.station.example/charging/operate/anon/new/app/station/" + stationCode
        OkGo.get<BaseResponse<PowerStation>>(tempUrl)
            .tag(this)
            .apply {
                // Each filter is sent only when non-empty, so the initial and refresh calls send
                // neither parameter.
                if (!StringUtils.isEmpty(outputModel)) {
                    params("outputModel", outputModel)
                }
                if (!StringUtils.isEmpty(gunState)) {
                    params("gunState", gunState)
                }
            }
            .removeHeader("Authorization")
            .execute(object : JsonDialogCallback<BaseResponse<PowerStation>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<BaseResponse<PowerStation>>) {
                    // Nothing is updated unless result is true and data is non-null; on failure
                    // the previous content stays.
                    if (response.body().result && response.body().data != null) {
                        findViewById<NestedScrollView>(R.id.svContent).visible()
                        // The evaluation card visibility is recomputed on every successful load.
                        updateAppraiseVisibility()
                        response.body().data?.let {

                            //设施列表
                            stationFacilitys = it.facilitys
                            // Blank facilities hide the service card; non-blank facilities can
                            // still leave it hidden if no dictionary code matches.
                            if (!it.facilitys.isNullOrBlank()) {
                                bindServiceIcons(it.facilitys!!)
                            } else {
                                findViewById<CardView>(R.id.cvPileService).gone()
                            }

                            //停车费用优惠
                            findViewById<CardView>(R.id.cvParkDis).gone(it.parkDiscount?.itemList.isNullOrEmpty() && it.station?.parkingCharge.isNullOrBlank())
                            findViewById<TextView>(R.id.tv_parking_activity).text = it.parkDiscount?.parkStr ?: ""
                            //电站基本信息
                            if (it.station != null) {
                                // Kept for the pre-order button's extras.
                                station = it.station
                                findViewById<MediumBoldTextView>(R.id.tv_title).text = StringUtils.isEmptyStr(it.station?.name, "")
                                findViewById<TextView>(R.id.tvStationType).text = StringUtils.isEmptyStr(it.station?.typeName, "")
                                findViewById<TextView>(R.id.tvStationDistance).text = StringUtils.isEmptyStr(it.station?.address, "")
                                findViewById<TextView>(R.id.tvStationParkingCharge).text = StringUtils.isEmptyStr(it.station?.parkingCharge, "")
                                findViewById<CardView>(R.id.cvParkingCharge).gone(it.station?.parkingCharge.isNullOrBlank())
                                findViewById<LinearLayout>(R.id.llParkDisItem).gone(it.parkDiscount?.itemList.isNullOrEmpty())

                                //电站图片
                                if (!StringUtils.isEmpty(it.station?.stationPic)) {
                                    // For example, "a.jpg,b.jpg" gives two ImageInfo entries, each
                                    // prefixed with the image host, and the count text "2".
                                    val station_pics = it.station?.stationPic?.split(",")
                                    val pictureList = ArrayList<ImageInfo>()
                                    station_pics?.forEach {
                                        pictureList.add(ImageInfo("http://img.station.example/" + it))
                                    }
                                    if (!station_pics.isNullOrEmpty()) {
                                        findViewById<TextView>(R.id.tvStationStatus).text = "${station_pics.size}"
                                        findViewById<RecyclerView>(R.id.rvStationPic).visible()
                                        val adapter =
                                            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_station_pic, station_pics) {
                                                override fun convert(helper: BaseViewHolder, item: String) {
                                                    val img_url = "http://img.station.example/" + item
                                                    Glide.with(this@PowerStationDetailActivity).load(img_url).error(R.mipmap.icon_home_newstrends_default)
                                                        .placeholder(R.color.white).into((helper.getView(R.id.ivPic) as ImageView))
                                                }
                                            }

                                        // The clicked thumbnail's on-screen rect is stored on the
                                        // matching ImageInfo before the preview opens at that
                                        // position.
                                        adapter.setOnItemClickListener { adapter, view, position ->
                                            val rect = Rect()
                                            view.getGlobalVisibleRect(rect)
                                            pictureList[position].bounds = rect
                                            GPreviewBuilder.from(this@PowerStationDetailActivity).setData(pictureList).setCurrentIndex(position)
                                                .setSingleShowType(true).setSingleFling(true).isDisableDrag(false).setType(GPreviewBuilder.IndicatorType.Number).start()
                                        }
                                        findViewById<RecyclerView>(R.id.rvStationPic).adapter = adapter
                                    } else {
                                        findViewById<RecyclerView>(R.id.rvStationPic).gone()
                                    }

                                } else {
                                    findViewById<RecyclerView>(R.id.rvStationPic).gone()
                                }

                                //运营时间
                                if (!it.timeRange?.afterTimelist.isNullOrEmpty()) {
                                    // For example, ["08:00-12:00","14:00-18:00"] becomes
                                    // "开放时间：08:00-12:00,14:00-18:00".
                                    val s = StringBuilder()
                                    it.timeRange?.afterTimelist?.forEach {
                                        s.append(it + ",")
                                    }
                                    // The list is non-empty here, so at least one trailing comma
                                    // exists for deleteCharAt to remove.
                                    findViewById<TextView>(R.id.tvRunTime).text = "开放时间：" + s.deleteCharAt(s.length - 1)
                                } else {
                                    // A null or empty list shows the not-open text instead.
                                    findViewById<TextView>(R.id.tvRunTime).text = "暂不对外开放"
                                }

                                //加载电站补充说明
                                if (it.station?.facilityValue.isNullOrBlank()) {
                                    // A blank facilityValue hides the supplementary-description
                                    // label.
                                    findViewById<ShadowLayout>(R.id.slLabel).gone()
                                } else {
                                    findViewById<ShadowLayout>(R.id.slLabel).visible()
                                    findViewById<TextView>(R.id.tv_state_content).text = it.station?.facilityValue
                                }
                            }


                            // The distance comes from the intent's pile, not from this response.
                            // For example, 850 shows "850m".
                            chargingPile?.let {
                                if (it.distance < 1000) {
                                    findViewById<TextView>(R.id.tvStationDistanceText).text = "${it.distance}m"
                                } else {
                                    // For example, 2345 gives 2345/1000F = 2.345, formatted with
                                    // the default locale as "2.35km" (or "2.34km", depending on
                                    // float rounding).
                                    findViewById<TextView>(R.id.tvStationDistanceText).text = String.format("%.2f", it.distance / 1000F) + "km"
                                }
                            }


                            //加载收费标准
                            if (!it.rateList.isNullOrEmpty()) {
                                // When rateList is empty the price views keep whatever they showed
                                // before; the VIP rows come from vipRateList inside bindPriceData.
                                bindPriceData(it)
                            }

                            //加载电桩列表：区分快慢充
                            it.newPilelist.run {
                                // Each gun is stamped with its pile's outputModel so that the
                                // fragments can read it per gun.
                                if (!this.isNullOrEmpty()) {
                                    this.forEach { pile ->
                                        pile.gunlist.forEach {
                                            it.outputModel = pile.outputModel
                                        }
                                    }
                                }
                                val fastPileList = ArrayList<NewPilelistBean>()
                                val slowPileList = ArrayList<NewPilelistBean>()
                                this?.forEach {
                                    // Power "1" goes to fast and "2" to slow, and any other value
                                    // is dropped. A null newPilelist yields two empty lists, which
                                    // clears both fragments.
                                    when (it.power) {
                                        "1" -> {//快充
                                            fastPileList.add(it)
                                        }
                                        "2" -> {//慢充
                                            slowPileList.add(it)
                                        }
                                    }
                                }
                                // High gets the fast list, matching tab 0, and Low gets the slow
                                // list.
                                mPileListFragmentHigh.setPileList(fastPileList)
                                mPileListFragmentLow.setPileList(slowPileList)
                            }
                        }
                    }
                }
            })
    }

    //加载快充、慢充框出的桩数量信息
    private fun loadGunCount(stationUuid: String) {
        // This request uses a plain string callback and parses the JSON by hand below.
        val tempUrl = "http://api.station.example/charging/operate/anon/new/app/station/qty"

        OkGo.get<String>(tempUrl)
            .tag(this)
            .params("uuid", stationUuid)
            .execute(object : StringCallback() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<String>?) {
                    response?.let {
                        // The parse runs in two stages: first the ResponseBean envelope, then its
                        // data string into StatinGunList.
                        val result = JSON.parseObject(it.body(), ResponseBean::class.java)

                        result?.let {
                            if (it.result) {
                                val data = JSON.parseObject(it.data, StatinGunList::class.java)

                                // A missing count shows "0". The total is the sum of both totals
                                // with nulls as 0; for example, 4 fast + 6 slow gives "10".
                                findViewById<MediumBoldTextView>(R.id.txtFastNum).text = data.fastPowerGnchargeQty?.toString() ?: "0"
                                findViewById<MediumBoldTextView>(R.id.txtSlowNum).text = data.slowPowerGnchargeQty?.toString() ?: "0"
                                findViewById<MediumBoldTextView>(R.id.txtGunNum).text =
                                    ((data.fastPowerGunTotalQty ?: 0) + (data.slowPowerGunTotalQty ?: 0)).toString()
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    // Errors get only the default StringCallback handling; the count views keep
                    // their previous values.
                    super.onError(response)
                }
            })
    }


    /**========================= 电站收费价格：数据整理、展示 相关操作 =========================*/
    private fun bindPriceData(data: PowerStation) {
        normalPriceList.clear()
        normalPriceList.addAll(data.rateList ?: ArrayList())
        vipPriceList.clear()
        vipPriceList.addAll(data.vipRateList ?: ArrayList())

        // Reset to the collapsed look because each call binds a fresh toggle listener whose
        // isExpand starts false.
        findViewById<TextView>(R.id.tvStopOrDown).text = "全部时段"
        findViewById<ImageView>(R.id.ivStopOrDownIcon).rotation = 0F
        findViewById<LinearLayout>(R.id.llOpenClosePrice).gone()

        // Local state captured by the toggle listener below, so a new bindPriceData call starts
        // collapsed again.
        var isExpand = false
        // Each pair is (all rows, the three-row window). The window is empty when the tier has
        // three rows or fewer, because in that case the adapter already shows every row.
        val (data1, adjustData1) = buildPriceItems(normalPriceList, findViewById<RecyclerView>(R.id.rvPriceData))
        val (data2, adjustData2) = buildPriceItems(vipPriceList, findViewById<RecyclerView>(R.id.rvVipPriceData))

        // The toggle appears only when the currently selected tier has more than three rows.
        if ((if (priceSegmentIndex == 0) data1 else data2).size > 3) {
            findViewById<LinearLayout>(R.id.llOpenClosePrice).visible()
        }

        //查看全部时段
        findViewById<LinearLayout>(R.id.llOpenClosePrice).clickRepeatN {
            // Collapsing puts back the three-row windows; an empty window means that tier already
            // shows all of its rows, so it is left alone.
            if (isExpand) {
                findViewById<TextView>(R.id.tvStopOrDown).text = "全部时段"
                findViewById<ImageView>(R.id.ivStopOrDownIcon).rotation = 0F

                if (adjustData1.isNotEmpty()) {
                    (findViewById<RecyclerView>(R.id.rvPriceData).adapter as? PowerStationPriceAdapter)?.setNewData(adjustData1)
                }
                if (adjustData2.isNotEmpty()) {
                    (findViewById<RecyclerView>(R.id.rvVipPriceData).adapter as? PowerStationPriceAdapter)?.setNewData(adjustData2)
                }
            } else {
                // Expanding shows every row in both tiers' adapters, so the expanded state is
                // shared by the normal and VIP lists.
                findViewById<TextView>(R.id.tvStopOrDown).text = "收起"
                findViewById<ImageView>(R.id.ivStopOrDownIcon).rotation = 180F

                (findViewById<RecyclerView>(R.id.rvPriceData).adapter as? PowerStationPriceAdapter)?.setNewData(data1)
                (findViewById<RecyclerView>(R.id.rvVipPriceData).adapter as? PowerStationPriceAdapter)?.setNewData(data2)
            }

            isExpand = !isExpand
        }

        //选择普通或VIP价格
        findViewById<SegmentControl>(R.id.sgcPriceType).setOnSegmentControlClickListener {
            // Tapping the already selected segment does nothing. A switch shows only that tier's
            // list and recomputes the toggle; for example, a VIP tier with 2 rows hides it.
            if (it != priceSegmentIndex) {
                when (it) {
                    0 -> {//普通价格
                        findViewById<RecyclerView>(R.id.rvPriceData).visible()
                        findViewById<RecyclerView>(R.id.rvVipPriceData).gone()
                        findViewById<LinearLayout>(R.id.llOpenClosePrice).gone(data1.size <= 3)
                    }
                    1 -> {//VIP价格
                        findViewById<RecyclerView>(R.id.rvPriceData).gone()
                        findViewById<RecyclerView>(R.id.rvVipPriceData).visible()
                        findViewById<LinearLayout>(R.id.llOpenClosePrice).gone(data2.size <= 3)
                    }
                }

                priceSegmentIndex = it
            }
        }
    }

    /**
     * Merges one tier's two rate kinds into per-slot rows with electricity and service parts,
     * flags the highest, lowest and current rows, and gives the adapter a collapsed view that
     * starts at the current slot. It returns (all rows, three-row window).
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun buildPriceItems(
        rateList: List<ChargemanageScheme>?,
        rvList: RecyclerView
    ): Pair<List<OrderPriceBean>, List<OrderPriceBean>> {
        val data: ArrayList<OrderPriceBean> = ArrayList()
        val adjustData: ArrayList<OrderPriceBean> = ArrayList()

        // A null or empty rateList assigns no adapter and returns two empty lists, so the casts in
        // bindPriceData then yield null for this RecyclerView.
        if (!rateList.isNullOrEmpty()) {

            // The adapter is built over data, but its contents are later replaced through
            // setNewData with a rotated list.
            val adapter = PowerStationPriceAdapter(R.layout.item_station_price, data)
            rvList.adapter = adapter

            // Items are split by rateItem; any value other than "1" or "2" takes no part.
            val ratein = rateList.filter { it.rateItem == "1" }
            val rateou = rateList.filter { it.rateItem == "2" }

            val rateIn = ArrayList<ChargemanageScheme>()
            val rateOu = ArrayList<ChargemanageScheme>()

            if (!ratein.isNullOrEmpty()) {
                when {
                    // When there are "2" items and the first "1" item spans 00:00–23:59, the "2"
                    // items become the per-slot list (rateIn) and the whole-day "1" item becomes
                    // the covering list.
                    rateou.isNotEmpty() && TextUtils.equals("00:00", ratein.first().rateStartInterval) && TextUtils.equals("23:59", ratein.first().rateEndInterval) -> {
                        priceReversed = true

                        rateIn.addAll(rateou)
                        rateOu.addAll(ratein)
                    }
                    else -> {
                        // Otherwise the longer list becomes rateIn and a tie keeps the "1" items
                        // as rateIn. Both ifs test the same condition, so priceReversed ends the
                        // same as the first sets it.
                        if (rateou.size > ratein.size) {
                            rateIn.addAll(rateou)
                            priceReversed = true
                        } else {
                            rateIn.addAll(ratein)
                            priceReversed = false
                        }

                        if (rateou.size > ratein.size) {
                            rateOu.addAll(ratein)
                            priceReversed = true
                        } else {
                            rateOu.addAll(rateou)
                            priceReversed = false
                        }
                    }
                }
            } else {
                priceReversed = true
                rateIn.addAll(rateou)
                rateOu.addAll(ratein)
            }

            data.clear()
            // Every rateOu interval that contains a rateIn interval, with inclusive ends, adds one
            // row; a slot covered by two overlapping intervals therefore produces two rows.
            for (j in rateIn.indices) {
                var has = false

                if (rateOu.isNotEmpty()) {
                    for (k in rateOu.indices) {
                        val s1 = DateUtils.getHMtoLong(rateIn[j].rateStartInterval)
                        val s2 = DateUtils.getHMtoLong(rateIn[j].rateEndInterval)
                        val s3 = DateUtils.getHMtoLong(rateOu[k].rateStartInterval)
                        val s4 = DateUtils.getHMtoLong(rateOu[k].rateEndInterval)

                        // For example, slot 08:00–12:00 lies inside 00:00–23:59 because its start
                        // is ≥ 00:00 and its end is ≤ 23:59.
                        if (
                            (s1 >= s3)
                            && (s2 <= s4)
                        ) {
                            val temp = OrderPriceBean()

                            // In both branches, values of rateItem "2" land in electricMoney and
                            // values of "1" in serviceMoney, whichever list was chosen as rateIn.
                            if (priceReversed) {
                                temp.electricMoney = rateIn[j].rateValue
                                temp.serviceMoney = rateOu[k].rateValue
                            } else {
                                temp.electricMoney = rateOu[k].rateValue
                                temp.serviceMoney = rateIn[j].rateValue
                            }

                            temp.rateStartInterval = rateIn[j].rateStartInterval
                            temp.rateEndInterval = rateIn[j].rateEndInterval
                            // For example, "0.8" and "0.4" give the total "1.200000"; Locale.US
                            // keeps the decimal point so that toFloat below can read it back.
                            temp.total = String.format(Locale.US, "%.6f", rateIn[j].rateValue.toFloat() + rateOu[k].rateValue.toFloat())
                            temp.time = rateIn[j].rateStartInterval + "-" + rateIn[j].rateEndInterval
                            data.add(temp)
                            has = true
                        }
                    }
                }

                // A slot that no interval covers still becomes a row, with the other part set to
                // "0" and the total equal to its own value.
                if (!has) {
                    val temp = OrderPriceBean()
                    if (priceReversed) {
                        temp.serviceMoney = "0"
                        temp.electricMoney = rateIn[j].rateValue
                    } else {
                        temp.electricMoney = "0"
                        temp.serviceMoney = rateIn[j].rateValue
                    }
                    temp.total = String.format(Locale.US, "%.6f", rateIn[j].rateValue.toFloat())
                    temp.time = rateIn[j].rateStartInterval + "-" + rateIn[j].rateEndInterval
                    temp.rateStartInterval = rateIn[j].rateStartInterval
                    temp.rateEndInterval = rateIn[j].rateEndInterval
                    data.add(temp)
                }
            }

            // The current time is converted with the same helper as the slot bounds so that they
            // can be compared.
            val curr = DateUtils.getHMtoLong(DateUtils.getSysHour())

            //计算最高价与最低价
            val max = data.maxBy { it.total.toFloat() }
            val min = data.minBy { it.total.toFloat() }

            // maxBy and minBy each return the first extreme, so when all totals are equal both
            // give the same row and nothing is flagged. Otherwise every row whose total string
            // equals the max or min total is flagged; the identical formatting makes string
            // equality match equal values.
            if (max != min) {
                max.isMax = true
                min.isMin = true

                data.forEach {
                    when {
                        it.total == max.total -> {
                            it.isMax = true
                        }
                        it.total == min.total -> {
                            it.isMin = true
                        }
                    }
                }
            }

            // Stays 0 when no row contains the current time, so the window then starts at the
            // first row.
            var currPos = 0
            //查找当前时间价格
            data.forEachIndexed { index, orderPriceBean ->
                val s1 = DateUtils.getHMtoLong(orderPriceBean.rateStartInterval)
                val s2 = DateUtils.getHMtoLong(orderPriceBean.rateEndInterval)
                // Both bounds are inclusive. Every matching row is marked current, and the last
                // match sets currPos.
                val in_ = curr <= s2 && s1 <= curr

                if (in_) {
                    orderPriceBean.isCurrent = true
                    currPos = index
                }
            }

            //调整顺序
            adjustData.clear()
            // With three rows or fewer, all rows are rotated to start at the current one and
            // adjustData stays empty. For example, size 3 with currPos 2 gives the order 2, 0, 1.
            if (data.size <= 3) {
                val tempAdjust = ArrayList<OrderPriceBean>(data.size)
                for (k in data.indices) {
                    tempAdjust.add(data[(currPos + k) % data.size])
                }
                adapter.setNewData(tempAdjust)
            } else {
                // A window of three rows that wraps around; for example, size 5 with currPos 3
                // gives rows 3, 4, 0.
                for (k in 0 until 3) {
                    adjustData.add(data[(currPos + k) % data.size])
                }
                adapter.setNewData(adjustData)
            }
        }

        return Pair(data, adjustData)
    }


    /**========================== 电站评论 相关数据加载、展示 =========================*/
    private fun loadAppraiseList() {
        // The request is keyed by the pile's code rather than its uuid, with 15 entries per page.
        OkGo.get<String>(" http://api.station.example/charging/operate/authc/new/app/evaluate/station")
            .tag(this)
            .params("stationCode", chargingPile?.code)
            .params("pageNo", appraisePageNo.toString())
            .params("pageSize", "15")
            .removeHeader("Authorization")
            .execute(object : StringCallback() {
                // Both the refresh and load-more indicators are ended whatever the outcome, since
                // onFinish runs after success or error.
                override fun onFinish() {
                    super.onFinish()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                override fun onSuccess(response: Response<String>) {
                    // The envelope's data field is itself a JSON string and is parsed again below.
                    var base = JSON.parseObject(response.body(), ResponseBean::class.java)
                    if (base.result) {
                        if (!StringUtils.isEmpty(base.data)) {
                            var temp = JSON.parseArray(base.data, AppraiseBean::class.java)

                            // Page 1 replaces the list and later pages append to it.
                            if (appraisePageNo == 1) {
                                appraiseList.clear()
                                appraiseList.addAll(temp)
                            } else {
                                appraiseList.addAll(temp)
                            }

                            // The page advances only when entries came back, so an empty page
                            // causes the same page to be requested again on the next load-more.
                            if (temp.isNotEmpty()) appraisePageNo++
                        } else {
                            // Empty data on page 1 clears the list, which brings up the empty
                            // view.
                            if (appraisePageNo == 1) {
                                appraiseList.clear()
                            }
                        }

                        appraiseAdapter?.notifyDataSetChanged()
                    } else {
                        // A false result on page 1 also clears the list; on later pages the
                        // existing entries are kept.
                        if (appraisePageNo == 1) {
                            appraiseList.clear()
                        }

                        appraiseAdapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Binds the adapter to the shared appraiseList with an empty view, then fetches page 1.
     */
    private fun initAppraiseList() {
        findViewById<RecyclerView>(R.id.rvAppraise).layoutManager = LinearLayoutManager(this)
        appraiseAdapter = AppraiseListAdapter(R.layout.appraise_item, appraiseList)
        appraiseAdapter!!.setEmptyView(EmptyViews.getNoDataView(this))
        findViewById<RecyclerView>(R.id.rvAppraise).adapter = appraiseAdapter
        appraisePageNo = 1
        loadAppraiseList()
    }


    /**============================ 用来控制bottomsheet动画及状态 ===========================*/
    private fun initPilePop() {

        initPileTabs()
        val lp_ = findViewById<CardView>(R.id.cdPile).layoutParams
        // Uses integer division; for example, a screen height of 1400 gives (1400/7)*5 = 1000.
        lp_.height = 5 * (getScreenHeight(this) / 7)
        findViewById<CardView>(R.id.cdPile).layoutParams = lp_

        // Both the close icon and the vClose view collapse the sheet.
        findViewById<ImageView>(R.id.ivClose).clickRepeatN { hidePileLayout() }
        findViewById<View>(R.id.vClose).clickRepeatN { hidePileLayout() }
    }


    /**============================= 充电桩列表选项卡切换：快充、慢充 ============================*/
    private fun initPileTabs() {
        // The title order must match the fragments list: index 0 is fast and index 1 is slow.
        val examinationTitle = mutableListOf("快充", "慢充")
        // Both fragments receive the same intent pile; which piles each one shows is set later
        // through setPileList.
        mPileListFragmentHigh = PileListFragment().newInstance(chargingPile)
        mPileListFragmentLow = PileListFragment().newInstance(chargingPile)

        fragments.apply {
            add(mPileListFragmentHigh)
            add(mPileListFragmentLow)
        }
        // Only the initial tab's fragment is added here; the other is added the first time
        // switchPileTab selects it.
        supportFragmentManager.beginTransaction().add(R.id.flPileContent, fragments[selectedTabIndex]).commit()

        val commonMagicIndicatorHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.tabs))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = examinationTitle.size

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerrGradientIndicator(context)
                indicator.mode = 2
                // Indicator dimensions are given in dp and converted to pixels.
                indicator.lineHeight = DensityUtils.dp2px(4f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(2f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(34f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#1086FD")
                simplePagerTitleView.textSize = 17F
                simplePagerTitleView.text = examinationTitle[index]
                // The tap first moves the indicator and then swaps the visible fragment.
                simplePagerTitleView.setOnClickListener {
                    commonMagicIndicatorHelper.handlePageSelected(index)

                    switchPileTab(index)
                }
                return simplePagerTitleView
            }
        }
        findViewById<MagicIndicator>(R.id.tabs).navigator = commonNavigator
    }

    /**
     * Hides the visible fragment and shows the chosen one in a single transaction, updating
     * shownTabIndex only when a switch actually happened.
     */
    private fun switchPileTab(position: Int) {
        selectedTabIndex = position

        if (shownTabIndex != selectedTabIndex) {
            supportFragmentManager.beginTransaction().run {
                hide(fragments[shownTabIndex])

                // Each fragment is added to the container at most once, then only hidden and shown
                // afterwards.
                if (!fragments[selectedTabIndex].isAdded) {
                    add(R.id.flPileContent, fragments[selectedTabIndex])
                }

                // commitAllowingStateLoss lets the transaction commit even after state has been
                // saved.
                show(fragments[selectedTabIndex]).commitAllowingStateLoss()
            }

            shownTabIndex = selectedTabIndex
        }
    }

    private fun hidePileLayout() {
        // Starts the slide-out animation on the container and hides it in the same step.
        val lyPileLayout = findViewById<LinearLayout>(R.id.llPileLayout)
        val animation = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out)
        lyPileLayout.startAnimation(animation)
        lyPileLayout.gone()
    }

    private fun initTitleBar() {
        findViewById<MediumBoldTextView>(R.id.titleView).text = "电站详情"
        findViewById<ImageView>(R.id.backIv).setOnClickListener { this.finish() }
    }

    /**
     * After a login, the evaluation card visibility is re-evaluated against the stored user
     * values.
     */
    override fun onLoginSuccess() {
        updateAppraiseVisibility()
    }

    private fun updateAppraiseVisibility() {
        // cardView is hidden only when a user is logged in with a non-empty "USER_CORPID" other
        // than "-1"; in every other case it is shown.
        if (!StringUtils.isEmpty(spUtils4?.getString("USER_ID"))) {
            //已登录
            if (!StringUtils.isEmpty(spUtils4?.getString("USER_CORPID"))) {
                if (spUtils4?.getString("USER_CORPID").equals("-1")) {
                    findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
                } else {
                    findViewById<CardView>(R.id.cardView).visibility = View.GONE
                }
            } else {
                findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
            }
        } else {
            //未登录
            findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: Event<Any>?) {
        // "0x983" reloads the detail with filter values, and "0x984" supplies the dictionary list
        // for facility icons.
        when (msg?.action) {
            "0x983" -> {
                // Uses a hard cast, so the "0x983" payload must be a FiltrateEventMessage.
                var filtrateEventMessage: FiltrateEventMessage = msg.data as FiltrateEventMessage
                //充电站详情数据请求
                loadStationDetail(stationUuid, filtrateEventMessage.outputModel, filtrateEventMessage.gunState)
            }
            "0x984" -> {
                // A payload of another type falls back to an empty list, which leaves the facility
                // icons unbound.
                msgTypeList = (msg.data as? MutableList<MsgType>) ?: ArrayList()
                // Facility icons need both the dictionary and the station's codes; whichever
                // arrives second (this event or the detail response) triggers the binding.
                stationFacilitys?.takeIf { it.isNotBlank() }?.let { bindServiceIcons(it) }
            }
        }
    }

    /**========================= 设施服务 开始==============================*/
    private fun initServiceList() {
        // Facility icons are laid out in a grid of six per row.
        findViewById<RecyclerView>(R.id.rvPileservice).layoutManager = GridLayoutManager(this, 6)
        pileServiceAdapter = PileServiceAdapter(R.layout.pileservice_item, pileServiceList)
        findViewById<RecyclerView>(R.id.rvPileservice).adapter = pileServiceAdapter
    }

    /**
     * Keeps the "c_station_facility" dictionary entries whose code appears in the comma list, in
     * dictionary order. For example, "3,7" shows the entries with codes 3 and 7, and a repeated
     * code is added twice. An empty dictionary changes nothing.
     */
    private fun bindServiceIcons(facilitys: String) {
        if (!StringUtils.isEmpty(facilitys)) {
            if (msgTypeList.isNotEmpty()) {
                val iconsArray = facilitys.split(Regex(","))
                pileServiceList.clear()
                val temcolor = msgTypeList.filter { it.type == "c_station_facility" }
                val serviceData = ArrayList(temcolor)
                for (i in 0 until serviceData.size) {
                    for (j in iconsArray.indices) {
                        if (iconsArray[j] == serviceData[i].code) {
                            pileServiceList.add(serviceData[i])
                        }
                    }
                }
                pileServiceAdapter?.setNewData(pileServiceList)
                // The card is hidden when no code matched and shown otherwise.
                if (pileServiceList.isNullOrEmpty()) {
                    findViewById<CardView>(R.id.cvPileService).gone()
                } else {
                    findViewById<CardView>(R.id.cvPileService).visible()
                }
                pileServiceAdapter?.notifyDataSetChanged()
            }
        }
    }

}
