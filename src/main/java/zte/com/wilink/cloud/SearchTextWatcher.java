/*
 * Watches the search field and rebuilds the filtered list after each edit. Non-empty text enters
 * search mode and points the adapter at the configs whose SSID contains it, ignoring case; empty
 * text leaves search mode and restores the full list.
 */
package zte.com.wilink.cloud;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class SearchTextWatcher
    implements TextWatcher
{

    SearchTextWatcher(ConfigChooseActivity configchooseactivity)
    {
        super();
        activity = configchooseactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    	// Select-all is cleared on every edit, and the selection state, OK icon and count are
    	// refreshed before the list is filtered.
    	activity.allSelected = false;
		activity.handleSelectAll();
		activity.updateOkIcon();
		activity.updateSelectedCount();
		// Cleared before either branch, so an empty search leaves filteredConfigs empty.
		activity.filteredConfigs.clear();
		if(editable!=null && !editable.toString().equals("")) {
			Log.v("configChooseActivity", "inSearchStatus = true");
			activity.searchActive = true;
			String searchText = new String(editable.toString().toLowerCase());
			for(int i=0; i<activity.configs.size(); i++) {
				// Substring match on lowercased text; for example, "Net" matches the SSID
				// "HomeNetwork". The same bean objects are added, not copies.
				if(((ConfigBean)activity.configs.get(i)).ssid.toString().toLowerCase().indexOf(searchText)!=-1) {
					activity.filteredConfigs.add((ConfigBean)activity.configs.get(i));
				}
			}
			activity.adapter.setConfigs(activity.filteredConfigs);
		} else {
			Log.v("configChooseActivity", "inSearchStatus = false");
			activity.searchActive = false;
			activity.adapter.setConfigs(activity.configs);
		}
		activity.adapter.notifyDataSetChanged();
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    private final ConfigChooseActivity activity;
}
