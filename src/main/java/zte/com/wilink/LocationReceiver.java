/*
 * Receives location results for startLocating. On the first result it adjusts the city name and
 * passes longitude, latitude, city, the stored type and the address text to the
 * PlaceSelectListener. It then unregisters itself, stops the client and clears its client field,
 * so any later delivery only logs an error.
 */
package zte.com.wilink;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import zte.com.wilink.map.PlaceSelectListener;

/**
 * 定位结果回调
 */
class LocationReceiver implements BDLocationListener {
    /**
     * All three are set once in the constructor, and only locationClient is cleared later.
     */
    private PlaceSelectListener callback;
    private LocationClient locationClient;
    private int callbackType;

    public LocationReceiver(PlaceSelectListener callback,
            LocationClient locationClient, int callbackType) {
        super();
        this.callback = callback;
        this.locationClient = locationClient;
        this.callbackType = callbackType;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        if (callback != null && locationClient != null) {
            String city = location.getCity();
            if (city == null) {
                Log.e(LinkZoneUtil.TAG, "[onReceiveLocation] ,city == null!");
            } else {
                // A city ending in 市 loses that last character, so 北京市 becomes 北京. A null city is
                // logged and still passed on as null.
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                    Log.d(LinkZoneUtil.TAG, "[onReceiveLocation]city = " + city);
                }
            }
            String address = location.getAddrStr();
            Log.d(LinkZoneUtil.TAG, "[onReceiveLocation]address = " + address);
            callback.onPlaceSelected(location.getLongitude(),
                    location.getLatitude(), city, callbackType, address);

            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        } else {
            Log.e(LinkZoneUtil.TAG, "mCallbackInterface =" + callback
                    + ", mLocClient =" + locationClient);
        }
    }

    public void handleLocation(BDLocation location) {
    }
}
