/*
 * Lets the user pick a place in one of two ways and return it to the calling screen. Typing a
 * keyword starts an asynchronous AMap POI search, and the hits are shown in a list. Tapping the
 * location row requests location permissions and then takes the device's current fix. Either path
 * ends with setResult(10011, ...) carrying "LatLng" and "address" extras, followed by finish().
 * The `query` field marks the newest search so that late callbacks can be dropped, and `stations`
 * is the same list object the adapter draws from.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.permission.PermissionInterceptor
import app.resource.ids.ResourceIds

import callback.PermissionCallback

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.permissions.XXPermissions
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.LocationSiteBean
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText

import toast.ToastUtils

import location.LocationHelper

class SearchStationActivity : BaseActivity() {

    private var locationHelper: LocationHelper? = null
    /**
     * Holds the most recent search. A result is accepted only if its query equals this value, and
     * it is set to null when the text is cleared.
     */
    private var query: PoiSearch.Query? = null
    private lateinit var mrvSearchStation: SearchStationAdapter
    /**
     * The adapter is built on this exact list, so it is always cleared and refilled in place,
     * followed by notifyDataSetChanged, rather than being reassigned.
     */
    private val stations = mutableListOf<LocationSiteBean>()

    override fun initView(savedInstanceState: Bundle?) {
        //标题
        findViewById<MediumBoldTextView>(ResourceIds.tvTitle).setText("搜索")
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener {
            onBackClick(it)
        }
        val etInfo = findViewById<ClearEditText>(ResourceIds.etSearch)
        etInfo.hint = "我的位置"

        val rvInfo = findViewById<RecyclerView>(ResourceIds.rvSearchStation)
        rvInfo.layoutManager = LinearLayoutManager(this)
        mrvSearchStation = SearchStationAdapter(R.layout.searchstation_item, stations)
        rvInfo.adapter=mrvSearchStation
        // This fires for the llSelectedLocation view, which the adapter registers for child clicks
        // in convert.
        mrvSearchStation.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        etInfo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every text change starts a fresh search. Earlier searches are not cancelled; the
            // listener filters them out instead.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!StringUtils.isEmpty(s.toString())) {
                    searchPoi(s.toString())
                } else {
                    // Setting this to null makes any in-flight result fail the equality check in
                    // the listener, so the emptied list stays empty.
                    query = null
                    stations.clear()
                    mrvSearchStation.notifyDataSetChanged()
                }
            }
        })

        findViewById<LinearLayout>(ResourceIds.llLocation).setOnClickListener {
            onLocationClick(it)
        }
    }

    override fun getContentLayoutId() = R.layout.searchstation_activity

    override fun getNaviteColor() = 0

    override fun onDestroy() {
        super.onDestroy()
        // Stops the helper created by the permission callback. It is still null if location was
        // never requested.
        locationHelper?.destroy()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The callback starts location only if both permissions are granted. Denials only show a
     * toast.
     */
    private fun onLocationClick(view: View) {
        XXPermissions
            .with(this)
            .permission(
                arrayOf(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                )
            )
            .interceptor(PermissionInterceptor())
            .request(LocationPermissionCallback(this))
    }

    private fun searchPoi(key: String) {
        // A new Query object is stored before the search starts, so only this call's results match
        // `query`. It is distance-sorted and limited to page 0 with up to 100 items, and no later
        // pages are fetched.
        query = PoiSearch.Query(key, "")
        query?.isDistanceSort = true
        query?.pageSize = 100 // 设置每页返回的POI数据条数
        query?.pageNum = 0 // 设置查询页码
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(poiSearchListener)
        poiSearch.searchPOIAsyn()
    }

    private val poiSearchListener = object : PoiSearch.OnPoiSearchListener {

        override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {}

        // Runs asynchronously. Only the success code changes the list; every other code just shows
        // a message and leaves the current list as it is.
        override fun onPoiSearched(result: PoiResult?, code: Int) {
            when (code) {
                AMapException.CODE_AMAP_SUCCESS -> {
                    // 结果为空或不是当前查询的结果
                    if (result == null || result.query == null) {
                        showError("数据为空")
                        return
                    }
                    // Drops results from an older keyword, or results that arrive after the text
                    // was cleared.
                    if (result.query != query) return

                    val poiItems = result.pois
                    val isEmptyMessage = poiItems == null || poiItems.isEmpty()
                    // The list is replaced wholesale on success. An empty hit list clears it, so
                    // the screen never shows stale entries for a new keyword.
                    if (!isEmptyMessage) {
                        stations.clear()
                        result.pois.forEach { poiItem ->
                            val station = LocationSiteBean()
                            station.city = poiItem.cityName
                            station.isStart = false
                            station.name = poiItem.title
                            station.latitude = poiItem.latLonPoint.latitude
                            station.longitude = poiItem.latLonPoint.longitude
                            station.type = 0
                            // The id comes from the clock, not from the POI, so entries built
                            // within the same millisecond share a value.
                            station.id = System.currentTimeMillis()
                            // The parts are joined with no separator; for example, province "A",
                            // city "B", district "C" and snippet "D" give "ABCD".
                            station.address =
                                poiItem.provinceName + poiItem.cityName + poiItem.adName + poiItem.snippet
                            stations.add(station)
                        }
                        mrvSearchStation.notifyDataSetChanged()
                    } else {
                        stations.clear()
                        mrvSearchStation.notifyDataSetChanged()
                    }

                }
                AMapException.CODE_AMAP_INVALID_USER_KEY -> {
                    showMessage("key错误")
                }
                1802 -> {
                    showMessage("网络连接失败")
                }
                else -> {
                    showMessage("未知错误")
                }
            }
        }
    }

    /**
     * The clicked row's name, not its address, is sent back as the "address" extra, together with
     * its coordinates.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as LocationSiteBean
        val intent = Intent(this, SearchPowerStationActivity::class.java)
        intent.putExtra("LatLng", LatLng(item.latitude, item.longitude))
        intent.putExtra("address", item.name)
        setResult(10011, intent)
        finish()
    }

    /**
     * Holds the activity so it can replace that activity's locationHelper and register its
     * listener.
     */
    private class LocationPermissionCallback(private val activity: SearchStationActivity) :
        PermissionCallback {
        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            // Location starts only when every requested permission is granted. A partial grant
            // shows an error instead.
            if (all) {
                // The old helper is destroyed first, so repeated taps never leave two helpers
                // running.
                activity.locationHelper?.destroy()
                activity.locationHelper = LocationHelper(activity, true)
                val option = activity.locationHelper?.getQuickLocationOption()
                activity.locationHelper?.let {
                    it.setLocationOption(option)
                    it.registerListener(activity.locationListener)
                    it.start()
                }
            } else {
                activity.showError("定位权限被拒绝")
            }
        }

        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
            // `never` selects which toast appears, and no location is started in either case.
            if (never) {
                ToastUtils.show("系统定位服务已关闭，请手动授予定位权限")
            } else {
                ToastUtils.show("请打开定位服务，以便您能更准确的找到附近的充电站")
            }
        }
    }

    /**
     * Null or failed fixes are ignored and the helper keeps running. The first successful fix
     * returns its coordinates and POI name, then finishes.
     */
    private fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                LogUtils.e("${location.city} ${location.latitude} ${location.longitude}")
                val intent = Intent(this, SearchPowerStationActivity::class.java)
                intent.putExtra("LatLng", LatLng(location.latitude, location.longitude))
                intent.putExtra("address", location.poiName)
                setResult(10011, intent)
                finish()
            }
        }
    }

    /**
     * Kept as a field so the same listener instance is registered on each new helper.
     */
    private val locationListener = AMapLocationListener { onLocationChanged(it) }
}
