/*
 * Shows a map of nearby charging stations, with one swipeable card per station under the map.
 * Location comes either from a POI tip passed in the intent or from a LocationHelper that starts
 * once location permission is granted; either path centres the map and calls loadNearbyStations.
 * setPiles then builds the cards and the markers in the same order, so index i in piles,
 * pageViews, markers and the ViewPager all refer to the same station. Swiping a card or tapping a
 * marker keeps the highlighted marker and the current page in step, and each selected page
 * refreshes its gun counts through loadGunStatus and updateGunList. Facility names depend on
 * msgTypes, which arrives through EventBus after the dictionary request in initView.
 */
package com.valdato.xxgreenenergy.ui.powerstationmap

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import toast.ToastUtils

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.help.Tip
import com.hjq.permissions.XXPermissions
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.MsgType
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.StatinGunList
import com.valdato.xxgreenenergy.extension.maxLength
import com.valdato.xxgreenenergy.manager.DicDataManager
import com.valdato.xxgreenenergy.scanqrcode.ScanCodeActivity
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.ui.navi.RouteNaviActivity
import com.valdato.xxgreenenergy.ui.powerstation.PowerStationDetailActivity
import com.valdato.xxgreenenergy.utils.ext.dp2px
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.invisible
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.StringUtils

import app.permission.PermissionInterceptor
import callback.PermissionCallback
import location.LocationHelper
import click.onlyFirstIgnoreView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.powerstationmap_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类功能描述：电站地图页面
 */
class PowerStationMapActivity : BaseActivity() {

    /**
     * Created in LocationPermissionCallback.onGranted, which destroys and replaces any earlier
     * instance; destroyed again in onDestroy.
     */
    private var locationClient: LocationHelper? = null
    /**
     * Last successful location fix or the POI point; startNavi uses it as the route start and does
     * nothing while it is null.
     */
    private var currentLatLng:com.amap.api.maps.model.LatLng? = null
    /**
     * Shown before the station and gun-count requests and cancelled in their onFinish, so it
     * closes on success and on failure alike.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * When non-null, location fixes still update currentLatLng but no longer clear the map, move
     * the camera or reload stations, so the POI search stays on screen.
     */
    private var poiTip: Tip? = null

    private var aMap: com.amap.api.maps.AMap? = null
    private var uiSettings: com.amap.api.maps.UiSettings? = null
    /**
     * Stations from the latest nearby search, in the order the server returned them; piles[i]
     * belongs to pageViews[i] and markers[i].
     */
    private var piles = mutableListOf<ChargingPileBean>()
    /**
     * Filled by addStationMarkers in piles order; a null entry is kept when the map was not
     * available, so indices stay aligned.
     */
    private var markers = mutableListOf<com.amap.api.maps.model.Marker?>() //地图上添加的充电站标记
    /**
     * updateGunList rebinds prices and gun counts on the page at a given position without
     * rebuilding the adapter.
     */
    private var pageViews = mutableListOf<View>() //底部展示的充电站信息列表
    /**
     * Replaced as a whole by onMessageEvent; while empty, buildFacilitysName leaves facilitysName
     * untouched.
     */
    private var msgTypes = mutableListOf<MsgType>() //配套设施类型 用于设置充电桩的配套设施

    /**
     * 填充网点信息
     */
    @SuppressLint("SetTextI18n")
    private fun fillPileViews(contact: List<ChargingPileBean>?) {
        // Runs even for empty input; passing false lets the parent intercept touches again.
        viewPager.parent.requestDisallowInterceptTouchEvent(false)
        // With null or empty input the previous pages and adapter stay as they were; initView
        // calls this with the still-empty piles, so no adapter is set until stations load.
        if (contact.isNullOrEmpty()) {
            return
        }
        val inflater = LayoutInflater.from(this)
        // Cleared so that a new search replaces the cards instead of appending to them.
        pageViews.clear()
        contact.forEachIndexed { index, bean ->
            val child = inflater.inflate(R.layout.layout_viewpagerchild, null)
            // Must run before facilitysName is read below, because it writes that field from
            // msgTypes.
            buildFacilitysName(bean)
            viewPager.setObjectForPosition(child,index)

            val llNavi = child.findViewById<LinearLayout>(R.id.llNavi)
            val tvMessage = child.findViewById<TextView>(R.id.tvMsg)
            val tvName = child.findViewById<TextView>(R.id.tvName)
            val tvDistance = child.findViewById<TextView>(R.id.tvDistance)
            val tvFacilitys = child.findViewById<TextView>(R.id.tvFacilitys)
            // Distances under 1000 are shown as whole metres, for example 850 becomes "850m";
            // otherwise 1234 becomes 1234 / 1000f = 1.234, formatted as "1.23km" (String.format
            // uses the default locale).
            if (bean.distance < 1000){
                tvDistance.text = "${bean.distance}m"
            } else {
                val strDis = String.format("%.2f", (bean.distance / 1000.toFloat()))
                tvDistance.text = "${strDis}km"
            }
            tvName.text = StringUtils.isEmptyStr(bean.name, "- -")
            tvMessage.text = StringUtils.isEmptyStr(bean.notice, "- -")
            // gone receives true when the notice is null or blank; the same rule applies to
            // facilities on the next line.
            tvMessage.gone(bean.notice.isNullOrBlank())
            tvFacilitys.gone(bean.facilitysName.isNullOrBlank())
            tvFacilitys.text = StringUtils.isEmptyStr(bean.facilitysName, "- -")
            bindPileInfo(child, bean)


            // startNavi needs currentLatLng, so the button does nothing until a fix or POI point
            // exists.
            llNavi.setOnClickListener { _ -> llNavi.onlyFirstIgnoreView { startNavi(bean, it) } }
            child.findViewById<View>(R.id.flStation).setOnClickListener { startStationDetail(bean, it) }

            pageViews.add(child)
        }

        val viewpager = viewPager
        // A new adapter is built on every fill; resetHeight(0) matches the page the pager starts
        // on.
        viewpager.adapter = RouteLinesPagerAdapter(pageViews)
        viewpager.resetHeight(0)
    }

    /**
     * 开始站点详情页面
     */
    private fun startStationDetail(bean: ChargingPileBean, view: View) {
        var mIntent = Intent(this, PowerStationDetailActivity::class.java)
        // The whole bean is passed as the "ChargingPile" extra, so it has to be parcelable or
        // serializable.
        mIntent.putExtra("ChargingPile", bean)
        startActivity(mIntent)

    }

    /**
     * 开始导航
     */
    private fun startNavi(bean: ChargingPileBean, v: View) {
        // No location fix or POI point yet means no navigation is started.
        currentLatLng?.let { lng ->
            val start = NaviLatLng(lng.latitude, lng.longitude)
            val end = NaviLatLng(bean.latitude, bean.longitude)
            var mIntent = Intent(this, RouteNaviActivity::class.java)
            mIntent.putExtra("gps", true)
            mIntent.putExtra("start", start)
            mIntent.putExtra("end", end)
            mIntent.putExtra("type", 2)
            startActivity(mIntent)
        }
    }

    /**
     * 绑定网点价格数据信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindPileInfo(child: View, chargingPile: ChargingPileBean) {
        val tvPrice = child.findViewById<TextView>(R.id.tvPrice)
        val tvVipPrice = child.findViewById<TextView>(R.id.tvVipPrice)
        val slVipIcon = child.findViewById<View>(R.id.slVipTag)
        val slVip = child.findViewById<View>(R.id.slVipPrice)
        val tvFastNum = child.findViewById<TextView>(R.id.tvFastGunChargeQty)
        val tvFastQty = child.findViewById<TextView>(R.id.tvFastGunTotalQty)
        val tvSlowNum = child.findViewById<TextView>(R.id.tvSlowGunChargeQty)
        val tvSlowQty = child.findViewById<TextView>(R.id.tvSlowGunTotalQty)
        val llFast = child.findViewById<LinearLayout>(R.id.llFast)
        val llLow = child.findViewById<LinearLayout>(R.id.llLow)
        // A null or blank fee gives "- -"; otherwise the text is parsed and formatted to two
        // decimals, so "1.2" gives "1.20" and unparsable text gives "0.00", then it goes through
        // maxLength(10).
        val price = chargingPile.statinGunList?.electricityServiceFee?.let { strPrice ->
            if (strPrice.isNotBlank()) String.format("%.2f", strPrice.toDoubleOrNull() ?: 0.0)
                .maxLength(10) else "- -"
        } ?: "- -"
        tvPrice.text = price
        // Formatted even when missing (giving "0.00"); whether the row is shown is decided by
        // slVip below.
        tvVipPrice.text =
            String.format(
                "%.2f",
                chargingPile.statinGunList?.vipElectricityServiceFee?.toDoubleOrNull() ?: 0.0
            ).maxLength(14)
        slVipIcon.invisible(!chargingPile.isVip)
        // A station without gun data, or with a total of zero or less, hides the fast row; the
        // slow row follows the same rule.
        llFast.gone((chargingPile.statinGunList?.fastPowerGunTotalQty ?: 0) <= 0)
        llLow.gone((chargingPile.statinGunList?.slowPowerGunTotalQty ?: 0) <= 0)
        // The VIP price row is shown only for VIP stations that also have a non-blank VIP fee.
        slVip.gone(!(chargingPile.isVip && !chargingPile.statinGunList?.vipElectricityServiceFee.isNullOrBlank()))
        // Counts read as free over total, for example "空3" next to "/8"; missing gun data shows
        // "空0" and "/0".
        tvFastNum.text = "空${chargingPile.statinGunList?.fastPowerGnchargeQty ?: 0}"
        tvFastQty.text = "/${chargingPile.statinGunList?.fastPowerGunTotalQty ?: 0}"
        tvSlowNum.text = "空${chargingPile.statinGunList?.slowPowerGnchargeQty ?: 0}"
        tvSlowQty.text = "/${chargingPile.statinGunList?.slowPowerGunTotalQty ?: 0}"
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(view: View) {
        this.finish()
    }

    /**
     * 标记点击事件
     */
    private fun onMarkerClick(marker: com.amap.api.maps.model.Marker): Boolean {
        // Markers without a ChargingPileBean object, such as the own-position marker, are ignored.
        val pile = marker.`object` as? ChargingPileBean ?: return false
        // All station markers are reset to the default icon before the clicked one is highlighted;
        // setting currentItem then triggers onPageSelected, which re-highlights, moves the camera
        // and loads gun counts.
        if (markers.isNotEmpty()) {
            markers.forEach { marker -> marker?.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_power_station_default)) }
            marker.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_power_station_selected))
            val index = piles.indexOf(pile)
            viewPager.currentItem = index
        }
        // Returning false lets the map also run its default marker-click handling.
        return false
    }

    /**
     * 请求定位权限
     */
    private fun requestLocationPermission(view: View) {
        // Same request as in initView; granting it again rebuilds and restarts the location
        // client.
        XXPermissions.with(this)
            .permission(
                arrayOf(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            .interceptor(PermissionInterceptor())
            .request(LocationPermissionCallback(this))
    }

    /**
     * 返回按钮点击
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 扫码按钮点击
     */
    private fun onScanClick(view: View) {
        // An empty USER_ID in shared preferences is taken as logged out, so the login screen opens
        // instead of the scanner.
        val userId = GreenEnergyApplication.instance.mSPUtils?.getString("USER_ID")
        if (StringUtils.isEmpty(userId)){
            var mIntent = Intent(this, LoginActivity::class.java)
            this.startActivity(mIntent)
            return
        }

        var mIntent = Intent(this, ScanCodeActivity::class.java)
        this.startActivity(mIntent)

    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // Only the first call takes the map and applies the settings; later calls do nothing.
        if (aMap == null) {
            aMap = mapView.map
            // Centres on the application-wide last known position if there is one, then shifts the
            // camera by 100dp vertically after 500 ms.
            if (GreenEnergyApplication.instance.mLatLng != null){
                aMap?.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(GreenEnergyApplication.instance.mLatLng))
                Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        aMap?.moveCamera(com.amap.api.maps.CameraUpdateFactory.scrollBy(0f, dp2px(100)))
                    }
            }
            uiSettings = aMap?.uiSettings
            uiSettings?.run {
                isRotateGesturesEnabled = false
                isZoomGesturesEnabled = true
                isCompassEnabled = false
                isZoomControlsEnabled = false
                isMyLocationButtonEnabled = false
                setLogoPosition(2)
            }

        }
    }

    /**
     * Registered on the location client in onGranted; every update goes to onLocationReceived.
     */
    private val locationListener = AMapLocationListener { location -> onLocationReceived(location) }

    /**
     * 当前位置更新事件
     */
    private fun onLocationReceived(location: AMapLocation?) {
        // Null fixes and fixes with a non-zero AMap error code are ignored.
        if (location != null && location.errorCode == 0) {
            currentLatLng = com.amap.api.maps.model.LatLng(location.latitude, location.longitude)
            // Without a POI, every successful fix clears all overlays (station markers included),
            // redraws the own-position marker rotated to the bearing, zooms to 15 and reloads
            // nearby stations.
            if (poiTip == null) {
                aMap?.clear()
                val marker = com.amap.api.maps.model.MarkerOptions()
                    .position(currentLatLng)
                marker.anchor(
                    0.5f,
                    0.5f
                )
                marker.infoWindowEnable(false)
                marker.rotateAngle(location.bearing)
                marker.icon(
                    com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_station)
                )

                aMap?.addMarker(marker)
                aMap?.animateCamera(
                    com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                        currentLatLng,
                        15f
                    )
                )
                loadNearbyStations(location.longitude, location.latitude)
            }
        }
    }

    /**
     * 更新充桩信息
     */
    private fun setPiles(list: List<ChargingPileBean>) {
        // Cards and markers are built from the same list in the same order, and the first
        // station's gun counts are loaded to match the first page and the first highlighted
        // marker; the only caller passes a non-empty list, so list[0] exists.
        piles.clear()
        piles.addAll(list)
        fillPileViews(piles)
        addStationMarkers(piles)
        loadGunStatus(list[0].uuid, 0)

    }

    /**
     * 更新枪的信息
     */
    private fun updateGunList(status: StatinGunList?, pos: Int) {
        // Every pile whose non-empty uuid equals the status uuid takes the new gun list, but the
        // rebound view is pageViews[pos], so the caller must pass the position that belongs to
        // that uuid.
        if (status != null) {
            for (i in piles.indices) {
                if (!StringUtils.isEmpty(piles[i].uuid) && !StringUtils.isEmpty(
                        status.uuid
                    ) && TextUtils.equals(
                        piles[i].uuid,
                        status.uuid
                    )
                ) {
                    piles[i].statinGunList = status
                    bindPileInfo(pageViews[pos], piles[i])
                }
            }
        }
    }

    /**
     * 加载充电枪列表
     */
    private fun loadGunStatus(uuid: String?, pos: Int) {
        // Empty uuids skip the request; tag(this) ties the request to this activity for tag-based
        // cancelling in OkGo.
        if (!StringUtils.isEmpty(uuid)) {
            OkGo.get<String>("http://apis.charging.example/charging/operate/anon/new/app/station/qty")
                .tag(this)
                .params("uuid", uuid)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (response == null) return
                        // The body is parsed twice: first as a ResponseBean, then its data into
                        // StatinGunList; a false result leaves the piles unchanged.
                        val baseData: ResponseBean? = JSON.parseObject(
                            response.body(),
                            ResponseBean::class.java
                        )
                        if (baseData != null && baseData.result) {
                            val status =
                                JSON.parseObject(baseData.data, StatinGunList::class.java)
                            updateGunList(status, pos)
                        }
                    }

                    // onFinish runs after success or error, so the dialog shown in onPageSelected
                    // is always closed.
                    override fun onFinish() {
                        super.onFinish()
                        loadingDialog?.cancel()
                    }
                })
        }
    }

    /**
     * 加载附近的充电站
     */
    private fun loadNearbyStations(lng: Double, lat: Double) {
        // Requests stations around the given point with an empty keyword, sorted by
        // stationDistance ascending, so page 0 and the first marker are the nearest; the
        // Authorization header is removed from this request.
        loadingDialog?.show()
        OkGo.get<BaseResponse<List<ChargingPileBean>>>("http://apis.charging.example/charging/operate/anon/new/app/station")
        .tag(this)
        .params("keyword", "")
        .params("curLongitude", lng)
        .params("curLatitude", lat)
        .removeHeader("Authorization")
        .params("prop", "stationDistance")
        .params("order", "ascending")
        .execute(object : BaseResponseCallback<BaseResponse<List<ChargingPileBean>>>() {
            override fun onSuccess(response: Response<BaseResponse<List<ChargingPileBean>>>) {
                if (response.body().result) {
                    // An empty or failed result leaves the previous piles, cards and markers in
                    // place.
                    if (!response.body().data.isNullOrEmpty()) {
                        setPiles(response.body().data ?: arrayListOf())
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                loadingDialog?.cancel()
            }
        })
    }

    /**
     * 添加充电桩标记
     */
    private fun addStationMarkers(piles: List<ChargingPileBean>?) {
        // Null or empty input keeps the old markers list.
        if (piles.isNullOrEmpty()) {
            return
        }
        markers.clear()
        var hasFirst = false //是否有第一个呗，用于设置第一个为高亮icon
        piles.forEach { pile ->
            val marker = com.amap.api.maps.model.MarkerOptions()
                .position(com.amap.api.maps.model.LatLng(pile.latitude, pile.longitude))
                .setGps(false).anchor(0.5f, 0.5f)
            marker.infoWindowEnable(false)
            // Only the first station gets the selected icon, matching page 0 of the pager.
            if (!hasFirst) {
                marker.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_power_station_selected))
                hasFirst = true
            } else {
                marker.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_power_station_default))
            }
            val rstMaker = aMap?.addMarker(marker)
            // Storing the pile on the marker lets onMarkerClick map a tapped marker back to its
            // station.
            rstMaker?.`object` = pile
            markers.add(rstMaker)
        }
    }

    /**
     * 填充配套设施的名称
     */
    private fun buildFacilitysName(pile: ChargingPileBean) {
        // facilitys holds comma-separated codes, which are looked up among c_station_facility
        // dictionary entries by code; unknown codes are skipped.
        if (!StringUtils.isEmpty(pile.facilitys)) {
            if (msgTypes.isNotEmpty()) {
                val facid = pile.facilitys?.split(",")?.toTypedArray() ?: arrayOf()
                val facName: MutableList<String> = ArrayList()
                val rowList: MutableList<MsgType> = ArrayList()
                for (t in msgTypes) {
                    if (t.type == "c_station_facility") {
                        rowList.add(t)
                    }
                }
                for (i in facid.indices) {
                    val rowType = rowList.firstOrNull { it.code == facid[i] }
                    if (rowType != null) {
                        facName.add(rowType.name)
                    }
                    // The break comes after the lookup, so at most the first four codes are
                    // checked: "a,b,c,d,e" looks at a to d, and only matches are joined with "  |
                    // ".
                    if (i >= 3) {
                        break
                    }
                }
                pile.facilitysName = facName.joinToString("  |  ", transform = { it })
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        // The MapView must receive onCreate with the saved state before mapView.map is used in
        // initMap.
        mapView.onCreate(savedInstanceState)
        //register
        EventBus.getDefault().register(this)
        DicDataManager.instance.requestAllDictData(this)
        poiTip = intent.getParcelableExtra<Tip>("poi")
        loadingDialog = LoadingDialog(this, "")
        tvTitle.text = "电站地图"

        //back
        ivBack.setOnClickListener { onBackClick(it) }

        // On grant, LocationPermissionCallback starts locating, and fixes then arrive through
        // locationListener.
        XXPermissions.with(this)
            .permission(
                arrayOf(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            .interceptor(PermissionInterceptor())
            .request(LocationPermissionCallback(this))

        //初始化地图
        initMap()

        //填充网点信息
        fillPileViews(piles)

        // Set after initMap, so the listener is attached only if the map was obtained.
        aMap?.run {
            setOnMarkerClickListener { mar -> onMarkerClick(mar) }
        }

        // The POI path draws the same own-position marker and camera move as onLocationReceived,
        // but at once and with the POI point.
        if (poiTip != null) {
            currentLatLng = com.amap.api.maps.model.LatLng(
                poiTip!!.point.latitude,
                poiTip!!.point.longitude
            )
            aMap?.clear()
            val marker = com.amap.api.maps.model.MarkerOptions()
                .position(currentLatLng)
            marker.anchor(0.5f, 0.5f)
                .infoWindowEnable(false)
                .icon(
                    com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(
                        R.mipmap.icon_map_station
                    )
                )
            aMap?.addMarker(marker)
            aMap?.animateCamera(
                com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                    currentLatLng,
                    15f
                )
            )
            loadNearbyStations(poiTip!!.point.longitude, poiTip!!.point.latitude)
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The marker at the same index as the page is highlighted and the camera zooms to it,
            // then after 100 ms it shifts by 100dp vertically.
            override fun onPageSelected(position: Int) {
                viewPager.resetHeight(position)
                if (markers.isNotEmpty()) {
                    markers.forEach { marker -> marker?.setIcon(
                        com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(
                            R.mipmap.icon_power_station_default
                        )
                    ) }
                    val marker = markers[position]
                    marker?.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_power_station_selected))
                    aMap?.moveCamera(
                        com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                            markers[position]?.position,
                            15f
                        )
                    )

                    Flowable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            aMap?.moveCamera(com.amap.api.maps.CameraUpdateFactory.scrollBy(0f, dp2px(100)))
                        }
                }
                // Gun counts are fetched again on each selection to refresh them; the loading
                // dialog is shown only when the page has no gun data yet.
                if (!TextUtils.isEmpty(piles[position].uuid)){
                    if (piles[position].statinGunList == null) {
                        loadingDialog?.show()
                    }
                    loadGunStatus(piles[position].uuid, position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        //location
        ivLocation.setOnClickListener { requestLocationPermission(it) }
        //close
        ivClose.setOnClickListener { onCloseClick(it) }
        //scan
        ivScan.setOnClickListener { onScanClick(it) }
    }

    /**
     * Releases everything this activity set up: the EventBus registration, the dialog, the
     * location client and the map view.
     */
    override fun onDestroy() {
        super.onDestroy()
        //unregister
        EventBus.getDefault().unregister(this)
        loadingDialog?.cancel()
        locationClient?.destroy()
        mapView.onDestroy()
    }

    //消息处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event<Any>?) {
        // Only action "0x984" is handled: if its data is a list it becomes msgTypes, otherwise
        // msgTypes becomes empty; other actions are ignored.
        event?.apply {
            when (event.action) {
                "0x984" -> {
                    msgTypes = if (this.data is MutableList<*>) this.data as MutableList<MsgType>
                    else mutableListOf()
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.powerstationmap_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    /**
     * Starts locating once both location permissions are granted.
     */
    private class LocationPermissionCallback(private val activity: PowerStationMapActivity) : PermissionCallback {
        /**
         * quick picks between the two toast messages; locating is not started in either case.
         */
        override fun onDenied(permissions: MutableList<String>, quick: Boolean) {
            if (quick) ToastUtils.show("定位权限被关闭，请手动授予定位权限")
            else ToastUtils.show("请打开定位服务，以便您能更准确的找到附近的充电站")
        }

        /**
         * Only full grant starts locating: any earlier helper is destroyed, a new one gets the
         * quick location option and the activity's listener, then starts; partial grant shows an
         * error.
         */
        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            if (all) {
                activity.locationClient?.destroy()
                activity.locationClient = LocationHelper(activity, true)
                val locationOption = activity.locationClient?.quickLocationOption
                activity.locationClient?.locationOption = locationOption
                activity.locationClient?.registerListener(activity.locationListener)
                activity.locationClient?.start()
            } else activity.showError("定位权限被拒绝")
        }
    }
}
