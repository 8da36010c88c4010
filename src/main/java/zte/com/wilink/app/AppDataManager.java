/*
 * Keeps one shared, sorted view of the device's launcher activities. reloadApps queries them,
 * drops a fixed package list, pulls the cloud packages into their own list and moves ignored
 * activities aside. It then calls refreshApps, which ranks the rest by stored Wi-Fi traffic to
 * fill the frequent list. The cloud, frequent and ignored lists stay the same objects across
 * reloads, while launchableApps is replaced each time. saveAppNames then prunes the stored ignored
 * names to activities that still exist.
 */
package zte.com.wilink.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppDataManager
{
    private static AppDataManager instance;

    private List cloudApps;
    private List frequentApps;
    private List ignoredApps;
    private List launchableApps;
    private List lastIgnoredApps;
    /**
     * Picks the source of ignored apps: stored names on the first reloadApps, and the previous
     * run's ignored list after that.
     */
    private boolean firstRun = true;


    private ArrayList trafficList;

    private PackageManager packageManager;
    private AppNameStore appNameStore;
    private Context context;
    private String[] activityNames = null;

    /**
     * Launcher activities of these packages are removed on every reload and appear in no list.
     */
    private static final String[] ignoredPackages = {
        "com.talletia.heartyservice",
        "zte.com.wilink",
        "com.mediatek.mtkvideoplayer",
        "com.android.contacts",
        "com.android.music",
        "talletia.com.cn.filer",
        "com.talletia.smartdialer",
        "com.android.soundrecorder",
    };

    /**
     * The first launcher activity of each of these packages goes to cloudApps instead of
     * launchableApps.
     */
    private static final String[] cloudPackages ={
        "com.talletia.fullshare",
        "talletia.com.cn.zcloud",
    };

    private AppDataManager(Context context){
        this.context = context;
        appNameStore = new AppNameStore(context);
        packageManager = context.getPackageManager();

        // Seeds each list with a List object from the package manager so the first reloadApps can
        // call clear() and add() on it.
        frequentApps = packageManager.queryIntentActivities(new Intent(),0);
        cloudApps = packageManager.queryIntentActivities(new Intent(),0);
        ignoredApps = packageManager.queryIntentActivities(new Intent(),0);
        lastIgnoredApps = packageManager.queryIntentActivities(new Intent(),0);
    }

    /**
     * Returns null only when no instance exists and context is null; once the instance is created,
     * later contexts are ignored.
     */
    public static AppDataManager getInstance(Context context) {
        if (context == null && instance == null)
            return null;
        if (instance == null) {
            instance = new AppDataManager(context);
        }
        return instance;
    }

    /**
     * Needs launchableApps set by reloadApps. It returns last run's frequent apps to the end of
     * launchableApps, then takes up to 8 apps in descending traffic order. It skips ignored rows,
     * one fixed package and rows with zero current traffic; for example, rows A 500, B 0, C 300
     * move A and then C.
     */
    public void refreshApps(){
        trafficList = AppTrafficDao.getOftenUsedApps(context.getContentResolver());
        int freqListSize = frequentApps.size();
        for (int i=0;i<freqListSize;i++){
            launchableApps.add((ResolveInfo)frequentApps.get(i));
        }
        frequentApps.clear();
        int count = 0;
        for (int i=0;i<trafficList.size();i++){
            if(((AppTrafficBean)trafficList.get(i)).ignore == 1){
                continue;
            } else if (((AppTrafficBean)trafficList.get(i)).appName.equals("com.sohu.inputmethod.sogou")){
                continue;
            } else if (((AppTrafficBean)trafficList.get(i)).wifiCurrentRx
                    + ((AppTrafficBean)trafficList.get(i)).wifiCurrentTx == 0){
                continue;
            }
            if (count!=8){
                for(int j=0;j<launchableApps.size();j++){
                    if (((AppTrafficBean)trafficList.get(i)).appName.equals(((ResolveInfo)launchableApps.get(j)).activityInfo.applicationInfo.packageName)){
                        // remove takes the matched activity out of launchableApps, and break takes
                        // only the first activity of that package.
                        frequentApps.add((ResolveInfo)launchableApps.remove(j));
                        count++;
                        break;
                    }
                }
            } else{
                break;
            }

        }
    }

    public void reloadApps(){
        //initilize
        lastIgnoredApps.clear();
        if (!firstRun){
            // Copied before the clear below, since ignoredApps is the same object that gets
            // emptied.
            for (int i=0;i<ignoredApps.size();i++){
                lastIgnoredApps.add((ResolveInfo)ignoredApps.get(i));
            }
        }
        cloudApps.clear();
        frequentApps.clear();
        ignoredApps.clear();

        //load Apps
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        launchableApps = packageManager.queryIntentActivities(main,0);
        Collections.sort(launchableApps, new ResolveInfo.DisplayNameComparator(packageManager));

        for (int i=0;i<ignoredPackages.length;i++){
            for(int j=0;j<launchableApps.size();j++){
                if (ignoredPackages[i].equals(((ResolveInfo)launchableApps.get(j)).activityInfo.packageName)){
                    launchableApps.remove(j);
                    // Stepping j back revisits the slot that the removed element's successor
                    // shifted into.
                    j--;
                }
            }
        }

        for (int i=0;i<cloudPackages.length;i++){
            for(int j=0;j<launchableApps.size();j++){
                if (cloudPackages[i].equals(((ResolveInfo)launchableApps.get(j)).activityInfo.packageName)){
                    cloudApps.add((ResolveInfo)launchableApps.get(j));
                    launchableApps.remove(j);
                    break;
                }
            }
        }

        //collect names for next synchronization
        activityNames = new String[launchableApps.size()];
        // k advances once per visited activity even when i is stepped back, so activityNames holds
        // every activity left after the cloud step, ignored ones included, and fills the array
        // exactly.
        for (int i=0,k = 0;i<launchableApps.size();i++,k++){
            activityNames[k] = new String(((ResolveInfo)launchableApps.get(i)).activityInfo.name);
            //move ignored apps out, taken from the previous run or from the database
            if (!firstRun){
                for (int j = 0;j<lastIgnoredApps.size();j++){
                    if (((ResolveInfo)lastIgnoredApps.get(j)).activityInfo.name.equals(((ResolveInfo)launchableApps.get(i)).activityInfo.name)){
                        ignoredApps.add((ResolveInfo)launchableApps.remove(i));
                        i = i-1;
                        break;
                    }
                }
            } else{
                if (appNameStore.hasAppName(((ResolveInfo)launchableApps.get(i)).activityInfo.name)){
                    ignoredApps.add((ResolveInfo)launchableApps.remove(i));
                    i = i-1;
                }
            }
        }

        refreshApps();
        firstRun = false;
    }

    public List getCloudApps(){
        return cloudApps;
    }

    public List getFrequentApps(){
        return frequentApps;
    }

    public List getIgnoredApps(){
        return ignoredApps;
    }

    public List getLaunchableApps(){
        return launchableApps;
    }

    public void saveAppNames(){
        appNameStore.syncAppNames(activityNames);
    }

}
