/*
 * Receives a map snapshot, keeps it on the fragment, shows it as the map container's background
 * and hides the live map view, so the still image takes its place.
 */
package zte.com.wilink.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

//快照
class MapSnapshotCallback implements BaiduMap.SnapshotReadyCallback
{
    final LinkZoneMapFragment fragment;

    MapSnapshotCallback(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSnapshotReady(Bitmap bm)
    {
        fragment.placeholderBitmap = bm;

        fragment.mapContainer.setBackgroundDrawable(new BitmapDrawable(fragment.placeholderBitmap));

        fragment.mapView.setVisibility(View.GONE);
    }

}
