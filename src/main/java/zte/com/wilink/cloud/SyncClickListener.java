/*
 * Applies every config the user marked as shared. Each one is saved to the config provider,
 * inserted when its ssid is new and updated otherwise, then passed to addWifiConfig, and its
 * shared mark is cleared. wifiPriority is set from getMaxPriority before the loop. When the list
 * is exhausted, the handler refreshes the adapter, greys and disables the apply button, and shows
 * one toast naming the succeeded and failed ssids.
 */
package zte.com.wilink.cloud;

import android.view.View;
import android.widget.Toast;

import java.util.Iterator;

import zte.com.wilink.R;

class SyncClickListener implements View.OnClickListener {
	
	final FriendActivity activity;
	
	public void onClick(View paramView) {
		boolean result = false;
		String succeedList = "";
		String failedList = "";
		int failedCount = 0;
	    Iterator iterator = activity.configItems.iterator();
	    int count = 0;
	    activity.wifiPriority = activity.getMaxPriority();
	    // The loop ends only through the return inside the hasNext check.
	    while (true) {
	            if (!iterator.hasNext()) {
	                 activity.configAdapter.notifyDataSetChanged();
	                 activity.configApplyButton.setEnabled(false);
	                 activity.configApplyButton.setTextColor(activity.getResources().getColor(R.color.grey));
	                 String text = "";
	                if (count > 0) {
	                	// With successes only, the text starts with the success label; with
	                	// failures only, it starts with "; " and then the failure label.
	                	text = text+activity.getResources().getString(R.string.synchronize_successed)+":"+succeedList;
	                }
	                 if (failedCount > 0) {
	                	 text = text+"; "+activity.getResources().getString(R.string.synchronize_failed)+":"+failedList;
	                 }
	                 int totalCount = count+failedCount;
	                 // No toast appears when no config was marked.
	                 if (totalCount > 0) {
	                	 Toast.makeText(activity.context, 
							text, 
							Toast.LENGTH_LONG).show();
	                 }
	                 return;
	           }
	           
	           ConfigBean bean = (ConfigBean) iterator.next();
	           if (bean.shared) {
	                 // The mark is cleared before saving, so the stored row records shared as
	                 // false.
	                 bean.shared = false;
	                 if (!ConfigDao.hasSameSsid(bean, activity.getContentResolver())) {
	                       ConfigDao.insert(bean, activity.getContentResolver());
	                 } else {
	                       ConfigDao.update(bean, activity.getContentResolver());
	                 }
	                 
	                 result = activity.addWifiConfig(activity, bean);
	                 
	                 if(result == true) {
	                	 count++ ;
	                	 // Only two ssids are named: successes a, b and c give "a,b..." while
	                	 // count rises to 3; the failure list is built the same way.
	                	 if(count < 2) {
	                		 succeedList += bean.ssid; 
	                	 } else if (count == 2){
	                		 succeedList += ",";
	                		 succeedList += bean.ssid; 
	                		 succeedList += "...";
	                	 }
	                 }
	                 else {
	                	 failedCount++;
	                	 if (failedCount < 2) {
	                		 failedList += bean.ssid; 
	                	 } else if (failedCount == 2) {
	                		 failedList += ",";
	                		 failedList += bean.ssid;
	                		 failedList += "...";
	                	 }
	                 }
	                 
	                 bean.shared = false;
	           }
	    }
	}

	SyncClickListener(FriendActivity activity) {
		this.activity = activity;
	}
}
