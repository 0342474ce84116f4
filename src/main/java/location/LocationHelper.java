package location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Wraps an AMapLocationClient for the screens that need the user's position: pick an option
 * (usually the quick one), register a listener, start.
 */
public class LocationHelper {

    private final AMapLocationClient client;
    private final boolean needAddress;
    private AMapLocationClientOption locationOption;

    /**
     * @param needAddress whether fixes should carry the address (city, POI name)
     */
    public LocationHelper(Context context, boolean needAddress) {
        this.client = new AMapLocationClient(context.getApplicationContext());
        this.needAddress = needAddress;
    }

    /**
     * A one-shot option: a single fix, then the client stops by itself.
     */
    public AMapLocationClientOption getQuickLocationOption() {
        return new AMapLocationClientOption()
                .setOnceLocation(true)
                .setNeedAddress(needAddress);
    }

    public AMapLocationClientOption getLocationOption() {
        return locationOption;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.locationOption = option;
        if (option != null) {
            client.setLocationOption(option);
        }
    }

    public void registerListener(AMapLocationListener listener) {
        client.setLocationListener(listener);
    }

    public void start() {
        client.startLocation();
    }

    /**
     * Stops the client and drops its listener, so no fix reaches a screen that is gone.
     */
    public void destroy() {
        client.onDestroy();
    }
}
