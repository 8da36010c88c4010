/*
 * Manages the app-manager page of the tab screen through message codes. Code 3 starts the
 * AppManagerActivity tab, stores the returned label, adds it to the pager's pages and notifies the
 * adapter. Code 1 forwards onResume to that activity, and code 2 forwards onPause to both the
 * WiLink and app-manager activities. Each case does nothing while activityManager is null, and
 * codes 1 and 2 also need the named activities to be found.
 */
package zte.com.wilink;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zte.com.wilink.app.AppManagerActivity;

class TabHandler extends Handler {
    final WiLinkTab tab;

    TabHandler(WiLinkTab tab) {
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 3:
            Log.i("WiLinkTab", "ON_CREATE_MESSAGE");
            if (tab.activityManager != null) {
                Intent tabIntent = new Intent(tab.appContext, AppManagerActivity.class);
                tab.tabLabel = tab.startTab("AppManagerActivity", tabIntent);
                tab.pages.add(tab.tabLabel);
                tab.pagerAdapter.notifyDataSetChanged();
            }
            break;

        case 1:
            Log.i("WiLinkTab", "ON_RESUME_MESSAGE");
            if (tab.activityManager != null
                    && (AppManagerActivity)tab.activityManager.getActivity("AppManagerActivity") != null) {
                ((AppManagerActivity) tab.activityManager.getActivity("AppManagerActivity")).onResume();
            }
            break;

        case 2:
            // Pauses only when both activities are found, so neither one is paused without the
            // other.
            if (tab.activityManager != null
                    && (AppManagerActivity) tab.activityManager.getActivity("AppManagerActivity") != null
                    && (WiLink) tab.activityManager.getActivity("WiLink") != null) {
                ((WiLink) tab.activityManager.getActivity("WiLink")).onPause();
                ((AppManagerActivity) tab.activityManager.getActivity("AppManagerActivity")).onPause();
            }
            break;
        default:
            break;
        }
    }
}
