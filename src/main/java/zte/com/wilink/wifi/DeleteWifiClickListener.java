/*
 * Prepares the delete-networks dialog when Wi-Fi is on. It clears the two selection lists and
 * splits each scanned access point into apSelectList (no matching usage record) or
 * apSelectConfigured (with usage), storing a usage count on each. Usage comes from
 * WifiStatisticsDb, matched by SSID and security type. The lists are pushed to any existing
 * dialog, and then dialog type 2 is shown, or a toast if both lists are empty.
 */
package zte.com.wilink.wifi;

import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import zte.com.wilink.R;
import zte.com.wilink.db.WifiStatisticsDb;
import zte.com.wilink.location.WifiStatBean;

class DeleteWifiClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment fragment;
  
  DeleteWifiClickListener(WifiSettingFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.fragment.wifiManager.isWifiEnabled())
    {
      // removeAll of a list on itself empties it; the fragment's lists are reused, so this
      // clearing must come before the refill or old entries would repeat.
      this.fragment.apSelectList.removeAll(this.fragment.apSelectList);
      this.fragment.apSelectConfigured.removeAll(this.fragment.apSelectConfigured);
      Log.i("WifiSettingFragment", "deleteAccesspionts.size() = " + this.fragment.scanAps.size());
      if ((this.fragment.scanAps != null) && (this.fragment.scanAps.size() > 0))
      {
        ArrayList<WifiStatBean> usages = WifiStatisticsDb.getAllItems(this.fragment.appContext.getContentResolver());
        if ((usages != null) && (usages.size() > 0))
        {
          for (AccessPoint localAccessPoint : this.fragment.scanAps)
          {
            int count = 0;
            for (WifiStatBean usage : usages)
            {
              Log.i("WifiSettingFragment", " ap.ssid = " + localAccessPoint.ssid + " ap.security = " + localAccessPoint.securityType);
              Log.i("WifiSettingFragment", " wb.ssidName = " + usage.label + " wb.security = " + usage.remark);
              // A record counts when its label equals the SSID and its remark parses to the same
              // security type; its updateTime is then added to the running total. Example: two
              // matching records with updateTime 3 and 4 give count 7. A remark that is not a
              // number makes parseInt throw.
              count = localAccessPoint.ssid.equals(usage.label) && usage.remark != null && localAccessPoint.securityType == Integer.parseInt(usage.remark)
                  ? (int) (usage.updateTime + count) : count;
            }
            // A count of 0 means no record matched, so the point is stored with count 1 and placed
            // in the never-connected group.
            if (count == 0)
            {
              localAccessPoint.setCount(1);
              this.fragment.apSelectList.add(localAccessPoint);
            }
            else
            {
              localAccessPoint.setCount(count);
              this.fragment.apSelectConfigured.add(localAccessPoint);
            }
            // Rarely used networks that are not connected are preselected for deletion
            if ((localAccessPoint.getCount() <= 5) && (localAccessPoint.getDetailedState() != NetworkInfo.DetailedState.CONNECTED))
            {
              // enabled is read as the checkbox state in DeleteWifiDialog; for example, count 3
              // and not connected gives true, while count 7 gives false.
              localAccessPoint.enabled = true;
              continue;
            }
            localAccessPoint.enabled = false;
          }
        }
        else
        {
          // With no usage records, the connected network goes to the configured group, unchecked
          // and with count 1; every other point goes to apSelectList and keeps its previous count
          // and enabled flag.
          for (AccessPoint localAccessPoint : this.fragment.scanAps)
          {
            if (localAccessPoint.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
            {
              localAccessPoint.setCount(1);
              localAccessPoint.enabled = false;
              this.fragment.apSelectConfigured.add(localAccessPoint);
              continue;
            }
            this.fragment.apSelectList.add(localAccessPoint);
          }
        }
        Log.i("WifiSettingFragment", "connetOne.size() = " + this.fragment.apSelectConfigured.size() + "   noConnet.size() = " + this.fragment.apSelectList.size());
        // A dialog left over from an earlier press is refreshed in place with the new lists.
        if (this.fragment.apSelectDialog != null) {
          this.fragment.apSelectDialog.setApLists(this.fragment.apSelectList, this.fragment.apSelectConfigured);
        }
        if ((this.fragment.apSelectConfigured.size() <= 0) && (this.fragment.apSelectList.size() <= 0))
        {
          Toast.makeText(this.fragment.getActivity(), R.string.wifi_no_delete_network, 1).show();
        }
        else
        {
          this.fragment.showDialogForType(2);
        }
      }
      else
      {
        // Reached when the scan list is null or empty.
        Toast.makeText(this.fragment.getActivity(), R.string.wifi_no_delete_network, 1).show();
      }
    }
  }
}
