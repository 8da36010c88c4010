/*
 * Handles messages for the help screen on the looper it was created on. What 0 moves the pager to
 * its first page, what 1 asks the help activity to recycle its page backgrounds, and any other
 * value is ignored.
 */
package zte.com.wilink;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class HelpTabHandler extends Handler{
	
	final HelpTab tab;
	
	
	HelpTabHandler(HelpTab tab){
		
		super();
		
		this.tab = tab;
		
	}
	
	

	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		switch(msg.what){
		
		case 0: // ON_CREATE_MESSAGE
		
			Log.i("TabTestActivity", "ON_CREATE_MESSAGE");
			
			tab.pager.setCurrentItem(0);
		
			break;
			
		case 1: // FREE_BITMAP_MESSAGE
			
			Log.i("TabTestActivity", "FREE_BITMAP_MESSAGE");
			
			tab.recyclePageBackgrounds();

		
			break;
		
		default:
		
			break;
		
		
		}
		
	


		
	}

	

}
