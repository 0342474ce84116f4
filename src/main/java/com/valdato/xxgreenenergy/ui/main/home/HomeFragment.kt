/*
 * Runs the home screen, which has a charging-station tab and a news tab. When the view is ready,
 * initView loads the home content list once and splits it by messageType into banner items, a
 * notice and news items. Each station load follows one chain: requestLocation asks for permission
 * and starts LocationHelper. The fix reaches onLocationResult, then loadStations sends the filters
 * and sort order, and setStationList replaces the shared list. setStationList then asks for live
 * gun quantities one station at a time, and mergeGunList counts the replies in refreshCount before
 * it refreshes the adapter. A place picked in search (selectedPoi) replaces the device location,
 * and msgTypes, which arrives over EventBus, turns facility codes into names.
 */
package com.valdato.xxgreenenergy.ui.main.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import base.lifecycleActivity
import toast.ToastUtils
import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.help.Tip
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.lihang.ShadowLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import base.BaseLazyFragment
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.HomeContentBean
import com.valdato.xxgreenenergy.entity.MsgType
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.StatinGunList
import com.valdato.xxgreenenergy.manager.DicDataManager
import com.valdato.xxgreenenergy.ui.BrowserActivity
import com.valdato.xxgreenenergy.ui.coupon.CouponPackageListActivity
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.ui.navi.RouteNaviActivity
import com.valdato.xxgreenenergy.ui.powerstation.PowerStationDetailActivity
import com.valdato.xxgreenenergy.ui.powerstationmap.PowerStationMapActivity
import com.valdato.xxgreenenergy.ui.search.SearchPoiActivity
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.invisible
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.indicator.LinePagerrGradientIndicator
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.poplayout.PopLayout
import app.permission.PermissionInterceptor
import app.util.EmptyViews
import callback.PermissionCallback
import location.LocationHelper
import click.onlyFirstIgnoreView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import utils.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter as NavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView as PagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseLazyFragment() {
    /**
     * Counts quantity replies since the last setStationList. Both mergeGunList and the failure
     * paths of loadStationQty compare it with mStationList.size and set it back to 0.
     */
    private var refreshCount = 0
    private var newsAdapter: NewsTrendsAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    private var indicatorHelper: FragmentContainerHelper? = null
    /**
     * Last successful device fix. It stays null until onLocationResult gets error code 0, so
     * tapping a distance label does nothing before then.
     */
    private var currentLatLng: LatLng? = null
    private var locationHelper: LocationHelper? = null
    private var filterPopup: PopLayout? = null
    /**
     * While non-null, every station reload uses this place's point instead of asking for the
     * device location. It is cleared in initView, by the clear button and by an empty search
     * result.
     */
    private var selectedPoi: Tip? = null

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val spUtils by lazy { SPUtils(requireContext()) }
    private var mHomeList: MutableList<HomeContentBean> = ArrayList()
    private var mNewsList: MutableList<HomeContentBean> = ArrayList()
    /**
     * Index order matches currentTab: 0 shows stations and 1 shows news.
     */
    private var tabTitles: MutableList<String> = mutableListOf("充电场站", "新闻动态")
    /**
     * Starts on the news tab, so the first updateTabUi in initView shows news and does not start a
     * location request.
     */
    private var currentTab = 1
    private var mStationList: MutableList<ChargingPileBean> = ArrayList()

    /**
     * The adapter is built on mStationList itself, so setStationList edits that list in place
     * rather than assigning a new one.
     */
    private val stationAdapter by lazy { StationAdapter(R.layout.item_station, mStationList) }

    /**
     * Only the order changes at runtime; the property always stays "stationDistance".
     */
    private var sortProp: String? = "stationDistance"
    private var sortOrder: String? = "ascending"

    // 筛选项
    private val filterGroups: MutableList<RadioGroup> = ArrayList()
    /**
     * Runs parallel to filterGroups: 0 distance, 1 power, 2 facility, 3 isVip, 4 parkingService. A
     * null entry means that filter is not sent. It stays empty until the filter popup is first
     * built.
     */
    private val filterValues: MutableList<String?> = ArrayList()
    /**
     * Dictionary entries used by fillFacilityNames. It is empty until onMessageEvent delivers
     * them, and until then station facility names are not filled.
     */
    private var msgTypes: List<MsgType> = ArrayList()
    private val sortPop by lazy { SortPopup(requireActivity()) }

    /**
     * Hands each fix from LocationHelper to onLocationResult.
     */
    private val locationListener = AMapLocationListener { location -> onLocationResult(location) }

    // 获取实时数量
    private fun loadStationQty(uuid: String?) {
        // Called once per station, so the dialog is shown again for each request. setStationList
        // only calls this with a non-empty uuid.
        loadingDialog?.show()

        if (!StringUtils.isEmpty(uuid)) {
            OkGo.get<String>("http://api.charging.example/charging/operate/anon/new/app/station/qty")
                .tag(this)
                .params("uuid", uuid)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // The body is parsed by hand into ResponseBean. Its data field is then
                        // parsed again into StatinGunList.
                        val res = JSON.parseObject(
                            response.body(),
                            ResponseBean::class.java
                        )
                        if (res.result) {
                            val gunList =
                                JSON.parseObject(res.data, StatinGunList::class.java)

                            mergeGunList(gunList)
                        } else {
                            // A rejected reply still counts toward refreshCount and wraps to 0
                            // once it reaches the list size. The dialog is closed and the list
                            // redrawn at once, without the quantities this station would have had.
                            refreshCount++
                            if (refreshCount >= mStationList.size) refreshCount = 0
                            loadingDialog?.cancel()
                            stationAdapter.notifyDataSetChanged()

                        }
                    }

                    override fun onError(response: Response<String>?) {
                        // A network error is handled the same way as a rejected reply: it is
                        // counted, wraps to 0 at the list size, and the list is redrawn.
                        refreshCount++
                        if (refreshCount >= mStationList.size) refreshCount = 0
                        loadingDialog?.cancel()
                        stationAdapter.notifyDataSetChanged()
                        super.onError(response)
                    }
                })
        }
    }

    // 获取场站列表
    private fun loadStations(lon: Double, lat: Double) {
        // The request carries the fragment as its tag and has the Authorization header removed.
        val request = OkGo.get<BaseResponse<List<ChargingPileBean>>>("http://api.charging.example/charging/operate/anon/new/app/station")
            .tag(this)
            .removeHeader("Authorization")
        // getOrNull lets this run before the popup has filled filterValues. A blank or null entry
        // leaves that parameter out of the request.
        if (!filterValues.getOrNull(0).isNullOrBlank()) request.params(
            "distance",
            filterValues.getOrNull(0)
        )
        if (!filterValues.getOrNull(1).isNullOrBlank()) request.params(
            "power",
            filterValues.getOrNull(1)
        )
        if (!filterValues.getOrNull(2).isNullOrBlank()) request.params(
            "facility",
            filterValues.getOrNull(2)
        )
        if (!filterValues.getOrNull(3).isNullOrBlank()) request.params(
            "isVip",
            filterValues.getOrNull(3)
        )
        if (!filterValues.getOrNull(4).isNullOrBlank()) request.params(
            "parkingService",
            filterValues.getOrNull(4)
        )
        // Longitude comes first in this method's parameters, so callers pass point.longitude and
        // then point.latitude.
        request.params("curLongitude", lon)
            .params("curLatitude", lat)
            .params("prop", sortProp)
            .params("order", sortOrder)
            .execute(object : BaseResponseCallback<BaseResponse<List<ChargingPileBean>>>() {
                override fun onSuccess(response: Response<BaseResponse<List<ChargingPileBean>>>) {
                    super.onSuccess(response)
                    if (response.body().result) {
                        val data = response.body().data
                        // A null data field becomes an empty list. setStationList therefore still
                        // clears the previous stations.
                        setStationList(data?.toMutableList() ?: ArrayList())
                    } else {
                        // On a rejected reply the old station list stays on screen and only the
                        // dialog closes.
                        loadingDialog?.cancel()
                    }
                }

                override fun onError(response: Response<BaseResponse<List<ChargingPileBean>>>) {
                    super.onError(response)
                    loadingDialog?.cancel()
                }
            })
    }

    private fun setupBanner(list: List<HomeContentBean>) {
        requireView().findViewById<BGABanner>(R.id.mHomeBanner).apply {
            // Autoplay only runs with two or more items; a single banner stays still.
            setAutoPlayAble(list.size > 1)
            setTransitionEffect(TransitionEffect.Accordion)
            setData(R.layout.home_banner_item, list, null)
            // Each page loads the item's imageUrl behind the file host. The error image is used if
            // loading fails and white is shown while it loads.
            setAdapter { _: BGABanner?, view: View, o: Any?, position: Int ->
                val homeContentBean = list[position]
                val view = view.findViewById<ImageView>(R.id.ivImage)
                Glide.with(this@HomeFragment)
                    .load("http://files.charging.example/" + homeContentBean.imageUrl)
                    .error(R.mipmap.icon_banner_default)
                    .placeholder(R.color.white)
                    .into(view)
            }
            // Only items with skipType "1" open BrowserActivity, passing the title, text and type
            // 1. Taps on any other item do nothing.
            setDelegate { item, view, model, index ->
                model?.let { it as HomeContentBean }?.apply {
                    // 1跳转轮播图外链
                    if (skipType == "1") {
                        startActivity(
                            Intent(lifecycleActivity, BrowserActivity::class.java).apply {
                                putExtra("title", titleName)
                                putExtra("content", text)
                                putExtra("type", 1)
                            })
                    }
                }
            }
        }
        loadingDialog?.cancel()
    }

    private fun setupListeners() {
        requireView().findViewById<CardView>(R.id.cdSearch).setOnClickListener {
            // The result comes back through onActivityResult, which reads a Tip under "poi".
            startActivityForResult(
                Intent(lifecycleActivity, SearchPoiActivity::class.java),
                15300
            )
        }

        requireView().findViewById<CardView>(R.id.cvBuyNow).clickRepeatN {
            // A non-empty USER_ID counts as logged in. Logged-in users see the coupon packages;
            // anyone else is sent to login.
            if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_ID"))) {
                startActivity(Intent(lifecycleActivity, CouponPackageListActivity::class.java))
            } else {
                startActivity(Intent(lifecycleActivity, LoginActivity::class.java))
            }
        }

        // 地图
        requireView().findViewById<ImageView>(R.id.ivPowerMap).clickRepeatN {
            // selectedPoi may be null here and is passed as it is.
            startActivity(
                Intent(lifecycleActivity, PowerStationMapActivity::class.java).putExtra(
                    "poi",
                    selectedPoi
                )
            )
        }
        // Clearing the place returns to the station tab and reloads stations around the device
        // location.
        requireView().findViewById<ImageView>(R.id.ivClear).clickRepeatN {
            requireView().findViewById<TextView>(R.id.tvSelectedName).setText("")
            requireView().findViewById<ImageView>(R.id.ivClear).invisible()
            if (currentTab != 0) {
                currentTab = 0
                updateTabUi()
            }
            selectedPoi = null
            loadingDialog?.show()
            requestLocation()
        }

        stationAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ChargingPileBean
            when (view.id) {
                R.id.slContent -> {
                    val intent =
                        Intent(requireActivity(), PowerStationDetailActivity::class.java)
                    // The whole station bean is passed to the detail screen under "ChargingPile".
                    intent.putExtra("ChargingPile", item)
                    startActivity(intent)
                }

                R.id.tvDistance -> {
                    view.onlyFirstIgnoreView {
                        currentLatLng?.let { location ->
                            val start = NaviLatLng(location.latitude, location.longitude)
                            // Navigation runs from the last device fix to the station's
                            // coordinates, not from selectedPoi.
                            val end = NaviLatLng(item.latitude, item.longitude)
                            startActivity(
                                Intent(requireContext(), RouteNaviActivity::class.java).apply {
                                    putExtra("gps", true)
                                    putExtra("start", start)
                                    putExtra("end", end)
                                    putExtra("type", 2)
                                })
                        }
                    }
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tvFilter).clickRepeatN { showFilter() }
        requireView().findViewById<TextView>(R.id.tvSort).clickRepeatN {
            // The sort popup is anchored under tvSort, shifted 100dp left and 18dp up.
            sortPop.showPopup(
                requireView().findViewById<TextView>(R.id.tvSort),
                -(DensityUtils.dp2px(100f)), -(DensityUtils.dp2px(18f)), Gravity.BOTTOM
            )
        }
        // Ascending is checked before the listener below is attached, so this first check does not
        // start a reload. It also matches the default sortOrder.
        sortPop.contentView.findViewById<AppCompatRadioButton>(R.id.rbAscending).isChecked = true
        sortPop.contentView.findViewById<RadioGroup>(R.id.rgSort)
            .setOnCheckedChangeListener { _, checkedId ->
                sortPop.dismiss()
                // Any id other than the two buttons falls back to "ascending".
                sortOrder = if (checkedId == R.id.rbAscending) {
                    "ascending"
                } else if (checkedId == R.id.rbDescending) {
                    "descending"
                } else {
                    "ascending"
                }
                loadingDialog?.show()
                // Each sort change reloads from the picked place if there is one, otherwise from a
                // new location fix.
                if (selectedPoi != null) {
                    loadStations(
                        selectedPoi!!.point.longitude,
                        selectedPoi!!.point.latitude
                    )
                } else {
                    requestLocation()
                }
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).apply {
            // The station list is requested all at once, so only pull-to-refresh is enabled.
            setEnableLoadMore(false)
            setOnRefreshListener {
                // Pull-to-refresh always reloads the home content, and its onFinish ends the
                // refresh animation. Stations reload from selectedPoi, or from a new fix when the
                // station tab is showing. On the news tab with no place picked, stations are not
                // reloaded.
                loadAppManageList()
                if (selectedPoi != null) {
                    loadStations(
                        selectedPoi!!.point.longitude,
                        selectedPoi!!.point.latitude
                    )
                } else if (currentTab == 0) {
                    requestLocation()
                }
            }
        }
    }

    private fun setupNotice(list: List<HomeContentBean>?) {
        // A non-empty notice list only closes the loading dialog; nothing else on screen changes.
        if (!list.isNullOrEmpty()) {
            val notice =
                if (!StringUtils.isEmpty(list.first().titleName)) list.first().titleName else ""
            loadingDialog?.cancel()
        }
    }

    // Service拼接
    private fun fillFacilityNames(bean: ChargingPileBean) {
        // Nothing changes when facilitys is empty or the dictionary has not arrived yet, so
        // facilitysName keeps its earlier value.
        if (!StringUtils.isEmpty(bean.facilitys)) {
            if (msgTypes.isNotEmpty()) {
                // facilitys holds comma-separated codes. They are matched against
                // c_station_facility entries by code, and codes with no match are skipped.
                val facilitys = bean.facilitys.split(",")
                val facilitysName = ArrayList<String>().apply {
                    msgTypes.filter { it.type == "c_station_facility" }
                        .run {
                            // Both branches cover at most the first four codes. For example,
                            // "a,b,x" where x is unknown gives "A  |  B", and six codes give up to
                            // four names.
                            if (facilitys.size < 5) {
                                for (i in facilitys.indices) {
                                    val item = firstOrNull { facilitys[i] == it.code }
                                    if (item != null) add(item.name)
                                    if (i > 3) break
                                }
                            } else {
                                for (i in 0 until 4) {
                                    val item = firstOrNull { facilitys[i] == it.code }
                                    if (item != null) add(item.name)
                                }
                            }
                        }
                }.joinToString("  |  ") { "$it" }
                bean.facilitysName = facilitysName
            }
        }
    }

    private fun showFilter() {
        // The check state is rebuilt from the last confirmed values each time the popup opens, so
        // choices left unconfirmed last time are dropped. On the first call filterGroups is empty
        // and this loop does nothing.
        filterGroups.forEachIndexed { index, group ->
            group.clearCheck()
            // Each radio button's tag holds the value that is sent, so the stored value finds the
            // button to check.
            filterValues[index]?.let { group.findViewWithTag<RadioButton>(it)?.isChecked = true }
        }

        // The content view and its listeners are built only once; later calls just re-show the
        // same PopLayout.
        if (filterPopup == null) {
            val contentView = View.inflate(requireActivity(), R.layout.dialog_home_filter, null)
            // filterGroups and filterValues are filled together, one group and one null value
            // each, so their indices line up with the order of parameters in loadStations.
            filterGroups.clear()
            listOf(
                R.id.rgDistance, R.id.rgPower, R.id.rgFacility,
                R.id.rgIsVip, R.id.rgParkingService
            ).forEach {
                val rg = contentView.findViewById<RadioGroup>(it)
                filterGroups.add(rg)
                filterValues.add(null)
            }

            // Reset clears every group and value, then reloads from the picked place or a new fix,
            // and closes the popup.
            contentView.findViewById<View>(R.id.tvReset).clickRepeatN {
                filterGroups.forEachIndexed { index, group ->
                    group.clearCheck()
                    filterValues[index] = null
                }
                loadingDialog?.show()
                selectedPoi?.let { loadStations(it.point.longitude, it.point.latitude) }
                    ?: requestLocation()
                filterPopup?.hide()
            }
            contentView.findViewById<View>(R.id.tvOK).clickRepeatN {
                filterGroups.forEachIndexed { index, group ->
                    val value = if (group.checkedRadioButtonId != -1) {
                        group.findViewById<View>(group.checkedRadioButtonId)?.tag?.toString()
                    } else null
                    filterValues[index] = value
                }
                loadingDialog?.show()
                selectedPoi?.let { loadStations(it.point.longitude, it.point.latitude) }
                    ?: requestLocation()
                filterPopup?.hide()
            }
            filterPopup = PopLayout.init(requireActivity(), contentView)
        }
        filterPopup?.show()
    }

    private fun updateTabUi() {
        // There is no ViewPager, so the indicator is moved by hand to the current tab.
        indicatorHelper?.handlePageSelected(currentTab)
        when (currentTab) {
            0 -> {
                requireView().findViewById<RecyclerView>(R.id.rvStation).visible()
                requireView().findViewById<ShadowLayout>(R.id.llNews).gone()
                requireView().findViewById<TextView>(R.id.tvSort).visible()
                requireView().findViewById<TextView>(R.id.tvFilter).visible()
                requireView().findViewById<MediumBoldTextView>(R.id.mTitle).text = "全部桩站"
                // Showing the station tab always starts a location request, whether or not a place
                // is selected.
                requestLocation()
            }

            1 -> {
                requireView().findViewById<RecyclerView>(R.id.rvStation).gone()
                requireView().findViewById<ShadowLayout>(R.id.llNews).visible()
                requireView().findViewById<TextView>(R.id.tvSort).gone()
                requireView().findViewById<TextView>(R.id.tvFilter).gone()
                requireView().findViewById<MediumBoldTextView>(R.id.mTitle).text = "新闻动态"
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestLocation() {
        // Both coarse and fine location are requested. The result goes through
        // PermissionInterceptor before the callback below runs.
        XXPermissions.with(this).permission(
            arrayOf(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
            )
        )
            .interceptor(PermissionInterceptor())
            .request(object : PermissionCallback {
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    // A denial closes the dialog. The message depends on whether the user chose
                    // not to be asked again.
                    loadingDialog?.cancel()
                    if (doNotAskAgain) {
                        ToastUtils.show("系统定位服务已关闭，请手动授予定位权限")
                    } else {
                        ToastUtils.show("请打开定位服务，以便您能更准确的找到附近的充电站")
                    }
                }

                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // Only a full grant starts location. Each call creates a new LocationHelper
                    // with the quick option and registers locationListener, and the fix arrives in
                    // onLocationResult.
                    if (allGranted) {
                        locationHelper = LocationHelper(requireActivity(), true)
                        locationHelper?.let {
                            val option = it.getQuickLocationOption()
                            it.setLocationOption(option)
                            it.registerListener(locationListener)
                            it.start()
                        }
                    } else {
                        // With only some permissions granted, the dialog closes and an error is
                        // shown instead.
                        loadingDialog?.cancel()
                        showError("定位权限被拒绝")
                    }
                }
            })
    }

    private fun initIndicator() {
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.mTabLayout)
        // The helper is kept in a field so updateTabUi can move the indicator. initView calls this
        // before its first updateTabUi, so the field is set by then.
        indicatorHelper = FragmentContainerHelper(magicIndicator)
        val commonNavigator = CommonNavigator(requireActivity())
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = object : NavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size
            override fun getTitleView(context: Context?, index: Int): PagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    normalColor = Color.parseColor("#666666")
                    selectedColor = Color.parseColor("#1086FD")
                    textSize = 17f
                    text = tabTitles[index]
                    // Tapping a tab only acts when it differs from the current one; updateTabUi
                    // then switches the views.
                    setOnClickListener {
                        if (currentTab != index) {
                            currentTab = index
                            updateTabUi()
                        }
                    }
                }
            }

            override fun getIndicator(context: Context?): PagerIndicator {
                return LinePagerrGradientIndicator(context).apply {
                    mode = 2
                    lineHeight = DensityUtils.dp2px(4f)
                    roundRadius = DensityUtils.dp2px(2f)
                    lineWidth = DensityUtils.dp2px(34f)
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                }
            }
        }
        magicIndicator.navigator = commonNavigator
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setStationList(list: MutableList<ChargingPileBean>) {
        // The same list object is cleared and refilled because stationAdapter holds it.
        mStationList.run {
            clear()
            addAll(list)
        }
        // The counter restarts for the new batch of quantity replies.
        refreshCount = 0
        // An empty list sends no quantity requests, so this is the only place that closes the
        // dialog and shows the empty view.
        if (mStationList.isEmpty()) {
            loadingDialog?.cancel()
            stationAdapter.notifyDataSetChanged()
        }
        // Facility names are filled in synchronously. The quantities arrive later, and the adapter
        // is redrawn when mergeGunList has counted the batch or when a reply fails.
        for (i in 0 until mStationList.size) {
            fillFacilityNames(mStationList.get(i))
            if (!StringUtils.isEmpty(mStationList.get(i).uuid)) {
                loadStationQty(mStationList.get(i).uuid)
            }
        }
    }

    private fun onLocationResult(loc: AMapLocation?) {
        // A null fix is ignored and leaves the dialog as it is.
        if (loc != null) {
            when (loc.errorCode) {
                12 -> {// 定位服务未开启，提示去系统设置打开
                    AlertDialog.Builder(requireActivity()).apply {
                        setTitle("系统定位服务已关闭")
                        setMessage("请打开定位服务，以便您能更准确的找到附近的充电站")
                        setNegativeButton("取消") { dialog: DialogInterface, i: Int ->
                            dialog.dismiss()
                        }
                        setPositiveButton("设置") { dialog: DialogInterface, i: Int ->
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            dialog.dismiss()
                        }
                        show()
                    }
                    loadingDialog?.cancel()
                }

                // Code 0 is a successful fix. It is stored in this fragment and in the application
                // instance, then stations are loaded around it.
                0 -> {
                    loadingDialog?.cancel()
                    LogUtils.e("${loc.city} ${loc.latitude} ${loc.longitude}")
                    val latlng = LatLng(loc.latitude, loc.longitude)
                    currentLatLng = latlng
                    GreenEnergyApplication.instance.mLatLng = latlng
                    loadStations(latlng.longitude, latlng.latitude)
                }

                else -> {
                    // Every other code shows the library's errorInfo text.
                    showError(loc.errorInfo)
                    loadingDialog?.cancel()
                }
            }
        }
    }

    private fun mergeGunList(gList: StatinGunList) {
        // Each reply counts once, even when no station matches its uuid.
        refreshCount++
        for (i in 0 until mStationList.size) {
            // Every station whose non-empty uuid equals the reply's uuid gets this gun list.
            if (!StringUtils.isEmpty(mStationList.get(i).uuid) && !StringUtils.isEmpty(gList.uuid)) {
                if (TextUtils.equals(mStationList.get(i).uuid, gList.uuid)) {
                    mStationList.get(i).statinGunList = gList
                }
            }
        }

        // The adapter is redrawn only when the count reaches the list size. For example, with
        // three stations the third reply makes the count 3, which triggers one redraw and a reset
        // to 0.
        if (refreshCount == mStationList.size) {
            loadingDialog?.cancel()
            stationAdapter.notifyDataSetChanged()
            refreshCount = 0
        }
    }

    // 获取首页数据
    private fun loadAppManageList() {
        OkGo.get<BaseResponse<List<HomeContentBean>>>("http://api.charging.example/charging/yw/appManege/queryAppManageList")
            .tag(this)
            .removeHeader("Authorization")
            .execute(object : BaseResponseCallback<BaseResponse<List<HomeContentBean>>>() {
                override fun onSuccess(response: Response<BaseResponse<List<HomeContentBean>>>) {
                    super.onSuccess(response)
                    // When the result succeeds, any empty or error view is hidden and mHomeList is
                    // replaced, even by an empty list.
                    if (response.body().result) {
                        hideEmpty()
                        val data = response.body().data
                        mHomeList = data?.toMutableList() ?: ArrayList()
                        // messageType 1 feeds the banner, 2 the notice and 6 the news adapter. An
                        // empty list leaves all three as they were.
                        if (mHomeList.isNotEmpty()) {
                            // 轮播图
                            setupBanner(mHomeList.filter { it.messageType == 1 })
                            // 公告
                            setupNotice(mHomeList.filter { it.messageType == 2 })
                            // 新闻最新动态
                            newsAdapter?.setNewData(mHomeList.filter { it.messageType == 6 })
                        }
                    }
                }

                override fun onError(response: Response<BaseResponse<List<HomeContentBean>>>) {
                    super.onError(response)
                    // With content already shown, only a message appears. With no content, the
                    // error view offers a retry that reloads the content and asks for location
                    // again.
                    if (mHomeList.size > 0) {
                        showMessage("网络请求失败，请重新连接网络")
                    } else {
                        getEmptyView()?.showError({
                            loadingDialog?.show()
                            loadAppManageList()
                            requestLocation()
                        })
                    }
                }

                // This runs after both success and error, so the dialog always closes and any
                // pull-to-refresh ends.
                override fun onFinish() {
                    super.onFinish()
                    loadingDialog?.cancel()
                    // view may already be gone when the reply arrives, so the safe call skips the
                    // refresh layout in that case.
                    this@HomeFragment.view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)
                        ?.finishRefresh()
                }
            })
    }

    override fun initView(view: View?, bundle: Bundle?) {
        // A new view always starts with no place picked and the clear button hidden.
        selectedPoi = null
        requireView().findViewById<TextView>(R.id.tvSelectedName).setText("")
        requireView().findViewById<ImageView>(R.id.ivClear).invisible()
        // Registration is matched by the unregister call in onDestroy, and it lets onMessageEvent
        // receive the dictionary.
        EventBus.getDefault().register(this)
        DicDataManager.instance.requestAllDictData(requireActivity())

        // 沉浸式暗色状态栏
        ImmersionBar.with(this, false).apply {
            titleBar(requireView().findViewById<MediumBoldTextView>(R.id.mAppTile))
            statusBarDarkFont(true)
            init()
        }

        // Created before any request starts, because every request path shows or cancels it.
        loadingDialog = LoadingDialog(lifecycleActivity, "")

        // 动态列表
        newsAdapter = NewsTrendsAdapter(R.layout.home_newstrends_recycle_item, mNewsList)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerBanner).adapter = newsAdapter
        // A news item opens BrowserActivity with its text and type 6.
        newsAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as HomeContentBean
            startActivity(
                Intent(lifecycleActivity, BrowserActivity::class.java)
                    .apply {
                        putExtra("content", item.text)
                        putExtra("type", 6)
                    })
        }

        // 桩站
        requireView().findViewById<RecyclerView>(R.id.rvStation).adapter = stationAdapter
        // The no-data view is what setStationList shows when a station load comes back empty.
        stationAdapter.setEmptyView(EmptyViews.getNoDataView(requireActivity()))

        loadingDialog?.show()

        // The order matters: listeners come before any tab switch, and initIndicator must set
        // indicatorHelper before updateTabUi uses it.
        loadAppManageList()
        setupListeners()
        initIndicator()
        updateTabUi()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The method acts when resultCode equals 15300, the same number used to start
        // SearchPoiActivity.
        if (resultCode == 15300) {
            val poi = data?.getParcelableExtra<Tip>("poi")
            // A result without a Tip sets selectedPoi to null and leaves the screen unchanged.
            selectedPoi = poi
            poi?.let {
                requireView().findViewById<TextView>(R.id.tvSelectedName).setText(it.name)
                requireView().findViewById<ImageView>(R.id.ivClear).visible()

                // A picked place moves to the station tab and loads stations around the place's
                // point.
                if (currentTab != 0) {
                    currentTab = 0
                    updateTabUi()
                }
                loadingDialog?.show()
                loadStations(it.point.longitude, it.point.latitude)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView. The dialog, popup and location helper are
        // released here too.
        EventBus.getDefault().unregister(this)
        mHomeList.clear()
        loadingDialog?.cancel()
        filterPopup?.dismiss()
        locationHelper?.destroy()
    }

    /**
     * 类型字典更新的eventbus订阅者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event<Any>?) {
        // Only the "0x984" action is handled; any other action is ignored.
        when (event?.action) {
            "0x984" -> {
                val data = event.data
                // Any list is taken as List<MsgType> without checking its elements, and non-list
                // data becomes an empty dictionary. Stations already loaded get new facility names
                // on the next setStationList.
                msgTypes = if (data is MutableList<*>) data as List<MsgType> else ArrayList()
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // "-1" is the default when USER_CORPID is not stored. Whether the value differs from it is
        // passed to the gone extension for the coupon card.
        val str = spUtils.getString("USER_CORPID", "-1")
        requireView().findViewById<CardView>(R.id.cvCoupon).gone(str != "-1")
    }
}
