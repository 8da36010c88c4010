/*
 * Item click handler for the POI search results popup: it animates the map to the chosen result's
 * location, then dismisses the popup.
 */
package zte.com.wilink.map;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

//搜索结果Pop窗口响应类
class PoiResultClickListener implements AdapterView.OnItemClickListener
{
    final LinkZoneMapFragment fragment;

    PoiResultClickListener(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id)
    {
        // Uses the last search result kept on the fragment; the clicked position must match its
        // getAllPoi order. With no result or an empty list, only the popup is closed.
        if (fragment.lastPoiResult != null)
        {
            List<PoiInfo> listPoint = fragment.lastPoiResult.getAllPoi();
            if (listPoint != null && listPoint.size() > 0)
            {
                PoiInfo poiInfo = listPoint.get(position);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLng(poiInfo.location);
                fragment.baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
        fragment.popupWindow.dismiss();
    }

}
