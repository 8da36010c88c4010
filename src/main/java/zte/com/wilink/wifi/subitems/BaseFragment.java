/*
 * Base fragment that claims the back key only while it is visible. Visibility changes and
 * popFragment set the flag that onKeyPressed reads, and onClick is left empty for subclasses.
 */
package zte.com.wilink.wifi.subitems;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener, FragmentListener{

	private boolean backHandled;
	@Override
	public void onVisibilityChanged(boolean visible) {
		backHandled = visible;		
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		// Reports the back key as handled only while the fragment is visible; any other key
		// returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return backHandled;
		return false;
	}

	public void popFragment(){
		getFragmentManager().popBackStack();
		// Clears the flag so a back press after popping is no longer claimed by this fragment.
		onVisibilityChanged(false);
	}
	
	@Override
	public void onClick(View v) {
	}    
}
