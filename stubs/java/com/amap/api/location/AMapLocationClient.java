// Stand-in for AMap's AMapLocationClient (a positioning device): once started it reports, on the main thread, the
// position the system properties amap.location.lat / .lng / .city / .poi give (default: Changsha, Wuyi Square);
// amap.location.error set to a non-zero code makes it report that failure instead.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    /**
     * The context is ignored and no privacy consent is checked, whereas AMap's client uses the
     * context to reach the device's positioning.
     */
    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        AMapLocation location = new AMapLocation("lbs");
        int errorCode = Integer.getInteger("amap.location.error", AMapLocation.LOCATION_SUCCESS);
        if (errorCode != AMapLocation.LOCATION_SUCCESS) {
            location.setErrorCode(errorCode);
            location.setErrorInfo("定位失败，错误码：" + errorCode);
        } else {
            location.setLatitude(Double.parseDouble(System.getProperty("amap.location.lat", "28.1960")));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.location.lng", "112.9770")));
            location.setTime(System.currentTimeMillis());
            // Only city and POI name are filled in, while AMap's own fixes also carry province,
            // district, street and a full address.
            if (option.isNeedAddress()) {
                location.setCity(System.getProperty("amap.location.city", "长沙市"));
                location.setPoiName(System.getProperty("amap.location.poi", "五一广场"));
            }
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (!option.isOnceLocation()) {
            mainHandler.postDelayed(report, option.getInterval());
        }
    }
}
