// Stand-in for AMap search's Inputtips (a client of AMap's web service): it answers from the POI file
// (PoiData) by keyword and city, on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<Tip> tips = new ArrayList<>();
            for (PoiItem poi : PoiData.search(query.keyword, "", query.city, query.getCityLimit())) {
                tips.add(new Tip(poi.getTitle(), poi.getProvinceName() + poi.getCityName() + poi.getAdName(),
                        poi.getSnippet(), poi.getLatLonPoint()));
            }
            if (listener != null) {
                // This always reports success. AMap's Inputtips gets its tips from AMap's web
                // service and reports an error code when that request fails.
                listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }
}
