/*
 * Click handler with two roles: a click while the search bar is not visible opens it and hides the
 * location and view-mode buttons; a click while it is open searches the typed keyword in the
 * current city and hides the keyboard.
 */
package zte.com.wilink.map;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

class SearchToggleClickListener implements View.OnClickListener
{
    final LinkZoneMapFragment fragment;

    SearchToggleClickListener(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.searchLayout.getVisibility() != View.VISIBLE)
        {
            fragment.searchLayout.setVisibility(View.VISIBLE);
            fragment.myLocationButton.setVisibility(View.GONE);
            fragment.viewChangeButton.setVisibility(View.GONE);
        }
        else if (fragment.searchLayout.getVisibility() == View.VISIBLE && fragment.city != null
                && !fragment.searchEditText.getText().toString().isEmpty())
        {
            // 发起检索请求
            fragment.poiSearch
                    .searchInCity(new PoiCitySearchOption().city(fragment.city)
                            .keyword(fragment.searchEditText.getText().toString()));

            // 隐藏键盘
            InputMethodManager imm = ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
            // Needs a focused view in the activity to take the window token from.
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
