/*
 * Dispatches integer message codes to drive the cloud server and the main screen's buttons through
 * the shared fields of WiLink. Stop (0) and start (1) check and flip WiLink's cloudServerStarted
 * flag before calling Zcloud, so a repeated request of the same kind does nothing. After a stop,
 * the cloud button is disabled until code 12, posted half a second later, enables it again. Other
 * codes set the cloud password status, show traffic totals, run initializeApp, refresh every
 * button and the connection state, configure the cloud storage path, or extract the server binary.
 */
package zte.com.wilink;

import android.content.Intent;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import zte.com.wilink.cloud.SdcardListener;
import zte.com.wilink.cloud.Zcloud;

  // Handles cloud server and UI refresh messages for WiLink.
  class CloudHandler extends Handler {
      final WiLink wiLink;

      CloudHandler (WiLink wiLink) {
          this.wiLink = wiLink;
    }
    
      @Override
      public void handleMessage(Message msg) {
        Log.i("WiLink", "(with callback)handleMessage is " + msg.what);
        switch(msg.what) {
        case 0:
            // The flag is cleared before stopping, so a second stop message skips this block and
            // no second broadcast is sent.
            if(wiLink.cloudServerStarted) {
                wiLink.cloudServerStarted = false;
                Intent broadCastIntent = new Intent("linkzone_cloud_serve_stopped");
                wiLink.appContext.sendBroadcast(broadCastIntent);                
              Zcloud.stopServer();
              // The hotspot is switched off only when this app turned it on and it is still on; a
              // failure is only logged.
              if((wiLink.apStartedByApp) && (wiLink.isHotspotOn())) {
                try {
                    wiLink.callWifiApMethod("setWifiApEnabled", false); 
                } catch (Exception e) {
                    Log.e("WiLink", "" + e);
                }
              }
            }
            // Cleared even when no server was running, so a later hotspot-enabled broadcast in
            // WifiStateReceiver will not post a start on its own.
            wiLink.apStartedByApp = false;
            wiLink.refreshCloudButton();
            wiLink.cloudButton.setEnabled(false);
            wiLink.cloudButton.setBackgroundResource(R.drawable.btn_on_wait);
            // The button keeps the waiting image and stays disabled until code 12 arrives 500 ms
            // later through uiHandler.
            wiLink.uiHandler.sendEmptyMessageDelayed(12, 500L);
          break;
        case 1:
            if(!wiLink.cloudServerStarted) {
              // The server starts only when the storage path is ready and the port is free;
              // otherwise a toast names the first failing check, the path before the port.
              if(wiLink.cloudPathReady && wiLink.isCloudPortFree()) {
                wiLink.cloudServerStarted = true;
                Zcloud.startServer("0.0.0.0", 8089);
                Intent intent = new Intent("talletia.com.cn.zcloud.server_action");
                wiLink.appContext.sendBroadcast(intent);
              } else {
                  if (!wiLink.cloudPathReady) {
                      Toast.makeText(wiLink.appContext, wiLink.getResources().getString(R.string.cloud_unavileable_tip), Toast.LENGTH_SHORT).show();
                  } else if (!wiLink.isCloudPortFree()) {
                      Toast.makeText(wiLink.appContext, wiLink.getResources().getString(R.string.cloud_port_unavailable), Toast.LENGTH_SHORT).show();
                  }
              }
            }
          wiLink.refreshCloudButton();
          break;
        case 2:
            // Code 2 only forwards to code 8 on this same handler, so it ends in initializeApp.
            sendEmptyMessage(8);
            break;
        case 5:
          // Codes 5 and 6 set the password status to 1 and 0 respectively, in both Zcloud and the
          // service manager, keeping the two in step.
          Zcloud.setPasswordStatus("1");
          wiLink.serviceManager.setCloudPasswordStatus(1);
          break;
        case 6:
          Zcloud.setPasswordStatus("0");
          wiLink.serviceManager.setCloudPasswordStatus(0);
          break;
        case 7:
          // The log shows whole mebibytes by integer division, so 3,670,016 bytes logs as 3, while
          // the screen uses formatSize; the saved total is download plus upload.
          long download = wiLink.getCloudRxTraffic();
            long upload = wiLink.getCloudTxTraffic();
            Log.i("WiLink", "cloud has download:" + download / 1024L / 1024L + "M,  upload" + upload / 1024L / 1024L + "M");
            String downTmp = wiLink.appContext.getResources().getString(R.string.have_download);
            downTmp += " " + LinkZoneTool.formatSize(download) + ", ";
            String upTmp = wiLink.appContext.getResources().getString(R.string.have_upload);
            upTmp += " " + LinkZoneTool.formatSize(upload);
            String saveTmp = wiLink.appContext.getResources().getString(R.string.have_saved);
            saveTmp += " " + LinkZoneTool.formatSize(download + upload) + wiLink.appContext.getResources().getString(R.string.traffic);
            wiLink.cloudIpText.setText(downTmp + upTmp);
            wiLink.cloudTipText.setText(saveTmp);
          break;
        case 8:
            wiLink.initializeApp();
            break;
        case 9:
          wiLink.refreshWifiButton();
          wiLink.refreshLocationButton();
          wiLink.refreshCloudButton();
            WifiInfo info = wiLink.wifiManager.getConnectionInfo();
            // The state counts as connected only with a non-null SSID and the supplicant state
            // COMPLETED; a null info or any other state shows disconnected.
            if(info != null && info.getSSID() != null && info.getSupplicantState() != null && info.getSupplicantState().equals(SupplicantState.COMPLETED)) {
              wiLink.updateConnectionState(DetailedState.CONNECTED);
            } else {
              wiLink.updateConnectionState(DetailedState.DISCONNECTED);
            }
            wiLink.refreshLocationInfo();
          break;
        case 3:
            Log.i("WiLink", "Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);
            // msg.obj must be a String path; the service manager then gets the cloud_path read
            // back from preferences (default /mnt) with a slash appended.
            SdcardListener.configureCloudPath( (String) msg.obj, wiLink.prefsEditor, wiLink.appContext, wiLink);
            wiLink.serviceManager.setCloudPath(wiLink.prefs.getString("cloud_path", "/mnt")+"/");
            break;
        case 10:
            wiLink.extractZcloudBinary();
            break;
        case 12:
            wiLink.cloudButton.setEnabled(true);
            wiLink.refreshCloudButton();
            break;

      }
     }
     
  }; // CloudHandler
