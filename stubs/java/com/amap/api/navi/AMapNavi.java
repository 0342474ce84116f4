// Stand-in for AMap's AMapNavi (route planning and turn-by-turn guidance, a device and a server): it answers a
// route request once both ends are given, and accepts the guidance calls.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
    }

    public void setEmulatorNaviSpeed(int speed) {
    }

    public void startGPS() {
    }

    public void startNavi(int naviType) {
    }

    public void stopNavi() {
    }

    /** One bit per preference, in the order given. */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highSpeed, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (highSpeed ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public void calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        answerRoute(from != null && to != null);
    }

    public void calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        answerRoute(from != null && !from.isEmpty() && to != null && !to.isEmpty());
    }

    private void answerRoute(boolean bothEnds) {
        mainHandler.post(() -> {
            for (AMapNaviListener listener : listeners) {
                // both the older (ids / code) and the newer (result) forms of the callback are sent
                if (bothEnds) {
                    listener.onCalculateRouteSuccess(new int[] {0});
                    listener.onCalculateRouteSuccess(new AMapCalcRouteResult(0, ""));
                } else {
                    listener.onCalculateRouteFailure(-1);
                    listener.onCalculateRouteFailure(new AMapCalcRouteResult(-1, "起点或终点为空"));
                }
            }
        });
    }
}
