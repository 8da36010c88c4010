/*
 * Lists the device's user-facing apps. getLaunchableApps filters the installed packages, and
 * getAppInfoList turns each remaining package into an AppInfo with its label, icon, APK path and
 * APK file size, then sorts the list with AppNameComparator. The list is built on the first call
 * to getAppInfoList or getCount and then kept for the life of the object, so apps installed or
 * removed later are not seen.
 */
package com.talletia.share.loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.talletia.share.log.ShareLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppProvider {

    /**
     * Null until the first getAppInfoList call; after that the same list object is returned every
     * time.
     */
    private List<AppInfo> appInfos = null;
    private Context context = null;
    private PackageManager packageManager = null;

    private static final String TAG = "ASappProvider";

    public class AppInfo{
        public String appName;
        public Drawable icon;
        public long apkSize;
        public String apkPath;
    }

    public AppProvider(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public List<AppInfo> getAppInfoList(){
        if(appInfos == null) {
            List<ApplicationInfo> applications = getLaunchableApps();

            appInfos = new ArrayList<AppProvider.AppInfo>();
            if(applications.size() > 0){
                for(ApplicationInfo applicationInfo : applications){
                    AppInfo info = new AppInfo();
                    info.appName = applicationInfo.loadLabel(packageManager).toString();
                    info.apkPath = applicationInfo.publicSourceDir;
                    info.icon = applicationInfo.loadIcon(packageManager);
                    File file = new File(info.apkPath);
                    // File.length returns 0 when the APK path does not exist or cannot be read, so
                    // such an app shows a size of zero rather than failing.
                    info.apkSize = file.length();

                    appInfos.add(info);
                }
            }

            AppNameComparator c = new AppNameComparator();
            Collections.sort(appInfos, c);
        }
        return appInfos;
    }

    public int getCount(){
        return getAppInfoList().size();
    }

    private List<ApplicationInfo> getInstalledApps(){
        List<ApplicationInfo> applications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // A null result is replaced by an empty list so the caller can iterate without checking.
        if(applications == null){
            applications = new ArrayList<ApplicationInfo>();
        }
        return applications;
    }

    /**
     * Installed apps that have code and a launcher activity;
     * system apps are only included when they have been updated.
     * */
    private List<ApplicationInfo> getLaunchableApps(){
        List<ApplicationInfo> launchbleApps = new ArrayList<ApplicationInfo>();
        List<ApplicationInfo> installedApps = getInstalledApps();

        for(ApplicationInfo app:installedApps){

            if((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0){
                if((app.flags & ApplicationInfo.FLAG_HAS_CODE) != 0){
                    ShareLogger.info(TAG, "packageName = " + app.packageName);
                    // The intent is limited to this package, so queryIntentActivities returns only
                    // this app's launcher activities; an empty result means the app has no
                    // launcher entry and is dropped.
                    Intent it = new Intent(Intent.ACTION_MAIN,null);
                    it.addCategory(Intent.CATEGORY_LAUNCHER);
                    it.setPackage(app.packageName);
                    //search for Activity
                    List<ResolveInfo> apps = packageManager.queryIntentActivities(it, 0);
                    ShareLogger.info(TAG, "apps = " + apps);
                    if(apps.size() != 0){
                        launchbleApps.add(app);
                    }
                }
            }
        }
        return launchbleApps;
    }

    /**
     * Compares right to left, so the order is reversed: "Zoo" comes before "Apple".
     * String.compareTo is case-sensitive by character code, so a name starting with lowercase "a"
     * (97) sorts ahead of one starting with "Z" (90).
     */
    private class AppNameComparator implements Comparator<Object>{

        @Override
        public int compare(Object arg0, Object arg1) {
            // The casts are unchecked, so this comparator only works on lists of AppInfo.
            AppInfo lInfo = (AppInfo) arg0;
            AppInfo rInfo = (AppInfo) arg1;
            return rInfo.appName.compareTo(lInfo.appName);
        }

    }

}
