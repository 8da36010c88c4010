/*
 * Base activity that calls into the com.umeng library on each resume and pause, after the
 * superclass hook.
 */
package zte.com.wilink;

import android.app.Activity;

public class BaseActivity extends Activity {
	@Override
    protected void onResume() {
    	super.onResume();	
    	//U盟统计session:
    	com.umeng.a.f.b(this);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	//U盟统计session:
    	com.umeng.a.f.a(this);
    }

}
