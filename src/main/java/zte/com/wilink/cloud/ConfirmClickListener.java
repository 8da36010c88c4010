/*
 * Confirm handler that saves each listed ConfigBean through ConfigDao and gathers the shared ones
 * into selectedConfigs. It then writes them with writeConfigFile, saves the shared names and
 * closes the screen.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;

import java.util.List;

class ConfirmClickListener
    implements android.view.View.OnClickListener
{

    ConfirmClickListener(ConfigChooseActivity configchooseactivity)
    {
        super();
        activity = configchooseactivity;
    }

    public void onClick(View view)
    {
    	 // While a search is active, only filteredConfigs is walked, so configs hidden by the
    	 // filter are neither saved nor collected.
    	 if(!activity.searchActive) {
    		 for (ConfigBean config : (List<ConfigBean>) activity.configs) {
			        if (config.shared) {
			        	activity.selectedConfigs.add(config);
			        }
			        // Each bean is updated whether or not it is shared, so a cleared flag is
			        // stored too.
			        ConfigDao.update(config, activity.getContentResolver());
			 }
    	 } else {
    		 for (ConfigBean config : (List<ConfigBean>) activity.filteredConfigs) {
 		        if (config.shared) {
 		        	activity.selectedConfigs.add(config);
 		        }
 		        ConfigDao.update(config, activity.getContentResolver());
    		 }
    	 }
    	 Log.i("configChooseActivity", "mChoosedList.size:"+activity.selectedConfigs.size());
		 activity.writeConfigFile(activity.selectedConfigs);
	     activity.saveSharedConfigNames();
	     activity.finish();
    }

    private final ConfigChooseActivity activity;
}
