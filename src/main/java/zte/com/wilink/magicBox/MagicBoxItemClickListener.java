/*
 * Handles taps on the two grids of MagicBoxFragment by looking up the tapped item and branching on
 * its labelRes. Branches that act on their own, such as showing a dialog, starting a share or
 * opening the backup screen, set isCacnel so nothing more happens. The rest prepare an Intent that
 * the final step starts. Several branches also write click markers to the fragment's
 * preferenceStore and rebuild the grid the item came from.
 */
package zte.com.wilink.magicBox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.talletia.backupwifi.BackupWifiActivity;
import com.talletia.share.launcher.ShareLauncher;

import zte.com.wilink.R;
import zte.com.wilink.draw.DrawingActivity;
import zte.com.wilink.magicBox.netSpeedTest.NetSpeedTestActivity;
import zte.com.wilink.settings.WebExplorerActivity;

class MagicBoxItemClickListener implements AdapterView.OnItemClickListener{

    final MagicBoxFragment fragment;
    
    MagicBoxItemClickListener(MagicBoxFragment magicBoxFragment) {
        fragment = magicBoxFragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        boolean isCacnel = false;
        
        // If parent is neither grid, this fresh instance stays in use, so which branch runs
        // depends on its default field values.
        MagicBoxFragment.MyApplicationInfo uRLInfo = fragment.new MyApplicationInfo();
        if(parent.equals(fragment.wifiToolsGridView)) {
          uRLInfo = fragment.wifiTools.get(position);
        } else if(parent.equals(fragment.frequentAppsGridView)) {
          uRLInfo = fragment.frequentApps.get(position);
        }
        
        // This tool needs Wi-Fi on; otherwise the fragment's Wi-Fi dialog is shown. An item whose
        // flags equal FLAG_SYSTEM records homenet_clicked and the tool grid is rebuilt.
        if (uRLInfo.labelRes == R.string.wifi_neighbor_discover) {
          WifiManager wifiManager = (WifiManager) fragment.getActivity().getSystemService(Context.WIFI_SERVICE);
          if(wifiManager.isWifiEnabled()) {
            fragment.startHomeNet();
            if(uRLInfo.flags == ApplicationInfo.FLAG_SYSTEM) {
              fragment.preferenceStore.putBoolean("homenet_clicked", true);
              fragment.refreshWifiTools();
            }
          } else {
            fragment.showWifiNotOpenDialog();
          }
          isCacnel = true;
        } else if (uRLInfo.labelRes == R.string.nearyby_chat) {
        } else if (uRLInfo.labelRes == R.string.web_sharing) {
        } else if (uRLInfo.labelRes == R.string.airplay) {
        } else if (uRLInfo.labelRes == R.string.wifi_speed_test) {
          intent = new Intent(fragment.appContext, NetSpeedTestActivity.class);
          com.umeng.a.f.b(fragment.appContext, "onAPPClick", "SpeedTest");
        } else if (uRLInfo.labelRes == R.string.traffic_helper) {
          intent = new Intent();  
          // The traffic helper and traffic statistics entries open system Settings screens by
          // explicit component, in a new task kept out of recents; if the device lacks that
          // component, the start fails without notice at the end.
          ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");  
          intent.setComponent(comp);  
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
          com.umeng.a.f.b(fragment.appContext, "onAPPClick", "TrafficHelper");
        } else if (uRLInfo.labelRes == R.string.traffic_statistics) { 
          intent = new Intent();  
          ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");  
          intent.setComponent(comp);  
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
          com.umeng.a.f.b(fragment.appContext, "onAPPClick", "TrafficStatistics");
        } else if (uRLInfo.labelRes == R.string.join_me) {
          if(fragment.isJoinMeInstalled(fragment.getActivity())) {
            String checkCloudAccountApk = MagicBoxFragment.JOINME_PACKAGE;
            intent = fragment.packageManager.getLaunchIntentForPackage(checkCloudAccountApk);
            Log.d("MagicBoxFragment", "checkCloudAccountApk = TRUE");
          } else {
            fragment.showJoinMeDialog();
            isCacnel = true;
          }
        } else if (uRLInfo.labelRes == R.string.alive_share) {
          ShareLauncher.init(fragment.getActivity());
          ShareLauncher.startShare();
          com.umeng.a.f.b(fragment.appContext, "onAPPClick", "AliveShare");
          isCacnel = true;
        } else if (uRLInfo.labelRes == R.string.backupwif_title) {
            BackupWifiActivity.show(fragment.getActivity());
            com.umeng.a.f.b(fragment.appContext, "onAPPClick", "BackUp");
            isCacnel = true;
            if(uRLInfo.flags == ApplicationInfo.FLAG_SYSTEM) {
              fragment.preferenceStore.putBoolean("backup_clicked", true);
              fragment.refreshWifiTools();
            }
          } else if(uRLInfo.dataDir != null && uRLInfo.sourceDir != null){
            fragment.preferenceStore.putString("onURLClick", uRLInfo.sourceDir);
             com.umeng.a.f.b(fragment.appContext, "onURLClick", uRLInfo.sourceDir);
            intent = new Intent(fragment.appContext, WebExplorerActivity.class);
            intent.putExtra("feedback_url", uRLInfo.dataDir);
          if(uRLInfo.flags == ApplicationInfo.FLAG_SYSTEM) {
            fragment.preferenceStore.putBoolean(uRLInfo.backupAgentName, true);
            fragment.refreshFrequentApps();
          }
      } else if(uRLInfo.labelRes == R.string.url_name_lottery){
          intent = new Intent(fragment.appContext.getApplicationContext(), DrawingActivity.class);
          
      }
        // Any exception from startActivity is dropped, so an intent that no activity can handle
        // has no visible effect.
        if(!isCacnel) {//未拦截点击事件
          try {
            fragment.startActivity(intent);
          } catch (Exception e) {
          }
        }
    }

}
