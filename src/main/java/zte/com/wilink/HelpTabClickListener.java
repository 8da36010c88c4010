/*
 * Click handler for the help screen: when the help activity's isStartActivity flag is set it opens
 * the main tab screen first, and then it finishes the help activity.
 */
package zte.com.wilink;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class HelpTabClickListener implements View.OnClickListener{

	final HelpTab tab;
	

	HelpTabClickListener(HelpTab tab) {

		super();

		this.tab = tab;

	}

	

	@Override

	public void onClick(View v) {

		if(tab.isStartActivity){
			Log.i("TabTestActivity", "[onClick]");
			
			Intent intent=new Intent(tab.getApplicationContext(), WiLinkTab.class);
			
			tab.startActivity(intent);
		}

		Log.i("TabTestActivity", "[onClick] finish!");

		// Runs on both branches, so the help screen closes even when no new activity is started.
		tab.finish();

	}



}
