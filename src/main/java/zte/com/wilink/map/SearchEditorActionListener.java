/*
 * Starts a city POI search with the typed keyword when the keyboard's Done action fires.
 */
package zte.com.wilink.map;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

//  poi检索
class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final LinkZoneMapFragment fragment;

    SearchEditorActionListener(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Searches only when the action is Done, a city is known and the text is non-empty;
        // returning false reports the action as not handled.
        if (actionId == EditorInfo.IME_ACTION_DONE
                && fragment.city != null
                && !fragment.searchEditText.getText().toString().isEmpty())
        {
            // 发起检索请求
            fragment.poiSearch
                    .searchInCity(new PoiCitySearchOption().city(fragment.city)
                            .keyword(fragment.searchEditText.getText().toString()));
        }
        return false;
    }

}
