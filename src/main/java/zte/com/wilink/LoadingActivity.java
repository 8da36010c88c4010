/*
 * Shows a splash screen with a decoded background and a logo chosen by locale, then starts the
 * next step through a delayed handler message. If location management is already on, the start is
 * scheduled right away. Otherwise the activity registers itself as the ZoneStateListener of a new
 * LinkZoneServiceManager and waits for onCloudStatusChanged with state 1. onDestroy frees the
 * background bitmap.
 */
package zte.com.wilink;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class LoadingActivity extends Activity implements ZoneStateListener {
    private View loadingView;
    private ImageView logoImage;

    public static boolean initialized = false;

    /**
     * Built with this activity; scheduleStart sends it message 0.
     */
    private LoadingHandler handler = new LoadingHandler(this); 

    private void scheduleStart() {
        // The 800 ms delay keeps the splash visible before the handler acts, on both the immediate
        // path and the callback path.
        handler.sendEmptyMessageDelayed(0, 800);
    }

    /**
     * Schedules the start when the reported state is 1.
     */
    @Override
    public void onCloudStatusChanged(int state) {
        // Every other state is ignored, so the start waits until state 1 arrives.
        if (state == 1)
            scheduleStart();
    }

    /**
     * Shows the loading screen and waits for the service to be connected
     * before scheduling the start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("LoadingActivity", "onCreate singleTask");
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(R.layout.loading_layout, null);
        // This bitmap belongs to loadingView until onDestroy recycles it.
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.wilink_loading);
        BitmapDrawable bd = new BitmapDrawable(getResources(), temp);
        loadingView.setBackgroundDrawable(bd);
        setContentView(loadingView);
        
        logoImage =  (ImageView) findViewById(R.id.loading_logo_image);
        if (WiLinkTab.isChineseLocale(getApplicationContext())) {
        	logoImage.setImageResource(R.drawable.wilink_loading_logo);
        }
        else 
        {
        	logoImage.setImageResource(R.drawable.wilink_loading_logo_en);
        }

        // Either path ends in scheduleStart: directly here, or later through onCloudStatusChanged
        // once the new service manager reports state 1.
        if (LocationListener.isLocationManagementOn()) {
            Log.i("LoadingActivity", "mSerivceManager.isServiceConnected()");
            scheduleStart();
        } else {
            LocationListener.setServiceManager(new LinkZoneServiceManager(
                    getApplicationContext(), this, 1));
            Log.i("LoadingActivity",
                    "mSerivceManager.isServiceConnected()==false,delay");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("LoadingActivity", "{onDestroy}");
        if (loadingView != null) {
            BitmapDrawable bd = null;
            // The cast relies on the BitmapDrawable set in onCreate. The background is cleared
            // before the recycle, so the view does not keep a recycled bitmap.
            bd = (BitmapDrawable) loadingView.getBackground();
            loadingView.setBackgroundResource(0); // set the background to null
            bd.setCallback(null);
            bd.getBitmap().recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    SharedPreferences preferences;
}
