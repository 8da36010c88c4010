/*
 * Item-click handler for the config list that flips the shared flag of the tapped ConfigBean, then
 * refreshes the list, the OK icon and the selected count.
 */
package zte.com.wilink.cloud;

import android.view.View;
import android.widget.AdapterView;

class ConfigItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ConfigItemClickListener(ConfigChooseActivity configchooseactivity)
    {
        super();
        activity = configchooseactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	// Position i indexes the list the adapter shows: configs normally, or filteredConfigs
    	// while a search is active. The size check skips positions past the end.
    	if(!activity.searchActive) {
    		if(i<activity.configs.size()) {
    			ConfigBean currentConfig = (ConfigBean)activity.configs.get(i);
    			currentConfig.shared = !currentConfig.shared;
    			activity.adapter.setConfigs(activity.configs);
    		}
    	} else {
    		if(i<activity.filteredConfigs.size()) {
    			// SearchTextWatcher fills filteredConfigs with the bean objects taken from
    			// configs, so this toggle also shows in the full list.
    			ConfigBean currentConfig = (ConfigBean)activity.filteredConfigs.get(i);
    			currentConfig.shared = !currentConfig.shared;
    			activity.adapter.setConfigs(activity.filteredConfigs);
    		}
    	}
		activity.adapter.notifyDataSetChanged();
		activity.updateOkIcon();
		activity.updateSelectedCount();
    }

    private final ConfigChooseActivity activity;
}
