/*
 * Shows charging stations around a point and lets the user narrow them by keyword, radius and sort
 * order, then open a station's details or a route to it. The point is the position the application
 * already holds, or else a location fix taken after the location permission is granted, or later a
 * place picked in SearchStationActivity. Each change of point, keyword, radius or sort calls
 * searchStations, and only its latest reply fills the shared stations list. setStationList then
 * sends one loadStationQuantity request per station with a uuid, and each reply is merged back
 * through updateGunList. A single loading dialog, opened in initView, covers the first search.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import callback.PermissionCallback

import click.onlyFirstIgnoreView

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.NaviLatLng
import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.XXPermissions
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.entity.Nearby
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.StatinGunList
import com.valdato.xxgreenenergy.ui.navi.RouteNaviActivity
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider

import com.valdato.zhcxlibrary.widget.dropmenu.TabMenuBean as DateFilterItem

import app.permission.PermissionInterceptor

import kotlinx.android.synthetic.main.search_powerstation_activity.*

import location.LocationHelper

import toast.ToastUtils

class SearchPowerStationActivity : BaseActivity() {
    private var keyWordEdit: ClearEditText? = null
    private var headerSearchLayout: LinearLayout? = null
    /**
     * Origin for every search and the start point for navigation. onActivityResult replaces it
     * with a picked place, so it is not always the device position. Radius, sort and keyword
     * changes skip the search while it is null.
     */
    private var currentLatLng: LatLng? = null
    private var address: String? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Rows the station adapter was built with. Searches clear and refill this same list in place,
     * and updateGunList writes quantity data into its elements.
     */
    private var stations: MutableList<ChargingPileBean> = ArrayList()
    private var powerStationAdapter: PowerStationAdapter? = null
    private var emptyView14: View? = null
    private var locationHelper: LocationHelper? = null
    private var distanceLabel: String? = null
    private var filterTabs: MutableList<DateFilterItem> = ArrayList()
    private val dropdownViews: MutableList<View> = ArrayList()
    private var sortNearbyAdapter: SortNearbyAdapter? = null
    /**
     * Choices for the sort drop-down. The id picks the branch in the click listener, and entry 0
     * starts out selected.
     */
    private var nearbyOptions: MutableList<Nearby> = mutableListOf(
        Nearby(0, "距离最近", true, "stationDistance", "ascending"),
        Nearby(1, "评分最高", false, "evaluateAvg", "descending")
    )
    /**
     * Radius sent as the distance parameter: a label's kilometres times 1000. The starting 200000
     * therefore matches the last label, 200km, which is also where the seek bar starts.
     */
    private var searchDistance: Long = 200000

    /**
     * Tick labels of the radius seek bar, one per step. Their order matches progress 0, 20, 40, 60
     * and 80, and any other value, in onStopTrackingTouch.
     */
    private val distanceLabels = arrayOf("1km", "5km", "20km", "50km", "100km", "200km")

    /**
     * Defaults equal the prop and order of the first nearbyOptions entry, the one marked selected,
     * so the first search matches the highlighted choice.
     */
    private var sortProp: String? = "stationDistance"
    private var sortOrder: String? = "ascending"
    /**
     * Each searchStations call increments this counter. A reply whose captured number no longer
     * equals it belongs to a search that has been superseded, and it is dropped.
     */
    private var searchSeq = 0
    override fun getNaviteColor(): Int {
     return 0
    }
    override fun getContentLayoutId(): Int {
     return R.layout.search_powerstation_activity
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "电站搜索"
        ivBack.setOnClickListener {
            finish()
        }
        // Uses the position the application already holds when there is one; otherwise the search
        // waits for the fix started after the permission request. The first search sends an empty
        // keyword because the header edit box is only created further down.
        if (GreenEnergyApplication.instance.mLatLng != null) {
            currentLatLng = GreenEnergyApplication.instance.mLatLng
            LogUtils.e(currentLatLng)
            searchStations(
                searchDistance,
                currentLatLng!!.longitude,
                currentLatLng!!.latitude,
                "",
                sortProp,
                sortOrder
            )
        } else {
            requestLocationPermission()
        }

        // The dialog is closed by a quantity response, a search that sends none, a search error,
        // a location or permission failure, or onDestroy.
        loadingDialog = LoadingDialog(this, "")
        if (!isFinishing && loadingDialog != null) {
            loadingDialog?.show()
        }

        // The two tabs follow the order of the views added to dropdownViews below: index 0 is the
        // radius tab and index 1 the sort tab, which setMenuTabText(0, …) relies on.
        filterTabs.add(DateFilterItem("附近", true))
        filterTabs.add(DateFilterItem("排序", true))

        val contentView = layoutInflater.inflate(R.layout.search_popup_nearby, null)

        val rsbDistance = contentView.findViewById<RangeSeekBar>(R.id.rsbDistance)
        val tvStationDistance = contentView.findViewById<TextView>(R.id.tvStationDistance)

        // Six labels give five steps. Progress 100 falls into the else branch below, 200km, which
        // matches the initial searchDistance.
        rsbDistance.tickMarkTextArray = distanceLabels
        rsbDistance.steps = distanceLabels.size - 1
        rsbDistance.setProgress(100f)
        rsbDistance.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStartTrackingTouch(
                view: RangeSeekBar?,
                maxChanged: Boolean
            ) {
            }

            override fun onRangeChanged(
                view: RangeSeekBar?,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
            }

            @SuppressLint("SetTextI18n")
            override fun onStopTrackingTouch(
                view: RangeSeekBar?,
                maxChanged: Boolean
            ) {
                // Turns the stopped progress into a label; for example, 40 gives "20km". Any value
                // that is not listed, including 100, gives the last label, "200km".
                distanceLabel = when (view?.leftSeekBar?.progress?.toInt()) {
                    0 -> {
                        distanceLabels[0]
                    }
                    20 -> {
                        distanceLabels[1]
                    }
                    40 -> {
                        distanceLabels[2]
                    }
                    60 -> {
                        distanceLabels[3]
                    }
                    80 -> {
                        distanceLabels[4]
                    }
                    else -> {
                        distanceLabels[5]
                    }
                }

                dropMenu.closeAllMenu()
                // Strips the unit to get kilometres: "20km" becomes "20", so searchDistance is 20
                // * 1000 = 20000, the panel reads 20 and the tab shows the full label. The new
                // search keeps the current keyword and sort.
                val replace = distanceLabel?.replace("km", "")
                searchDistance = replace!!.toInt() * 1000L
                tvStationDistance.text = "查看" + replace + "公里内充电桩"
                dropMenu.setMenuTabText(0, "附近" + distanceLabel)
                if (currentLatLng != null) {
                    searchStations(
                        searchDistance,
                        currentLatLng!!.longitude,
                        currentLatLng!!.latitude,
                        keyWordEdit?.text.toString(),
                        sortProp,
                        sortOrder
                    )
                }
            }
        })

        // Sort drop-down: a list over nearbyOptions whose click handler keeps one entry
        // highlighted and runs the search again with that entry's prop and order.
        val contentView1 = layoutInflater.inflate(R.layout.search_sort_nearby, null)
        val rvSortNearby = contentView1.findViewById<RecyclerView>(R.id.rvSortNearby)
        rvSortNearby.layoutManager = LinearLayoutManager(this)
        sortNearbyAdapter = SortNearbyAdapter(R.layout.search_filtrate_item, nearbyOptions)
        rvSortNearby.adapter = sortNearbyAdapter
        if (sortNearbyAdapter != null) {
            sortNearbyAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                val nearby = adapter.getItem(position) as Nearby
                // Clears every flag before marking the tapped entry, so exactly one option is
                // selected when notifyDataSetChanged redraws the list.
                for (nearby1 in nearbyOptions) {
                    nearby1.isSelecte = false
                }
                nearby.isSelecte = true
                dropMenu.closeAllMenu()
                adapter.notifyDataSetChanged()
                // Ids 0 and 1 both store the option's prop and order and search again. Any other
                // id only moves the highlight and does not start a search.
                when (nearby.id) {
                    0 -> {
                        sortProp = nearby.prop
                        sortOrder = nearby.order
                        if (currentLatLng != null) {
                            searchStations(
                                searchDistance,
                                currentLatLng!!.longitude,
                                currentLatLng!!.latitude,
                                keyWordEdit?.text.toString(),
                                sortProp,
                                sortOrder
                            )
                        }
                    }
                    1 -> {
                        sortProp = nearby.prop
                        sortOrder = nearby.order
                        if (currentLatLng != null) {
                            searchStations(
                                searchDistance,
                                currentLatLng!!.longitude,
                                currentLatLng!!.latitude,
                                keyWordEdit?.text.toString(),
                                sortProp,
                                sortOrder
                            )
                        }
                    }
                }
            }
        }

        dropdownViews.add(contentView)
        dropdownViews.add(contentView1)

        dropMenu.setDropDownMenu(filterTabs, dropdownViews, null)

        rvPowerStation.layoutManager = LinearLayoutManager(this)
        powerStationAdapter =
            PowerStationAdapter(R.layout.searchpowerstation_recycle_item, stations)
        rvPowerStation.adapter = powerStationAdapter
        rvPowerStation.addItemDecoration(
            RecycleViewNBottomDivider(
                this,
                10,
                Color.parseColor("#F9F9F9")
            )
        )
        // The header holds the keyword box. setHeaderAndEmpty(true) keeps it shown next to the
        // empty view, so the keyword can still be edited after a search finds nothing.
        powerStationAdapter?.addHeaderView(createHeaderView())
        powerStationAdapter?.setHeaderAndEmpty(true)
        // Inflated once here, and set as the adapter's empty view only after a search that returns
        // nothing or fails.
        emptyView14 = layoutInflater.inflate(
            R.layout.empty_view,
            rvPowerStation.parent as ViewGroup,
            false
        )


        // A card tap passes the whole station to the detail screen. A distance tap starts route
        // navigation from currentLatLng to the station, and does nothing while no point is known.
        powerStationAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val chargingPile = adapter.getItem(position) as ChargingPileBean
            when (view.id) {
                R.id.cvContent -> {
                    val intent = Intent(this, PowerStationDetailActivity::class.java)
                    intent.putExtra("ChargingPile", chargingPile)
                    startActivity(intent)
                }
                R.id.tvDistance -> {
                    view.onlyFirstIgnoreView {
                        if (currentLatLng != null) {
                            // NaviLatLng is built latitude first, like LatLng, for both the start
                            // point and the end point.
                            val lnglat =
                                NaviLatLng(currentLatLng!!.latitude, currentLatLng!!.longitude)
                            val end = NaviLatLng(chargingPile.latitude, chargingPile.longitude)
                            val intent = Intent(this, RouteNaviActivity::class.java)
                            intent.putExtra("gps", true)
                            intent.putExtra("start", lnglat)
                            intent.putExtra("end", end)
                            intent.putExtra("type", 2)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        bindClickListeners()
    }

    /**
     * Builds the list header and keeps references to its search row and keyword box: onResume uses
     * the row, and later searches read the box's text.
     */
    private fun createHeaderView(): View {
        val headerView =
            layoutInflater.inflate(R.layout.powerstation_header_layout, rvPowerStation.parent as ViewGroup, false)
        headerSearchLayout =
            headerView.findViewById<View>(R.id.lineSearchLineSite) as LinearLayout?
        keyWordEdit = headerView.findViewById<View>(R.id.editKeyWord) as ClearEditText?
        keyWordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every text change starts a new search with the current radius and sort. The
            // searchSeq check drops replies to earlier keystrokes, so only the last one's result
            // reaches the list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (currentLatLng != null) {
                    searchStations(
                        searchDistance,
                        currentLatLng!!.longitude,
                        currentLatLng!!.latitude,
                        s.toString(),
                        sortProp,
                        sortOrder
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        return headerView
    }

    /**
     * Requests coarse and fine location. LocationHelper starts with its quick option, feeding
     * locationListener, only when both permissions are granted. Any refusal closes the loading
     * dialog.
     */
    private fun requestLocationPermission() {
        XXPermissions.with(this)
            .permission(
                arrayOf(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                )
            )
            .interceptor(PermissionInterceptor())
            .request(object : PermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        locationHelper =
                            LocationHelper(this@SearchPowerStationActivity, true)
                        locationHelper?.let {
                            val locationClientOption =
                                it.quickLocationOption
                            it.setLocationOption(locationClientOption)
                            // 设置定位监听
                            it.registerListener(locationListener)
                            it.start()
                        }
                    } else {
                        loadingDialog?.cancel()
                        showError("定位权限被拒绝")
                    }
                }

                override fun onDenied(permissions: MutableList<String>, isNoRemind: Boolean) {
                    loadingDialog?.cancel()
                    // isNoRemind chooses between the two toasts. Neither path sets a point, so
                    // searches can only run after a place is picked in SearchStationActivity.
                    if (isNoRemind) {
                        ToastUtils.show("系统定位服务已关闭，请手动授予定位权限")
                    } else {
                        ToastUtils.show("请打开定位服务，以便您能更准确的找到附近的充电站")
                    }
                }

            })
    }

    /**
     * Handles fixes from LocationHelper. A success stores the position and searches, error code 12
     * offers the system location settings, and any other code shows the SDK's error text. A null
     * location is ignored.
     */
    private val locationListener =
        AMapLocationListener { aMapLocation ->
            if (aMapLocation != null) {
                when (aMapLocation.errorCode) {
                    AMapLocation.LOCATION_SUCCESS -> {
                        LogUtils.e(
                            aMapLocation.city.toString() + " " + aMapLocation.latitude.toString() + " " + aMapLocation.longitude.toString()
                        )
                        // LatLng is built latitude first, while searchStations takes longitude
                        // first, so the fields are passed in swapped order below.
                        currentLatLng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
                        LogUtils.e(currentLatLng)
                        searchStations(
                            searchDistance,
                            currentLatLng!!.longitude,
                            currentLatLng!!.latitude,
                            keyWordEdit?.text.toString(),
                            sortProp,
                            sortOrder
                        )
                    }
                    12 -> {
                        loadingDialog?.cancel()
                        val builder = AlertDialog.Builder(this)
                        //设置对话框标题
                        builder.setTitle("系统定位服务已关闭")
                        //设置文本
                        builder.setMessage("请打开定位服务，以便您能更准确的找到附近的充电站")
                        //设置取消按钮
                        //设置取消文本内容及点击监听
                        builder.setNegativeButton(
                            "取消"
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }
                        //设置肯定按钮
                        //设置确定按钮上的文本内容及设置点击监听
                        builder.setPositiveButton(
                            "设置"
                        ) { dialog, _ ->
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivity(intent)
                            //关闭对话框
                            dialog.dismiss()
                        }
                        //创建对话框
                        builder.show()
                    }
                    else -> {
                        loadingDialog?.cancel()
                        showError(aMapLocation.errorInfo)
                    }
                }
            }
        }

    /**
     * Replaces the list contents, then sends one quantity request per station with a non-empty
     * uuid. If no station has a uuid, no reply will arrive to close the dialog, so it is closed
     * here. Example: three stations, two with a uuid, give two requests, and the dialog is left to
     * the first reply.
     */
    private fun setStationList(list: List<ChargingPileBean>) {
        stations.clear()
        stations.addAll(list)
        powerStationAdapter?.notifyDataSetChanged()
        for (i in list.indices) {
            if (!StringUtils.isEmpty(list[i].uuid)) {
                loadStationQuantity(list[i].uuid)
            }
        }
        if (list.none { !StringUtils.isEmpty(it.uuid) }) {
            loadingDialog?.cancel()
        }
    }

    /**
     * Copies a quantity result onto every station whose uuid equals the result's. Entries where
     * either uuid is empty are skipped, and a null result changes nothing. Otherwise the list is
     * redrawn once per result, whether or not any station matched.
     */
    private fun updateGunList(statinGunList: StatinGunList?) {
        if (statinGunList != null) {
            for (i in stations.indices) {
                if (!StringUtils.isEmpty(stations[i].uuid) && !StringUtils.isEmpty(statinGunList.uuid)) {
                    if (TextUtils.equals(stations[i].uuid, statinGunList.uuid)) {
                        stations[i].statinGunList = statinGunList
                    }
                }
            }
            powerStationAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Fetches quantity data for one station. Every outcome closes the loading dialog: success, a
     * false result, a null body or envelope, or an error. The first reply of a batch therefore
     * ends it. There is no sequence check, but updateGunList only touches stations in the current
     * list with the same uuid.
     */
    private fun loadStationQuantity(uuid: String?) {
        if (!StringUtils.isEmpty(uuid)) {
            OkGo.get<String>("http://api.charging.example/charging/operate/anon/new/app/station/qty")
                .params("uuid", uuid)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String?>?) {
                        if (response != null) {
                            val data =
                                JSON.parseObject(response.body(), ResponseBean::class.java)
                            LogUtils.e(data)
                            if (data != null) {
                                if (data.result) {
                                    if (loadingDialog != null) {
                                        loadingDialog?.cancel()
                                    }
                                    // The data field is a JSON string inside the envelope, so it
                                    // is parsed a second time into StatinGunList.
                                    val statinGunList = JSON.parseObject(
                                        data.data,
                                        StatinGunList::class.java
                                    )
                                    updateGunList(statinGunList)
                                } else {
                                    if (loadingDialog != null) {
                                        loadingDialog?.cancel()
                                    }
                                }
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog?.cancel()
                                }
                            }
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog?.cancel()
                            }
                        }
                    }

                    override fun onError(response: Response<String?>?) {
                        super.onError(response)
                        if (loadingDialog != null) {
                            loadingDialog?.cancel()
                        }
                    }
                })
        }
    }

    /**
     * Queries stations within searchDistance of the point, filtered by keyword and ordered by prop
     * and order, sent without an Authorization header. The parameters shadow the fields of the
     * same names, so the values passed in are the ones sent.
     */
    private fun searchStations(
        searchDistance: Long,
        longitude: Double,
        latitude: Double,
        value: String,
        sortProp: String?,
        sortOrder: String?
    ) {
        // seq is captured for both callbacks. For example, typing "ab" starts searches 1 and 2; if
        // 1 replies last, 1 != 2 and its reply is ignored.
        val seq = ++searchSeq
        OkGo.get<String>("http://api.charging.example/charging/operate/anon/new/app/station")
            .tag(this)
            .removeHeader("Authorization")
            .params("keyword", value)
            .params("distance", searchDistance)
            .params("curLongitude", longitude)
            .params("curLatitude", latitude)
            .params("prop", sortProp)
            .params("order", sortOrder)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    if (seq != searchSeq) return
                    // A null response or envelope returns without touching the list or the dialog.
                    if (response != null) {
                        val bean =
                            JSON.parseObject<ResponseBean>(
                                response.body(),
                                ResponseBean::class.java
                            )
                        if (bean != null) {
                            if (bean.result) {
                                val chargingPiles = JSON.parseArray(
                                    bean.data,
                                    ChargingPileBean::class.java
                                )
                                // A null or empty array clears the list and shows the empty view,
                                // the same as a false result. A non-empty array goes to
                                // setStationList.
                                if (chargingPiles == null || chargingPiles.isEmpty()) {
                                    loadingDialog?.cancel()
                                    stations.clear()
                                    powerStationAdapter?.notifyDataSetChanged()
                                    powerStationAdapter?.emptyView = emptyView14
                                } else {
                                    setStationList(chargingPiles)
                                }
                            } else {
                                loadingDialog?.cancel()
                                stations.clear()
                                powerStationAdapter?.notifyDataSetChanged()
                                powerStationAdapter?.emptyView = emptyView14
                            }
                        }
                    }
                }

                // A failure of the current search clears earlier results rather than leaving them
                // on screen.
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    if (seq != searchSeq) return
                    if (loadingDialog != null) {
                        loadingDialog?.cancel()
                    }
                    stations.clear()
                    powerStationAdapter?.notifyDataSetChanged()
                    powerStationAdapter?.emptyView = emptyView14
                }
            })
    }

    /**
     * The top search row closes any open drop-down and opens SearchStationActivity to pick a
     * place.
     */
    private fun bindClickListeners() {
        lineSearchLine.setOnClickListener {
            dropMenu.closeAllMenu()
            val intent = Intent(this@SearchPowerStationActivity, SearchStationActivity::class.java)
            startActivityForResult(intent, 10010)
        }
    }

    /**
     * Acts on result code 10011 whatever the request code. The returned LatLng and address replace
     * the search origin and the header text. The search then runs again with the current keyword,
     * radius and sort if a LatLng came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 10011) {
            currentLatLng = data?.getParcelableExtra("LatLng")
            address = data?.getStringExtra("address")
            tvStationAddress.text = address
            if (currentLatLng != null) {
                searchStations(
                    searchDistance,
                    currentLatLng!!.longitude,
                    currentLatLng!!.latitude,
                    keyWordEdit?.text.toString(),
                    sortProp,
                    sortOrder
                )
            }
        }
    }

    /**
     * Closes the dialog if it is still open and stops LocationHelper, which exists only when both
     * location permissions were granted.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog != null) {
            loadingDialog?.cancel()
        }
        locationHelper?.destroy()
    }

    /**
     * Makes the header search row focusable, in touch mode too, each time the screen comes back to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (headerSearchLayout != null) {
            headerSearchLayout!!.isFocusable = true
        }
        if (headerSearchLayout != null) {
            headerSearchLayout!!.isFocusableInTouchMode = true
        }
    }
}
