/*
 * Runs walking or driving turn-by-turn navigation with the AMap navigation SDK toward a
 * destination passed in the launching intent. Once both location permissions are granted, a
 * LocationHelper delivers fixes, and each fix with error code 0 wires the shared AMapNavi instance
 * to naviListener, starts GPS and plans a route from that fix. A successful route calculation then
 * starts real or emulated navigation depending on the intent's gps flag, while failures are logged
 * and some are shown through showError. The AMapNaviView in the layout receives the activity's
 * lifecycle calls, and onDestroy stops navigation and releases the listener and the location
 * helper.
 */
package com.valdato.xxgreenenergy.ui.navi

import android.annotation.SuppressLint
import android.os.Bundle

import callback.PermissionCallback

import toast.ToastUtils

import app.permission.PermissionInterceptor

import location.LocationHelper

import com.valdato.xxgreenenergy.ui.navi.NaviErrorHelper

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.XXPermissions
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity

class RouteNaviActivity : BaseActivity() {
    /**
     * Created only after both location permissions are granted and stays null otherwise, so
     * onDestroy reaches it through a safe call.
     */
    private var locationHelper: LocationHelper? = null

    /**
     * Obtained from AMapNavi.getInstance on a successful location fix; it is null before that, so
     * every route and navigation call goes through a safe call.
     */
    var mAMapNavi: AMapNavi? = null

    /**
     * Set from the intent's gps extra in startRouting before the route is calculated, then read in
     * onCalculateRouteSuccess to choose navigation mode 1 or 2.
     */
    var mIsGps = false

    override fun getContentLayoutId() = R.layout.routenavi_activity

    override fun getNaviteColor() = 0

    /**
     * The map view must get onCreate with the saved state before its other lifecycle calls; the
     * permission request then starts the chain of location, routing and navigation.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val mapView = findViewById<AMapNaviView>(R.id.navi_view)
        mapView.onCreate(savedInstanceState)
        requestLocationPermission()
    }


    /**
     * Teardown runs in reverse of setup: the view is destroyed, navigation stopped, naviListener
     * removed from the AMapNavi instance and location updates ended; each safe call covers the
     * case where no permission or fix ever arrived.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("onDestroy")
        findViewById<AMapNaviView>(R.id.navi_view).onDestroy();
        mAMapNavi?.stopNavi()
        mAMapNavi?.removeAMapNaviListener(naviListener)
        locationHelper?.destroy()
    }

    /**
     * The navigation view follows the activity's pause here and its resume in onResume below.
     */
    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.navi_view).onPause();
    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.navi_view).onResume();

    }

    @SuppressLint("CheckResult")
    private fun requestLocationPermission() {
        // Both location permissions are asked for in one request routed through
        // PermissionInterceptor, and the outcome arrives in the callback object below.
        XXPermissions.with(this)
                .permission(
                        *arrayOf(
                                arrayOf(
                                        "android.permission.ACCESS_COARSE_LOCATION",
                                        "android.permission.ACCESS_FINE_LOCATION"
                                )
                        )
                )
                .interceptor(PermissionInterceptor())
                .request(object : PermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        // allGranted is false when only some of the requested permissions were
                        // granted; in that case location is not started and an error is shown
                        // instead.
                        if (allGranted) {
                            locationHelper = LocationHelper(
                                this@RouteNaviActivity,
                                true
                            )
                            // The quick option from the helper is applied before the listener is
                            // registered and start is called, so the first fix already uses it.
                            val option: AMapLocationClientOption? =
                                locationHelper?.getQuickLocationOption()
                            locationHelper?.setLocationOption(option)
                            locationHelper?.registerListener(locationListener)
                            locationHelper?.start()
                        } else {
                            showError("定位权限被拒绝")
                        }
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        // doNotAskAgain picks the toast: one tells the user to grant the
                        // permission manually, the other asks them to turn on location service.
                        if (doNotAskAgain) {
                            ToastUtils.show("系统定位服务已关闭，请手动授予定位权限")
                        } else {
                            ToastUtils.show("请打开定位服务，以便您能更准确的找到附近的充电站")
                        }
                    }
                })
    }

    private fun onLocationReceived(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            // Only error code 0 counts as a usable fix; null or failed locations are ignored and
            // navigation never starts. The setup below runs again for every such fix the listener
            // delivers.
            if (aMapLocation.errorCode == 0) {
                val mStartLatLng = NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())
                val mapView = findViewById<AMapNaviView>(R.id.navi_view)
                mapView.setAMapNaviViewListener(naviViewListener)
                mAMapNavi = AMapNavi.getInstance(this)
                mAMapNavi?.addAMapNaviListener(naviListener)
                mAMapNavi?.setUseInnerVoice(true)
                // The speed of 60 only affects emulated navigation, which is mode 2 started in
                // onCalculateRouteSuccess.
                mAMapNavi?.setEmulatorNaviSpeed(60)
                mAMapNavi?.startGPS()
                startRouting(mStartLatLng)
            }
        }
    }

    private fun startRouting(mStartLatLng: NaviLatLng) {
        // Returns without routing if the activity has no intent. A type of 1 selects walking; any
        // other value, including the default 2 when the extra is absent, selects driving. The end
        // extra may be null, and the planners then get a null end point.
        val intent = intent ?: return
        mIsGps = intent.getBooleanExtra("gps", false)
        val mEndLatLng = intent.getParcelableExtra<NaviLatLng>("end")
        val type = intent.getIntExtra("type", 2)
        if (type == 1)
            planWalkRoute(mStartLatLng, mEndLatLng)
        else planDriveRoute(mStartLatLng, mEndLatLng)
    }


    private val naviListener = object : AMapNaviListener {
        override fun notifyParallelRoad(roadType: Int) {
            // Road types 0, 1 and 2 each show and log their own message (main/side road
            // transition, main road, side road); any other value is ignored.
            if (roadType == 0) {
                showError("当前在主辅路过渡")
                LogUtils.d("当前在主辅路过渡")
                return
            }
            if (roadType == 1) {
                showError("当前在主路")
                LogUtils.d("当前在主路")
                return
            }
            if (roadType == 2) {
                showError("当前在辅路")
                LogUtils.d("当前在辅路")
            }
        }

        override fun OnUpdateTrafficFacility(info: AMapNaviTrafficFacilityInfo?) {

        }

        override fun OnUpdateTrafficFacility(infos: Array<out AMapNaviTrafficFacilityInfo>?) {

        }

        override fun hideCross() {

        }

        override fun hideLaneInfo() {

        }

        override fun hideModeCross() {

        }

        override fun onArriveDestination() {

        }

        override fun onArrivedWayPoint(wayPointIndex: Int) {

        }

        override fun onCalculateRouteFailure(errorCode: Int) {
            // This integer-code overload logs and shows the text NaviErrorHelper.getError gives
            // for the code, while the result-object overload below only logs errorDetail.
            LogUtils.e("路线计算失败：错误码=" + errorCode + ",Error Message= " + NaviErrorHelper.getError(errorCode))
            showError(NaviErrorHelper.getError(errorCode))
        }

        override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {
            if (result != null) {
                LogUtils.e(result.errorDetail)
            }
        }
        override fun onCalculateRouteSuccess(routeIds: IntArray?) {
        }

        override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
            if (result != null) {
                // Only result error code 0 starts navigation; any other code is just logged and no
                // navigation starts.
                if (result.errorCode == 0) {
                    LogUtils.e("获取算路错误码，0为算路成功")
                    // 1 = real GPS navigation, 2 = emulated navigation
                    if (mIsGps)
                        mAMapNavi?.startNavi(1)
                    else mAMapNavi?.startNavi(2)
                } else {
                    LogUtils.e("获取算路错误")
                }
            }
        }

        override fun onEndEmulatorNavi() {

        }

        override fun onGetNavigationText(type: Int, text: String?) {

        }

        override fun onGetNavigationText(text: String?) {

        }

        override fun onGpsOpenStatus(enabled: Boolean) {

        }

        override fun onGpsSignalWeak(weak: Boolean) {

        }

        override fun onInitNaviFailure() {

        }

        override fun onInitNaviSuccess() {

        }

        override fun onLocationChange(location: AMapNaviLocation?) {

        }

        override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {

        }

        override fun onNaviRouteNotify(notifyData: AMapNaviRouteNotifyData?) {

        }

        override fun onPlayRing(ringType: Int) {

        }

        override fun onReCalculateRouteForTrafficJam() {

        }

        override fun onReCalculateRouteForYaw() {

        }

        override fun onServiceAreaUpdate(infos: Array<out AMapServiceAreaInfo>?) {

        }

        override fun onStartNavi(naviType: Int) {

        }

        override fun onTrafficStatusUpdate() {

        }

        override fun showCross(cross: AMapNaviCross?) {

        }

        override fun showLaneInfo(laneInfo: AMapLaneInfo?) {

        }

        override fun showLaneInfo(laneInfos: Array<out AMapLaneInfo>?, laneBackground: ByteArray?, laneRecommended: ByteArray?) {

        }

        override fun showModeCross(modelCross: AMapModelCross?) {

        }

        override fun updateAimlessModeCongestionInfo(congestionInfo: AimLessModeCongestionInfo?) {

        }

        override fun updateAimlessModeStatistics(stat: AimLessModeStat?) {

        }

        override fun updateCameraInfo(cameraInfos: Array<out AMapNaviCameraInfo>?) {

        }

        override fun updateIntervalCameraInfo(startCamera: AMapNaviCameraInfo?, endCamera: AMapNaviCameraInfo?, status: Int) {
        }

    }

    private fun planWalkRoute(
        mStartLatLng: NaviLatLng?,
        mEndLatLng: NaviLatLng?
    ) {
        var mStartPoints = ArrayList<NaviLatLng>()
        var mEndPoints = ArrayList<NaviLatLng>()
        var mWayPointList = ArrayList<NaviLatLng>()
        try {
            // The !! throws when mAMapNavi is null, and the catch swallows it; the converted value
            // is only logged, since calculateWalkRoute below takes just the two points.
            var type = mAMapNavi!!.strategyConvert(
                true,
                false,
                false,
                true, false
            )
            LogUtils.e(type.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (mStartLatLng != null) mStartPoints.add(mStartLatLng)
        if (mEndLatLng != null) mEndPoints.add(mEndLatLng)
        // The outcome of this calculation arrives in naviListener's onCalculateRouteSuccess or
        // onCalculateRouteFailure.
        mAMapNavi?.calculateWalkRoute(mStartLatLng, mEndLatLng)
    }

    private fun planDriveRoute(
        mStartLatLng: NaviLatLng?,
        mEndLatLng: NaviLatLng?
    ) {
        val mStartPoints = ArrayList<NaviLatLng>()
        if (mStartLatLng != null) mStartPoints.add(mStartLatLng)
        val mWayPointList = ArrayList<NaviLatLng>()
        val mEndPoints = ArrayList<NaviLatLng>()
        if (mEndLatLng != null) mEndPoints.add(mEndLatLng)
        // strategy keeps 0 if strategyConvert throws, and the fallback of 10 applies only when
        // mAMapNavi is null.
        var strategy = 0
        try {
            strategy = mAMapNavi?.strategyConvert(true, false, false, false, false) ?: 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The start and end lists hold one point each, or none when the matching argument was
        // null. No waypoints are passed.
        mAMapNavi?.calculateDriveRoute(mStartPoints, mEndPoints, mWayPointList, strategy)
    }

    /**
     * Sends every location callback to onLocationReceived, which filters out null and failed
     * fixes.
     */
    private val locationListener =
        AMapLocationListener { aMapLocation -> onLocationReceived(aMapLocation) }
    private val naviViewListener = object : AMapNaviViewListener {
        override fun onLockMap(locked: Boolean) {

        }

        override fun onNaviBackClick(): Boolean {
            return false
        }

        override fun onMapTypeChanged(mapType: Int) {

        }

        // Cancelling from the navigation view closes the activity, which leads to the cleanup in
        // onDestroy.
        override fun onNaviCancel() {
            finish()
        }

        override fun onNaviMapMode(mapMode: Int) {

        }

        override fun onNaviViewLoaded() {

        }

        override fun onNaviSetting() {

        }

        override fun onNaviTurnClick() {

        }

        override fun onNextRoadClick() {

        }

        override fun onScanViewButtonClick() {

        }

        override fun onNaviViewShowMode(showMode: Int) {

        }

    }


}
