/*
 * Lists WiFi backup folders found under the data path and lets the user create, restore or delete
 * a backup. onCreate shows a waiting dialog and runs loadTask on a worker thread; that task checks
 * storage and root, scans the subfolders into dataList, and then calls showList, which builds the
 * adapter on the UI thread. Backup (backupTask) and restore (RestoreTask) also run on worker
 * threads and report back through runOnUiThread. Each row is a map in dataList, and its STATE
 * value chooses how WifiListAdapter draws it. curRestoreData must point at a row before
 * startRestore runs; OnRestoreLister sets it on click.
 */
package com.talletia.backupwifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.backup.cloudbackup.utils.FileHelper;
import com.talletia.backup.common.CommonFunctions;
import com.talletia.backup.common.PathInfo;
import com.talletia.backup.composer.DataType;
import com.talletia.backup.format.vxx.wifi.WifiBackupInterface;
import com.talletia.backup.service.RootCmdUtil;
import com.talletia.backup.service.RootRestoreClient;
import com.talletia.backup.utils.ResourceUtil;
import com.talletia.backup.utils.UserStatistics;
import com.talletia.backup.utils.VersionInfo3G;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupWifiActivity extends Activity {

    /**
     * Set to the current instance in onCreate and returned by getContext; dialogs, toasts and the
     * adapter's inflater use it.
     */
    static Context context = null;
    /**
     * Keys into each row map of dataList: PATH is the backup folder, NAME its folder name, NUMBER
     * the WiFi count shown, STATE one of the STATE_ values, and TOTAL_NUM and CUR_NUM the restore
     * progress counters.
     */
    static String PATH = "path";
    static String NAME = "name";
    static String NUMBER = "number";
    static String STATE = "state";
    static String TOTAL_NUM = "totalnum";
    static String CUR_NUM = "curnum";
    /**
     * Row states read by WifiListAdapter.getView. STATE_SHOW shows a clickable restore icon,
     * STATE_UNABLE a disabled one, STATE_IN_RESTORE a percentage, and STATE_RESTORE_FAILED 100%
     * with the failed text.
     */
    static int STATE_SHOW = 0;
    private static int STATE_UNABLE = 1;
    private static int STATE_IN_RESTORE = 2;
    static int STATE_RESTORE_FAILED = 3;
    private ProgressDialog dialog;
    /**
     * Set when the wait dialog is cancelled or the activity is destroyed. Only the runnables
     * posted by noRoot, noSdCard and neeRunBackup read it, and they skip their dialog when it is
     * set.
     */
    boolean bStopLoadThread = false;
    /**
     * Holds the most recent backup or restore object; onDestroy cancels it, and backupWifi checks
     * isCancel before reporting.
     */
    private WifiBackupInterface db = null;
    List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>(); //列表数据
    ListView listView = null;
    WifiListAdapter adapter = null;
    /**
     * Points to the same map object that sits in dataList, so changes made through it show up in
     * the list after notifyDataSetChanged.
     */
    Map<String, Object> curRestoreData = null; //当前正在恢复数据

    Runnable backupTask = new Runnable() {
        @Override
        public void run() {
            // Started on a new thread by OnClickNewButton.
            backupWifi();
        }
    };

    // listview的数据源

    Runnable loadTask = new Runnable() {

        // Runs on the thread started by startLoadData; every path that does not return early ends
        // in showList, which closes the wait dialog.
        @Override
        public void run() {
            // 统计打开次数
            UserStatistics.init(context);
            UserStatistics.addOpenCount();

            // Short-circuit order means root is not checked when storage is not writable. Each
            // failing check posts its own dialog, and that runnable also closes the wait dialog.
            if (!checkSD() || !checkRoot()) {
                return;
            }
            // Cleared first so the scan below starts from an empty list.
            dataList.clear();
            File destFile = new File(PathInfo.getDataFullPath());
            // A missing or non-directory data folder still calls showList, so the wait dialog
            // closes and an empty list is shown.
            if (!destFile.exists() || !destFile.isDirectory()) {
                showList();
                return;
            }

            File[] subFiles = destFile.listFiles();
            // listFiles returns null on an I/O error or for a non-directory; both cases, like an
            // empty folder, give an empty list.
            if (subFiles == null || subFiles.length < 1) {
                showList();
                return;
            }

            // A folder qualifies only if it has exactly two entries and a file at wifi/wifi.vwifi;
            // a folder with three entries is skipped even if it holds that file.
            for (File subFile : subFiles) {
                File[] subSubFiles = subFile.listFiles();
                if (subSubFiles == null || subSubFiles.length != 2) {
                    continue;
                }
                String wifiPath = subFile.getAbsolutePath() + File.separator + "wifi" + File.separator + "wifi.vwifi";
                File wifiFile = new File(wifiPath);
                if (!wifiFile.exists() || !wifiFile.isFile()) {
                    continue;
                }

                // The shared VersionInfo3G instance must be filled from this folder before
                // getWifiNum is read. Folders whose count is below 1 are left out of the list.
                VersionInfo3G.getInstance_2().readVerInfoFromXml(subFile.getAbsolutePath());
                int wifi = VersionInfo3G.getInstance_2().getWifiNum();

                if (wifi < 1) {
                    continue;
                }

                Map<String, Object> data = new HashMap<String, Object>();
                data.put(NAME, subFile.getName());
                data.put(NUMBER, wifi);
                // New rows start in STATE_SHOW, so their restore icon is clickable.
                data.put(STATE, STATE_SHOW);
                data.put(PATH, subFile.getAbsolutePath());
                dataList.add(data);
            }
            showList();
        }
    };

    Runnable showListTask = new Runnable() {

        @Override
        public void run() {
            // Dismisses the dialog opened in onCreate; a new adapter is then built over the same
            // dataList on each call.
            closeWaitDlg();
            // 创建Adapter
            adapter = new WifiListAdapter();
            // 填充数据
            listView.setAdapter(adapter);
            //长按显示删除dialog
            listView.setOnItemLongClickListener(OnDeleteLister);
        }
    };

    /**
     * Opens the delete confirmation only for rows in STATE_SHOW, so rows are locked while a backup
     * or restore is running. Returning false leaves the long click unconsumed.
     */
    AdapterView.OnItemLongClickListener OnDeleteLister = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                long id) {

            // The position indexes dataList directly, as the adapter's getItem does.
            Map<String, Object> data = dataList.get(position);
            if ((Integer) data.get(STATE) == STATE_SHOW) {
                showDeleteSelectedDialog(data);
                System.out.println("clickRestore:" + data.get(NAME).toString());
            }
            return false;
        }
    };

    /**
     * 初始化
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // context is assigned before the dialog and the load thread that depend on it.
        context = this;
        setContentView(ResourceUtil.getResID("R.layout.backupwifi_activity"));
        listView = (ListView) BackupWifiActivity.this.findViewById(ResourceUtil.getResID("R.id.backupwifi_listView"));
        //显示等待框
        showWaitingDialog();
        startLoadData();
    }

    /**
     * Starts this activity from any given context with an explicit intent.
     */
    public static void show(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, BackupWifiActivity.class);
        c.startActivity(intent);
    }

    public static Context getContext() {
        return context;
    }


    protected void onDestroy() {
        // Setting the flag first keeps pending failure dialogs from opening on a destroyed
        // activity; cancelling db makes backupWifi skip processBackupResult.
        bStopLoadThread = true;
        closeWaitDlg();
        if (db != null) {
            db.cancel();
        }
        super.onDestroy();
    }

    final void closeWaitDlg() {

        // The field is nulled after dismissal, so later calls do nothing until showWaitingDialog
        // creates a new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void OnClickTopBarBack(View v) {
        this.onBackPressed();
    }

    public void OnClickNewButton(View v) {
        // The clicked view v must contain both the button and text views, because they are looked
        // up inside v.
        v.setClickable(false);
        v.findViewById(ResourceUtil.getResID("R.id.backupwifi_NewButton")).setBackgroundResource(ResourceUtil.getResID("R.drawable.backupwifi_backuping"));
        ((TextView) v.findViewById(ResourceUtil.getResID("R.id.backupwifi_NewText"))).setText(ResourceUtil.getResID("R.string.backupwif_inBackup"));

        // Every row is set to STATE_UNABLE so no restore or delete can start while the backup
        // thread runs.
        for (Map<String, Object> d : dataList) {
            d.put(STATE, STATE_UNABLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        new Thread(backupTask).start();
    }

    /****************************************************************************************************
     * 等待框
     ****************************************************************************************************/
    public void showWaitingDialog() {
        // A spinner with no progress value. It cannot be dismissed by touching outside, only
        // cancelled with back, which stops the screen via finish.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String wait = getString(ResourceUtil.getResID("R.string.backupwif_waitMsg"));
        dialog.setMessage(wait);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dlg) {
                bStopLoadThread = true;
                finish();
            }
        });

        dialog.show();
    }

    /****************************************************************************************************
     * 加载界面和启动加载数据
     ****************************************************************************************************/
    private void startLoadData() {
        new Thread(loadTask).start();
    }

    /**
     * 无root对话框
     */
    protected void noRoot() {
        // Called from the load thread, so the dialog is posted to the UI thread, and the wait
        // dialog is closed there first.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                closeWaitDlg();
                if (bStopLoadThread) {
                    return;
                }
                showNoRootDialog();
            }
        });
    }

    /**
     * 检查SD卡是否可写
     */
    protected boolean checkSD() {
        boolean flag = true;
        // The only test is that the SD root path is writable; when it is not, noSdCard posts its
        // dialog and false is returned.
        File f = new File(PathInfo.getRootSDPath());
        if (!f.canWrite()) {
            this.noSdCard();
            flag = false;
        }
        return flag;
    }

    /**
     * 无SD卡
     */
    protected void noSdCard() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeWaitDlg();
                if (bStopLoadThread) {
                    return;
                }
                showNoSdDialog();
            }
        });
    }

    /**
     * 需要执行备份
     */
    protected void neeRunBackup() {
        // Posted like noRoot, but it leads to the dialog that opens another app.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeWaitDlg();
                if (bStopLoadThread) {
                    return;
                }
                showNeedRunBackupDialog();
            }
        });

    }

    /**
     * 运行备份
     */
    protected void showNeedRunBackupDialog() {
        // Non-cancelable with a single button. Pressing it launches a fixed activity in another
        // package by explicit class name and then finishes this screen.
        new AlertDialog.Builder(this)
                .setTitle(getString(ResourceUtil.getResID("R.string.backupwif_needRunBackup")))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(ResourceUtil.getResID("R.string.backupwif_del_yes"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int which) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.setClassName("com.talletia.backup.mmi", "com.talletia.backup.view_blueBG.StartActivity");
                                context.startActivity(intent);
                                finish();
                            }

                        }
                )
                .setCancelable(false)
                .show();
    }

    /**
     * 检查root
     */
    protected boolean checkRoot() {
        boolean flag = true;
        // loadBusyBox runs on every check, before the socket test.
        CommonFunctions.loadBusyBox();
        // Cases in order: no listening socket gives noRoot and false; root state 1 with a working
        // socket command returns true; root state 1 with a failed command and the other package
        // installed gives neeRunBackup and false; anything else falls through to the su check
        // below.
        if (!CommonFunctions.isBSocket6939IsListen()) {
            this.noRoot();
            flag = false;
        } else {
            if (CommonFunctions.getRootState() == 1) {
                if (CommonFunctions.checkExeSocketCmd()) {
                    return flag;
                }

                if (CommonFunctions.isPakInstalled("com.talletia.backup.mmi")) {
                    this.neeRunBackup();
                    flag = false;
                    return flag;
                }
            }
            // Falls through here when root state is not 1, or the socket command failed and the
            // package is missing. With su, RootRestoreClient is switched to root mode and true is
            // returned; without it, noRoot and false.
            if (RootCmdUtil.haveRoot()) {
                RootRestoreClient.setUseRoot();
            } else {
                this.noRoot();

                flag = false;
            }
        }
        return flag;
    }

    /**
     * 无root权限对话框
     */
    final void showNoRootDialog() {
        // Non-cancelable; its only button finishes the activity, so the screen cannot be used
        // without root.
        new AlertDialog.Builder(this)
                .setTitle(
                        getString(ResourceUtil.getResID("R.string.backupwif_noRootMsg")))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(ResourceUtil.getResID("R.string.backupwif_del_yes"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int which) {
                                finish();
                            }

                        }
                )
                .setCancelable(false)
                .show();
    }

    /**
     * 无SD卡对话框
     */
    final void showNoSdDialog() {
        // Same pattern as showNoRootDialog, for unwritable storage.
        new AlertDialog.Builder(this)
                .setTitle(
                        getString(ResourceUtil.getResID("R.string.backupwif_NoCardTitle")))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(ResourceUtil.getResID("R.string.backupwif_del_yes"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int which) {
                                finish();
                            }

                        }
                )
                .setCancelable(false)
                .show();
    }

    protected void showList() {

        // Callable from any thread; loadTask calls it from its worker thread.
        this.runOnUiThread(showListTask);

    }

    /**
     * 制作备份
     */
    final void backupWifi() {
        // The folder name comes from getDefaultFileNameTxt. The string concatenation needs
        // getDataFullPath to end with a separator: for a data path "/a/" and name "N", the wifi
        // path is "/a/N/wifi/".
        String showDate = CommonFunctions.getDefaultFileNameTxt();
        String path = PathInfo.getDataFullPath() + showDate + File.separator + "wifi" + File.separator;
        FileHelper.creatDir(path);
        db = new WifiBackupInterface(
                this, path);

        // The access point count is read before the backup runs; that number goes both into the
        // version XML and into the new row.
        int num = db.getAPCountForBackup();
        int ret = db.startWifiInfoBackup();
        // Only result 8193 writes version info and adds a row. The shared VersionInfo3G instance
        // is cleared first so entries from an earlier read are not written, and the XML goes into
        // the dated folder, one level above wifi. Any other result deletes the wifi folder.
        if (ret == 8193) {
            VersionInfo3G.getInstance_2().clearComponent();
            VersionInfo3G.getInstance_2().addComponent(DataType.WIFI,
                    num);
            VersionInfo3G.getInstance_2().writeVerInfo2Xml(PathInfo.getDataFullPath()
                    + showDate + File.separator);

            // This posts the dataList change to the UI thread, where the adapter is told about it.
            // This happens only for result 8193.
            add2List(showDate, num);
        } else {
            FileHelper.delDir(path);
        }
        // After onDestroy has cancelled db, no UI update is posted.
        if (!db.isCancel()) {
            processBackupResult(ret);
        }

    }

    /**
     * 添加到list
     */
    private void add2List(String name, int number) {
        // The new row starts as STATE_UNABLE, like every other row during the backup.
        final Map<String, Object> data = new HashMap<String, Object>();
        data.put(NAME, name);
        data.put(NUMBER, number);
        data.put(STATE, STATE_UNABLE);
        data.put(PATH, PathInfo.getDataFullPath() + name);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new row is put first through a temporary list, and dataList keeps the same
                // object, which the adapter reads directly.
                List<Map<String, Object>> newData = new ArrayList<Map<String, Object>>();
                newData.add(data);
                newData.addAll(dataList);
                dataList.clear();
                dataList.addAll(newData);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 处理备份结果
     */
    private void processBackupResult(final int result) {

        // The button always switches to the finish image. The text depends on the result: 8197
        // shows noData, 8193 shows backupOver and refreshes the list, and anything else shows
        // failed.
        this.runOnUiThread(new Runnable() {
            public void run() {
                findViewById(ResourceUtil.getResID("R.id.backupwifi_NewButton")).setBackgroundResource(ResourceUtil.getResID("R.drawable.backupwifi_finish"));
                if (result == 8197) {
                    ((TextView) findViewById(ResourceUtil.getResID("R.id.backupwifi_NewText"))).setText(
                            ResourceUtil.getResID("R.string.backupwif_noData"));
                } else if (result == 8193) {
                    ((TextView) findViewById(ResourceUtil.getResID("R.id.backupwifi_NewText"))).setText(
                            ResourceUtil.getResID("R.string.backupwif_backupOver"));
                    adapter.notifyDataSetChanged();
                } else {
                    ((TextView) findViewById(ResourceUtil.getResID("R.id.backupwifi_NewText"))).setText(
                            ResourceUtil.getResID("R.string.backupwif_failed"));
                }

            }
        });
    }


    /**
     * 删除条目
     */
    final void showDeleteSelectedDialog(final Map<String, Object> data) {

        // The title string's format placeholder is filled with the row's folder name.
        String title = String.format(getString(ResourceUtil.getResID("R.string.backupwif_del_title")), data.get(
                NAME).toString());

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(ResourceUtil.getResID("R.string.backupwif_del_yes"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The folder is deleted on disk before the row leaves the list.
                                // remove(Object) takes out the first map equal to this one.
                                FileHelper.delDir(data.get(PATH).toString());

                                dialog.dismiss();

                                Toast.makeText(context, ResourceUtil.getResID("R.string.backupwif_del_msg"),
                                        Toast.LENGTH_SHORT).show();
                                dataList.remove(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                )

                .setNegativeButton(
                        ResourceUtil.getResID("R.string.backupwif_del_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                        ).show();
    }

    /**
     * 开始恢复备份
     */
    public void startRestore() {
        // Needs curRestoreData set to a row of dataList. The new-backup area is disabled and
        // greyed for the whole restore.
        findViewById(ResourceUtil.getResID("R.id.backupwifi_NewLayout")).setClickable(false);
        TextView v = ((TextView) findViewById(ResourceUtil.getResID("R.id.backupwifi_NewText")));
        v.setTextColor(Color.GRAY);

        // Every row is locked first; then only the chosen row switches to STATE_IN_RESTORE with
        // both counters at 0, so getView draws 0%.
        for (Map<String, Object> d : dataList) {
            d.put(STATE, STATE_UNABLE);
        }
        curRestoreData.put(STATE, STATE_IN_RESTORE);
        curRestoreData.put(TOTAL_NUM, 0);
        curRestoreData.put(CUR_NUM, 0);

        adapter.notifyDataSetChanged();

        // Runs restoreWifi off the UI thread.
        new RestoreTask().start();
    }

    /**
     * 恢复
     */
    private void restoreWifi() {

        // The version XML in the row's folder is read into the shared VersionInfo3G instance
        // before getItemCountFromBackupXml counts its WIFI items.
        String path = curRestoreData.get(PATH).toString();
        VersionInfo3G.getInstance_2().readVerInfoFromXml(path);

        int total = CommonFunctions.getItemCountFromBackupXml(DataType.WIFI);
        // No items means code 8197 is reported, which processRestoreResult marks as failed, since
        // only 8193 counts as done.
        if (total < 1) {
            processRestoreResult(8197);
            return;
        }
        curRestoreData.put(TOTAL_NUM, total);
        curRestoreData.put(CUR_NUM, 0);

        path = path + File.separator + "wifi" + File.separator;
        db = new WifiBackupInterface(this, path);
        int ret = db.startWifiInfoRestore();

        // CUR_NUM is forced to total after the restore call, so for result 8193 the row shows 100%
        // and the restoreOver text.
        curRestoreData.put(CUR_NUM, total);
        processRestoreResult(ret);
    }

    /**
     * 处理恢复结果
     */
    private void processRestoreResult(final int result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any result other than 8193 marks the row failed; result 8193 leaves it in
                // STATE_IN_RESTORE at full count.
                if (result != 8193) {
                    curRestoreData.put(STATE, STATE_RESTORE_FAILED);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds one to CUR_NUM on the UI thread, capped at TOTAL_NUM. With a total of 3 and a count of
     * 3, the count stays 3. It does nothing when no restore row is set.
     */
    public void increaseComposed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (curRestoreData != null) {
                    int curNum = (Integer) curRestoreData.get(CUR_NUM);
                    curNum = curNum + 1;
                    int total = (Integer) curRestoreData.get(TOTAL_NUM);
                    curNum = curNum <= total ? curNum : total;
                    curRestoreData.put(CUR_NUM, curNum);

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Reads dataList live, so mutating it and calling notifyDataSetChanged is enough to redraw.
     */
    class WifiListAdapter extends android.widget.BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below sets the visibility of both views to
            // overwrite the state from the earlier row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResID("R.layout.backupwifi_listitem"), null);
            }
            View workingView = convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemWorkingView"));
            View infoView = convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemInfoView"));

            Map<String, Object> data = dataList.get(position);
            int state = (Integer) data.get(STATE);
            if (state == STATE_SHOW) {
                workingView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemInfoViewName"))).setText(
                        data.get(NAME).toString());
                String num = String
                        .format(context
                                .getString(ResourceUtil.getResID("R.string.backupwif_wifi_num")),
                                data.get(NUMBER).toString());
                ((TextView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemInfoViewNum")))
                        .setText(num);

                ImageView img = (ImageView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemInfoRestore"));
                img.setBackgroundResource(ResourceUtil.getResID("R.drawable.backupwifi_restore_icon"));
                img.setClickable(true);
                // A new listener bound to this row's map is attached on every draw of a STATE_SHOW
                // row.
                img.setOnClickListener(new OnRestoreLister(data));
            } else if (state == STATE_UNABLE) {
                workingView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);

                ((TextView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemInfoViewName"))).setText(
                        data.get(NAME).toString());
                String num = String
                        .format(context
                                .getString(ResourceUtil.getResID("R.string.backupwif_wifi_num")),
                                data.get(NUMBER).toString());
                ((TextView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemInfoViewNum")))
                        .setText(num);

                ImageView img = (ImageView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemInfoRestore"));
                img.setBackgroundResource(ResourceUtil.getResID("R.drawable.backupwifi_restore_unable"));
                // The icon is made unclickable, which blocks the listener left from an earlier
                // STATE_SHOW draw.
                img.setClickable(false);
            } else if (state == STATE_IN_RESTORE) {
                infoView.setVisibility(View.GONE);
                workingView.setVisibility(View.VISIBLE);

                // Progress comes from curRestoreData, not from data, since only one row is in
                // restore at a time. Multiplying before the integer division keeps precision: 2 of
                // 3 gives 200/3 = 66%. A total of 0 shows 0%.
                int total = (Integer) curRestoreData.get(TOTAL_NUM);
                int num = 0;
                if (total > 0) {
                    num = (Integer) curRestoreData.get(CUR_NUM) * 100 / total;
                }

                ((TextView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_percentText"))).setText(num + "%");
                ((ProgressBar) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_progressBar"))).setProgress(num);

                TextView t = ((TextView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_stateText")));
                // Because CUR_NUM is capped at TOTAL_NUM, 100 is reached only when the two are
                // equal.
                if (num == 100) {
                    t.setText(ResourceUtil.getResID("R.string.backupwif_restoreOver"));
                } else {
                    t.setText(ResourceUtil.getResID("R.string.backupwif_inRestore"));
                }
            } else if (state == STATE_RESTORE_FAILED) {
                infoView.setVisibility(View.GONE);
                workingView.setVisibility(View.VISIBLE);

                // A failed row always draws a full bar with the failed text, whatever the counters
                // hold.
                int num = 100;

                ((TextView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_percentText"))).setText(num + "%");
                ((ProgressBar) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_progressBar"))).setProgress(num);
                ((TextView) convertView.findViewById(ResourceUtil.getResID("R.id.backupwifi_stateText"))).setText(ResourceUtil.getResID("R.string.backupwif_failed"));

            }
            return convertView;
        }

    }

    class RestoreTask extends Thread {
        @Override
        public void run() {
            // Runs restoreWifi on this thread; results come back through processRestoreResult.
            restoreWifi();
        }
    }

    class OnRestoreLister implements android.view.View.OnClickListener {
        /**
         * The row this listener was made for, captured in getView.
         */
        Map<String, Object> data;

        public OnRestoreLister(Map<String, Object> d) {
            data = d;
        }

        @Override
        public void onClick(View v) {
            // Sets the row before startRestore, which reads it right away on the UI thread.
            curRestoreData = data;
            startRestore();
        }

    }

}
