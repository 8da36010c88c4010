// Stand-in for the Baidu online POI search: asks the device's Geocoder for "keyword, city" and reports on the main thread.
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        Context context = SDKInitializer.getContext();
        final List<PoiInfo> pois = new ArrayList<PoiInfo>();
        if (context != null && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocationName(option.keyword + ", " + option.city, PAGE_SIZE);
                for (Address a : addresses) {
                    if (!a.hasLatitude() || !a.hasLongitude()) {
                        continue;
                    }
                    PoiInfo info = new PoiInfo();
                    info.name = a.getFeatureName() != null ? a.getFeatureName() : option.keyword;
                    info.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
                    info.location = new LatLng(a.getLatitude(), a.getLongitude());
                    pois.add(info);
                }
            } catch (IOException e) {
                pois.clear();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(pois));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
