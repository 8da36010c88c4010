/*
 * Feeds a list view with transfer-history rows, which are chat messages and file transfers, each
 * either sent or received. The rows are FileItem objects read from
 * HistoryRecordProvider.loadHistory() at construction and again in updateData. getView routes each
 * record by its category and direction to one of four builders. All four inflate the same item
 * layout and share one ViewHolder, so a recycled row can be rebound as any kind once
 * showOnlyLayout hides the other three sections. File rows show the status stored on the record
 * and get a FileOpenListener that, on click, launches an installed app, opens a folder view or
 * starts a viewer. Waiting incoming files can offer accept and cancel buttons that write a new
 * status through HistoryRecordProvider and send a FileResponseCommand through the session's
 * message sender.
 */
package com.talletia.share.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.share.activity.FolderOpenActivity;
import com.talletia.share.command.FileResponseCommand;
import com.talletia.share.config.AppConstants;
import com.talletia.share.history.HistoryContract;
import com.talletia.share.info.FileInfo;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.loader.HistoryRecordProvider;
import com.talletia.share.loader.SizeFormatter;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.prefs.SharePrefs;
import com.talletia.share.util.AppSession;
import com.talletia.share.util.FileIconLoader;
import com.talletia.share.util.FileItem;
import com.talletia.share.util.FileUtils;
import com.talletia.share.util.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows are indexed by their position in historyRecords, and getItemId returns that position
 * itself, so item ids shift whenever updateData reloads the list.
 */
public class HistoryRecordAdapter extends BaseFileAdapter{
    /**
     * Built in the constructor with this adapter's context, but loading and status updates in this
     * class go through HistoryRecordProvider's static methods instead.
     */
    public HistoryRecordProvider recordStore;
    /**
     * Replaced as a whole, never modified in place, by the constructor and updateData, so the
     * empty list assigned here is discarded at construction.
     */
    private List<FileItem> historyRecords = new ArrayList<FileItem>();
    private LayoutInflater inflater;
    private Context context;
    private PopupWindow popupWindow;
    private final static String TAG = "HistoryRecordAdapter";


    /**
     * Receives a provider row id and a transfer status. The constructor resolves the record's path
     * and a MIME string once, so a click acts on the values read when the row was last bound, not
     * on values read at click time.
     */
    class FileOpenListener implements View.OnClickListener {
        private int status = 0;
        private String mimeType = null;
        private String filePath = null;
        private int recordId = 0;
        private Cursor cursor = null;

        public FileOpenListener(int id, int status) {
            this.recordId = id;
            this.status = status;
            // Reads every column of the row whose _id equals id. When no row matches, filePath and
            // mimeType stay null, and onClick then does nothing.
            cursor = context.getContentResolver().query(HistoryContract.HistoryColumns.CONTENT_URI, null, "_id = " + id, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                int mimeFlag = cursor.getInt(cursor.getColumnIndex("mimeType"));
                String type = cursor.getString(cursor.getColumnIndex("fileType"));
                filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                if (type.equals("file")) {
                    if (mimeFlag == 6) {
                        mimeType = "application/vnd.android.package-archive";
                    } else if (mimeFlag == 3) {
                        mimeType = "image";
                    } else if (mimeFlag == 2) {
                        mimeType = "audio";
                    } else if (mimeFlag == 4) {
                        mimeType = "video";
                    } else {
                        mimeType = "*";
                    }
                }
                if (mimeFlag != 6) {
                    mimeType = mimeType + "/*";
                }
                // Any fileType other than "file" is treated as a folder, whatever its mimeType
                // flag says.
                if (!type.equals("file")) {
                    mimeType = "folder";
                }
            }

            // Closed before the constructor returns, so the listener keeps only the copied strings
            // and holds no open cursor.
            cursor.close();
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing for status 2, a transfer in progress, or for a record whose
            // provider row was not found.
            if (status == 2 || filePath == null) {
                return;
            }
            File mFile = new File(filePath);
            if (null != mFile) {
                // checkApkVersion returns true only when the archive parses and the installed
                // version is at least the archive's. Any other apk, for example one that is not
                // installed, skips this branch and the folder branch and is handed to the generic
                // open intent in the last branch.
                if (mimeType == "application/vnd.android.package-archive" && checkApkVersion(filePath)) {
                    PackageManager pm = context.getPackageManager();
                    // The archive is parsed a second time here. Reading info.packageName relies on
                    // checkApkVersion having just parsed the same file successfully.
                    PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                    String packageName = info.packageName;
                    ShareLogger.info(TAG, "pname");
                    // An archive of this app's own package opens nothing and returns before the
                    // popup dismissal at the end.
                    if(packageName.equals("com.talletia.share")){
                        return;
                    }
                    // ACTION_MAIN with the launcher category, limited by setPackage, lists only
                    // that package's launcher activities. An empty list starts nothing.
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(packageName);

                    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                    Iterator<ResolveInfo> iterator = list.iterator();
                    // only the first launcher activity is started
                    ResolveInfo info1 = iterator.hasNext() ? iterator.next() : null;
                    if (info1 != null) {
                        String className = info1.activityInfo.name;
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        // 设置ComponentName参数1:packagename参数2:MainActivity路径
                        ComponentName cn = new ComponentName(packageName, className);

                        i.setComponent(cn);

                        context.startActivity(i);
                    }
                } else if (mimeType == "folder") {
                    // Folder records open in FolderOpenActivity, which receives the record's path
                    // under the "path" extra.
                    Intent mIntent = new Intent(context, FolderOpenActivity.class);
                    mIntent.putExtra("path", filePath);
                    context.startActivity(mIntent);
                } else {
                    // When getOpenIntent returns null, no intent is started and no message is
                    // shown.
                    Intent newIntent = FileUtils.getOpenIntent(mFile);

                    if (newIntent != null) {
                        if ("*/*".equals(newIntent.getType())) {
                            Toast.makeText(context,
                                    ResourceIds.getStringId(context, "zas_no_app"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // startActivity throws when no activity matches the intent. The
                            // failure is printed and a message is shown to the user.
                            try {
                                context.startActivity(newIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context,
                                        ResourceIds.getStringId(context, "zas_no_app"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                }
                // Runs after every branch, including an apk with no launcher activity, except the
                // early return for this app's own package.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }

    /**
     * The history is loaded with a direct call before the constructor returns, so getCount reports
     * the loaded size from the first bind onward.
     */
    public HistoryRecordAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recordStore = new HistoryRecordProvider(this.context);
        historyRecords = HistoryRecordProvider.loadHistory();
        ShareLogger.error(TAG, "historyRecordInfoList.size() =" + historyRecords.size());
        historyRecords.size();
    }

    /**
     * Swaps in a freshly loaded list and asks the attached list view to rebind its rows.
     * notifyDataSetChanged belongs on the UI thread, so call this method from there.
     */
    public void updateData() {
        ShareLogger.info(TAG, "[update] enter");
        historyRecords = HistoryRecordProvider.loadHistory();
        notifyDataSetChanged();
    }

    /**
     * Gives true only when the archive at apkPath parses and its package is installed with a
     * versionCode at least the archive's. For example, archive 12 over installed 10 gives false,
     * archive 10 over installed 12 gives true, and equal versions give true. An unparsable archive
     * also shows a short toast, since 0 is Toast.LENGTH_SHORT.
     */
    public Boolean checkApkVersion(String apkPath) {
        PackageInfo packageInfo;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            Toast.makeText(
                    context,
                    context.getResources().getString(
                            ResourceIds.getStringId(context, "zas_apk_wrong")), 0).show();
            return false;
        }
        int versionCode = info.versionCode;
        String packageName = info.packageName;

        // A package that is not installed makes getPackageInfo throw NameNotFoundException. The
        // exception is printed and the package is treated as absent, which gives false.
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        if (versionCode > packageInfo.versionCode) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Declines a waiting incoming file. It hides the clicked button's parent view, writes status 1
     * for the item, and replies with a FileInfo that carries only the item's size value and
     * shareable "no".
     */
    class CancelListener implements View.OnClickListener {
        FileItem item;

        public CancelListener(FileItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            ((View) v.getParent()).setVisibility(View.GONE);
            // status 1: receiving cancelled
            HistoryRecordProvider.updateStatus(
                    item.getSize(), 1);

            // No path, name, type or time is set on a declined reply, only the size value that was
            // also passed to updateStatus.
            FileInfo fileinfo = new FileInfo();
            fileinfo.setSize(item.getSize());

            fileinfo.setShareable("no");
            FileResponseCommand cmd = new FileResponseCommand();
            cmd.setFileInfo(fileinfo);

            // The reply goes to the device that offered the file, whose ip the record keeps.
            cmd.setRemoteIp(item.getThumbnailPath());

            AppSession.getSessionManager().getMessageSender().sendCommand(cmd);
        }
    }

    /**
     * Accepts a waiting incoming file. Status 2 is written before the reply is sent, and the reply
     * is built from the item's fields with shareable "yes".
     */
    class AcceptListener implements View.OnClickListener {
        FileItem item;

        public AcceptListener(FileItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            ((View) v.getParent()).setVisibility(View.GONE);
            // status 2: receiving started
            HistoryRecordProvider.updateStatus(
                    item.getSize(), 2);

            FileInfo fileinfo = new FileInfo();
            fileinfo.setSize(item.getSize());
            // getFilePath is the text shown as the row title and getAddedTime is the total size
            // used by the progress code. The reply's name and time therefore carry those values,
            // while the path comes from getParentPath.
            fileinfo.setPath(item.getParentPath());
            fileinfo.setName(item.getFilePath());
            fileinfo.setType(item.getCategory());
            fileinfo.setTime(item.getAddedTime());

            FileResponseCommand cmd = new FileResponseCommand();
            cmd.setFileInfo(fileinfo);

            cmd.getFileInfo().setShareable("yes");
            // As in CancelListener, the reply goes to the device that offered the file.
            cmd.setRemoteIp(item.getThumbnailPath());

            AppSession.getSessionManager().getMessageSender().sendCommand(cmd);
        }
    }

    /**
     * Counts every record, chat and file alike, since all of them share the one list.
     */
    @Override
    public int getCount() {
        return historyRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return historyRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Dispatches on two string fields of the record and returns whatever view the chosen builder
     * fills, reusing historyRecordView when the list view supplies one.
     */
    @Override
    public View getView(int position, View historyRecordView, ViewGroup parent) {
        View result;
        FileItem record = historyRecords.get(position);
        ShareLogger.info(TAG, "[getView] position=" + position);
        ShareLogger.info(TAG, "[getView] record.getDirection()=" + record.getFileName());
        // Category "talk" selects a chat row, and any other category selects a file row. A
        // getFileName value of "out" marks a sent record, and any other value marks a received
        // one, which is also the value the log line above prints.
        if (record.getCategory().equals("talk")) {
            if (record.getFileName().equals("out")) {
                result = sendTalkView(record, historyRecordView, position);
            } else {
                result = receiveTalkView(record, historyRecordView, position);
            }

        } else {
            if (record.getFileName().equals("out")) {

                result = sendFileView(record, historyRecordView, position);
            } else {

                result = receiveFileView(record, historyRecordView, position);
            }
        }
        if(null == result){
            throw new NullPointerException("get View before return == null");
        }
        return result;
    }

    /**
     * Fills both chat sections from the one inflated item view. Ids are resolved by resource name
     * through ResourceIds, so these names must match the ids in the layout.
     */
    private void bindTalkViews(ViewHolder holder, View convertView) {
        holder.sendTalkHolder.timeText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_time_line_talk_send_history_talk_send"));
        holder.sendTalkHolder.avatarView = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_opposide_avatar_talk_send_history_talk_send"));
        holder.sendTalkHolder.nickText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_opposide_nick_talk_send_history_talk_send"));
        holder.sendTalkHolder.textView = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_talk_text_send_history_talk_send"));
        holder.sendTalkHolder.checkBox = (CheckBox) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_talk_send_check_box_history_talk_send"));

        holder.receiveTalkHolder.timeText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_time_line_talk_receive_history_talk_receive"));
        holder.receiveTalkHolder.avatarView = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_opposide_avatar_talk_receive_history_talk_receive"));
        holder.receiveTalkHolder.nickText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_opposide_nick_talk_receive_history_talk_receive"));
        holder.receiveTalkHolder.textView = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_talk_text_receive_history_talk_receive"));
        holder.receiveTalkHolder.checkBox = (CheckBox) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_talk_receive_check_box_history_talk_receive"));
    }

    /**
     * The send holder gets a resend button but no button layout, accept, cancel or installed icon,
     * while the receive holder gets those and no resend button. Fields left unbound remain null,
     * so code that touches a holder must stay within the views bound for it.
     */
    private void bindFileViews(ViewHolder holder, View convertView) {
        holder.sendFileHolder.timeText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_time_line_send_history_list_send"));
        holder.sendFileHolder.nickText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_opposide_nick_send_history_list_send"));
        holder.sendFileHolder.avatarView = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_opposide_avatar_send_history_list_send"));
        holder.sendFileHolder.titleText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_file_title_send_history_list_send"));
        holder.sendFileHolder.iconView = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_file_icon_send_history_list_send"));
        holder.sendFileHolder.infoText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_file_info_send_history_list_send"));
        holder.sendFileHolder.progressLayout = (LinearLayout) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_progressbar_sendlayout_history_list_send"));
        holder.sendFileHolder.progressBar = (ProgressBar) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_progressbar_normal_send_history_list_send"));
        holder.sendFileHolder.percentText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_file_percent_send_history_list_send"));
        holder.sendFileHolder.statusLayout = (LinearLayout) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_send_status_layout_history_list_send"));
        holder.sendFileHolder.statusIcon = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_send_status_history_list_send"));
        holder.sendFileHolder.statusText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_send_status_text_history_list_send"));
        holder.sendFileHolder.resendButton = (Button) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_btn_resend_history_list_send"));
        holder.sendFileHolder.checkBox = (CheckBox) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_check_box_send_history_list_send"));

        holder.receiveFileHolder.timeText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_time_line_receive_history_list_receive"));
        holder.receiveFileHolder.nickText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_opposide_nick_receive_history_list_receive"));
        holder.receiveFileHolder.avatarView = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_opposide_avatar_receive_history_list_receive"));
        holder.receiveFileHolder.titleText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_file_title_receive_history_list_receive"));
        holder.receiveFileHolder.iconView = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_file_icon_receive_history_list_receive"));
        holder.receiveFileHolder.infoText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_file_info_receive_history_list_receive"));
        holder.receiveFileHolder.progressLayout = (LinearLayout) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_progressbar_receivelayout_history_list_receive"));
        holder.receiveFileHolder.progressBar = (ProgressBar) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_progressbar_normal_receive_history_list_receive"));
        holder.receiveFileHolder.percentText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_file_percent_receive_history_list_receive"));
        holder.receiveFileHolder.statusLayout = (LinearLayout) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_receive_status_layout_history_list_receive"));
        holder.receiveFileHolder.statusIcon = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_receive_status_history_list_receive"));
        holder.receiveFileHolder.statusText = (TextView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_receive_status_text_history_list_receive"));
        holder.receiveFileHolder.buttonLayout = (LinearLayout) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_btns_history_list_receive"));
        holder.receiveFileHolder.acceptButton = (Button) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_btn_receive_history_list_receive"));
        holder.receiveFileHolder.cancelButton = (Button) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_btn_cancel_history_list_receive"));

        holder.receiveFileHolder.installedIcon = (ImageView) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_app_installed_history_list_receive"));
        holder.receiveFileHolder.checkBox = (CheckBox) convertView
                .findViewById(ResourceIds.getViewId(context, "zas_history_check_box_receive_history_list_receive"));
    }

    /**
     * Runs once for each newly inflated view and binds all four sections. This is what lets one
     * ViewHolder serve any row kind when the view is later recycled.
     */
    private void bindItemViews(View convertView, ViewHolder holder) {



        holder.sendTalkHolder.layout = (LinearLayout) convertView.findViewById(ResourceIds.getViewId(context, "zas_history_talk_send_history_list_item"));
        holder.receiveTalkHolder.layout = (LinearLayout) convertView.findViewById(ResourceIds.getViewId(context, "zas_history_talk_receive_history_list_item"));
        // bind talk holder views
        bindTalkViews(holder, convertView);


        holder.sendFileHolder.layout = (LinearLayout) convertView.findViewById(ResourceIds.getViewId(context, "zas_history_list_send_history_list_item"));
        holder.receiveFileHolder.layout = (LinearLayout) convertView.findViewById(ResourceIds.getViewId(context, "zas_history_list_receive_history_list_item"));
        // bind file holder views
        bindFileViews(holder, convertView);


    }

    /**
     * Hides all four sections, then shows the one given. Every builder calls it, because a
     * recycled view may still display the section of its previous row.
     */
    private void showOnlyLayout(ViewHolder holder , LinearLayout view){
        holder.sendTalkHolder.layout.setVisibility(View.GONE);
        holder.receiveTalkHolder.layout.setVisibility(View.GONE);
        holder.sendFileHolder.layout.setVisibility(View.GONE);
        holder.receiveFileHolder.layout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The message text comes from getFilePath and the nickname from getExtension. getSelectedState
     * indexes AVATAR_RES_IDS and must stay within its bounds. The time line shows only when
     * isSelected is true, formatted from getFileSize, and is hidden otherwise so recycled rows
     * drop stale times.
     */
    private void bindTalkItem(TalkViewHolder holder, FileItem item){
        holder.textView.setText(item.getFilePath());
        holder.avatarView.setImageResource(AppConstants.AVATAR_RES_IDS[item.getSelectedState()]);
        holder.nickText.setText(item.getExtension());
        if (item.isSelected()) {
            holder.timeText.setText(LocalInfo.formatDate(context, item.getFileSize()));
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

    }
    /**
     * Inflates and tags a new item view when none is recycled, and otherwise takes the ViewHolder
     * from the tag, which every view inflated by the four builders carries.
     */
    private View sendTalkView(FileItem item, View convertView, int position) {
        ViewHolder cur;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_history_list_item"), null);
            cur = new ViewHolder();
            bindItemViews(convertView, cur);
            convertView.setTag(cur);
        } else {
            cur = (ViewHolder) convertView.getTag();
        }

        showOnlyLayout(cur,cur.sendTalkHolder.layout);
        bindTalkItem(cur.sendTalkHolder, item);

        return convertView;
    }

    /**
     * Works like sendTalkView, but shows the receive chat section.
     */
    private View receiveTalkView(FileItem item, View convertView, int position) {
        ViewHolder cur;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_history_list_item"), null);
            cur = new ViewHolder();
            bindItemViews(convertView, cur);
            convertView.setTag(cur);
        } else {
            cur = (ViewHolder) convertView.getTag();
        }

        showOnlyLayout(cur,cur.receiveTalkHolder.layout);
        bindTalkItem(cur.receiveTalkHolder, item);
        return convertView;
    }

    /**
     * Builds a sent-file row. The title, icon, avatar, time, click target and status section are
     * each set on every bind, so nothing is carried over from a recycled row.
     */
    private View sendFileView(FileItem item, View convertView, int position) {
        ShareLogger.info(TAG, "[setSendItemView] sendItemView: " + historyRecords.get(position).getFileName());
        ViewHolder cur;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_history_list_item"), null);
            cur = new ViewHolder();
            bindItemViews(convertView, cur);
            convertView.setTag(cur);
        } else {
            cur = (ViewHolder) convertView.getTag();
        }

        // regionId and id both come from getFileType. id is given to FileOpenListener as the
        // provider row id, and regionId goes to the thumbnail loader.
        int regionId = item.getFileType();
        String filePath = item.getFilePath();
        String parentPath = item.getParentPath();
        // recordId, read from getCount, is the transfer status that the branches below test, and
        // it is also passed to FileOpenListener as its status.
        int recordId = item.getCount();
        FileUtils.ensureExists(FileUtils.toFile(filePath));
        String fileType = item.getCategory();
        // fileFormat selects the type icon. In receive rows, format 6 marks an apk.
        int fileFormat = item.getPosition();
        String nickName = item.getExtension();
        int avatarIndex = item.getSelectedState();
        int id = item.getFileType();
        boolean isLast = item.isSelected();
        boolean receiveMode = SharePrefs.getReceiveMode();
        String alertInfo = item.getFileName();


        ShareLogger.info(TAG, "[getView] status==" + recordId);
        showOnlyLayout(cur,cur.sendFileHolder.layout);
        cur.sendFileHolder.titleText.setText(filePath);


        // Any category other than "file" always gets the folder icon, whatever the status.
        if (!fileType.equals("file")) {
            cur.sendFileHolder.iconView.setImageResource(ResourceIds.getDrawableId(context, "zas_icon_folder"));
            ShareLogger.info(TAG, "file type is folder,show folder" + " -->R.drawable.zas_icon_folder");
        } else {
            // Only a completed transfer, status 3, hands regionId and parentPath to setFileImage.
            // Every other status gets the generic icon for the format alone.
            if (3 == recordId) {
                FileIconLoader.setFileImage(cur.sendFileHolder.iconView, regionId, fileFormat,
                        parentPath);
            } else {
                FileIconLoader.setIconForType(cur.sendFileHolder.iconView, fileFormat);
            }
        }

        // avatarIndex must be a valid index into AVATAR_RES_IDS, or this line throws.
        cur.sendFileHolder.avatarView.setImageResource(AppConstants.AVATAR_RES_IDS[avatarIndex]);
        cur.sendFileHolder.nickText.setText(nickName);
        if (isLast) {
            cur.sendFileHolder.timeText.setText(LocalInfo.formatDate(context, item.getFileSize()));
            cur.sendFileHolder.timeText.setVisibility(View.VISIBLE);
        } else {
            cur.sendFileHolder.timeText.setVisibility(View.GONE);
        }

        // A new FileOpenListener is attached on every bind, and its constructor queries the
        // history provider. The click target therefore reflects the record as stored when the row
        // was last bound.
        convertView.findViewById(ResourceIds.getViewId(context, "zas_history_send_layout_history_list_send"))
                .setOnClickListener(new FileOpenListener(id, recordId));
        // Cleared first so that statuses 0 and 1 and the failure branch, which set no size, do not
        // show size text left over from a recycled row.
        cur.sendFileHolder.infoText.setText("");

        // status: 0 waiting, 1 cancelled, 2 in progress, 3 complete, other failed
        if (recordId == 0) {
            // Every branch sets both the progress layout and the status layout, so a recycled row
            // never shows both of them at once.
            cur.sendFileHolder.progressLayout.setVisibility(View.GONE);
            cur.sendFileHolder.statusLayout.setVisibility(View.VISIBLE);
            cur.sendFileHolder.statusIcon.setImageResource(ResourceIds.getDrawableId(context, "zas_ic_sms_mms_pending"));
            cur.sendFileHolder.statusText.setText(ResourceIds.getStringId(context, "zas_dm_history_wait_send"));
        } else if (recordId == 1) {
            cur.sendFileHolder.progressLayout.setVisibility(View.GONE);
            cur.sendFileHolder.statusLayout.setVisibility(View.VISIBLE);
            cur.sendFileHolder.statusIcon.setImageResource(ResourceIds.getDrawableId(context, "zas_ic_sms_mms_not_delivered"));
            cur.sendFileHolder.statusText.setText(ResourceIds.getStringId(context, "zas_dm_history_send_file_cancel"));
        } else if (recordId == 2) {
            // Starts at 1 so that a zero total, which makes the long division throw
            // ArithmeticException, leaves the text at "1%". With 512,000 of 2,048,000 bytes
            // transferred the percent is 25.
            long progress = 1L;
            try {
                progress = item.getTransferredSize() * 100L / item.getAddedTime();
            } catch (Exception e) {
                ShareLogger.error(TAG, "progress error:" + e.toString());
            }
            // getAddedTime is read as the total size here, in the percent above and in the bar's
            // max.
            cur.sendFileHolder.infoText.setText(SizeFormatter.formatSize(item.getAddedTime()));
            cur.sendFileHolder.progressLayout.setVisibility(View.VISIBLE);
            cur.sendFileHolder.statusLayout.setVisibility(View.GONE);
            cur.sendFileHolder.percentText.setText("" + progress + "%");
            // The long total is divided by 100 before it is narrowed to int. A total of
            // 2,048,000 bytes gives a max of 20,480, and 512,000
            // transferred gives a progress of 5,120. The bar then matches the percent text.
            cur.sendFileHolder.progressBar.setMax((int) (item.getAddedTime() / 100));
            cur.sendFileHolder.progressBar.setProgress((int) (item.getTransferredSize() / 100));
        } else if (recordId == 3) {
            cur.sendFileHolder.infoText.setText(SizeFormatter.formatSize(item.getAddedTime()));
            cur.sendFileHolder.progressLayout.setVisibility(View.GONE);
            cur.sendFileHolder.statusLayout.setVisibility(View.VISIBLE);
            cur.sendFileHolder.statusIcon
                    .setImageResource(ResourceIds.getDrawableId(context, "zas_ic_sms_mms_delivered"));
            cur.sendFileHolder.statusText.setText(ResourceIds.getStringId(context, "zas_dm_history_send_success"));
        } else {
            // Any status outside 0 to 3, negative values included, is displayed as a send failure.
            cur.sendFileHolder.progressLayout.setVisibility(View.GONE);
            cur.sendFileHolder.statusLayout.setVisibility(View.VISIBLE);
            cur.sendFileHolder.statusIcon
                    .setImageResource(ResourceIds.getDrawableId(context, "zas_ic_sms_mms_not_delivered"));
            cur.sendFileHolder.statusText.setText(ResourceIds.getStringId(context, "zas_dm_history_status_send_fail"));
        }

        // The check box gets a fresh listener on each bind but is always set INVISIBLE here, which
        // keeps its space in the layout, unlike GONE.
        cur.sendFileHolder.checkBox.setOnClickListener(new FirstClickListener(this));
        cur.sendFileHolder.checkBox.setVisibility(View.INVISIBLE);
        return convertView;
    }
    /**
     * Builds a received-file row. It differs from sendFileView by an installed-apk badge, a size
     * shown while waiting, and accept and cancel buttons for waiting files when receive mode is
     * off.
     */
    private View receiveFileView(FileItem item, View convertView, int position) {
        ShareLogger.info(TAG, "[setReceiveItemView] receiveItemView: " + historyRecords.get(position).getFileName());
        ViewHolder cur;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_history_list_item"), null);
            cur = new ViewHolder();
            bindItemViews(convertView, cur);
            convertView.setTag(cur);
        } else {
            cur = (ViewHolder) convertView.getTag();
        }

        int regionId = item.getFileType();
        String filePath = item.getFilePath();
        String parentPath = item.getParentPath();
        int recordId = item.getCount();
        FileUtils.ensureExists(FileUtils.toFile(filePath));
        String fileType = item.getCategory();
        int fileFormat = item.getPosition();
        String nickName = item.getExtension();
        int avatarIndex = item.getSelectedState();
        int id = item.getFileType();
        boolean isLast = item.isSelected();
        boolean receiveMode = SharePrefs.getReceiveMode();
        String alertInfo = item.getFileName();


        ShareLogger.info(TAG, "[getView] status==" + recordId);
        showOnlyLayout(cur,cur.receiveFileHolder.layout);
        // The time line shows only when isSelected is true and is hidden otherwise, as in the
        // other builders.
        if (isLast) {
            cur.receiveFileHolder.timeText.setText(LocalInfo.formatDate(context, item.getFileSize()));
            cur.receiveFileHolder.timeText.setVisibility(View.VISIBLE);
        } else {
            cur.receiveFileHolder.timeText.setVisibility(View.GONE);
        }
        cur.receiveFileHolder.titleText.setText(filePath);

        // format 6 is an apk, status 3 is a completed transfer
        if (fileFormat == 6 && recordId == 3) {
            // Parses the archive at parentPath during binding. An unparsable file therefore shows
            // checkApkVersion's error toast each time this row is bound.
            if (checkApkVersion(parentPath)) {
                cur.receiveFileHolder.installedIcon.setVisibility(View.VISIBLE);
                ShareLogger.info(TAG, "[getView] apk has installed!");
            } else {
                cur.receiveFileHolder.installedIcon.setVisibility(View.GONE);
            }

        } else {
            // Reset for every other format or status, so a recycled row does not keep a badge from
            // an earlier apk row.
            cur.receiveFileHolder.installedIcon.setVisibility(View.GONE);
        }




        // avatarIndex must be a valid index into AVATAR_RES_IDS, as in the send row.
        cur.receiveFileHolder.avatarView.setImageResource(AppConstants.AVATAR_RES_IDS[avatarIndex]);
        cur.receiveFileHolder.nickText.setText(nickName);
        // Non-file categories get the folder icon, and the icon view is made visible explicitly
        // before it is set.
        if (!fileType.equals("file")) {
            cur.receiveFileHolder.iconView.setVisibility(View.VISIBLE);
            cur.receiveFileHolder.iconView.setImageResource(ResourceIds.getDrawableId(context, "zas_icon_folder"));
        } else {
            if (3 == recordId) {
                FileIconLoader.setFileImage(cur.receiveFileHolder.iconView, regionId,
                        fileFormat, parentPath);
            } else {

                FileIconLoader.setIconForType(cur.receiveFileHolder.iconView, fileFormat);
            }
        }
        // A new FileOpenListener is attached on each bind, querying the provider for this record
        // at bind time.
        convertView.findViewById(ResourceIds.getViewId(context, "zas_history_receive_layout_history_list_receive"))
                .setOnClickListener(new FileOpenListener(id, recordId));
        cur.receiveFileHolder.infoText.setText("");
        // Hidden before the status branch, so the only rows that end up showing buttons are
        // waiting rows with receive mode off.
        cur.receiveFileHolder.buttonLayout.setVisibility(View.GONE);
        // status: 0 waiting, 1 cancelled, 2 in progress, 3 complete, other failed
        if (recordId == 0) {
            cur.receiveFileHolder.progressLayout.setVisibility(View.GONE);
            cur.receiveFileHolder.statusLayout.setVisibility(View.VISIBLE);
            cur.receiveFileHolder.statusIcon.setImageResource(ResourceIds
                    .getDrawableId(context, "zas_ic_sms_mms_pending"));

            cur.receiveFileHolder.statusText.setText(ResourceIds.getStringId(context, "zas_dm_history_wait_receive"));
            cur.receiveFileHolder.infoText.setText(SizeFormatter.formatSize(item.getAddedTime()));
            // When SharePrefs reports receive mode on, no buttons appear. Otherwise accept and
            // cancel get new listeners bound to this item, so a recycled row never acts on the
            // item it showed before.
            if (!receiveMode) {
                cur.receiveFileHolder.buttonLayout.setVisibility(View.VISIBLE);
                cur.receiveFileHolder.acceptButton.setOnClickListener(new AcceptListener(
                        item));
                cur.receiveFileHolder.cancelButton.setOnClickListener(new CancelListener(
                        item));
            }
        } else if (recordId == 1) {
            cur.receiveFileHolder.buttonLayout.setVisibility(View.GONE);
            cur.receiveFileHolder.progressLayout.setVisibility(View.GONE);
            cur.receiveFileHolder.statusLayout.setVisibility(View.VISIBLE);
            cur.receiveFileHolder.statusIcon.setImageResource(ResourceIds
                    .getDrawableId(context, "zas_ic_sms_mms_not_delivered"));
            cur.receiveFileHolder.statusText.setText(ResourceIds
                    .getStringId(context, "zas_dm_history_recv_file_cancel"));
        } else if (recordId == 2) {
            // Starts at 1 so that a zero total, which throws ArithmeticException in the division,
            // shows "1%". For example, 256,000 of 1,024,000 bytes gives 25.
            long progress = 1L;
            try {
                progress = item.getTransferredSize() * 100L / item.getAddedTime();
            } catch (Exception e) {
                ShareLogger.error(TAG, "progress error:" + e.toString());
            }
            cur.receiveFileHolder.infoText.setText(SizeFormatter.formatSize(item.getAddedTime()));
            cur.receiveFileHolder.progressLayout.setVisibility(View.VISIBLE);
            cur.receiveFileHolder.statusLayout.setVisibility(View.GONE);
            cur.receiveFileHolder.percentText.setText("" + progress + "%");
            // Divided by 100 before narrowing to int, as in the sending row. Max and progress use
            // the same scale, so their ratio matches the percent text.
            cur.receiveFileHolder.progressBar.setMax((int) (item.getAddedTime() / 100));
            cur.receiveFileHolder.progressBar.setProgress((int) (item.getTransferredSize() / 100));
        } else if (recordId == 3) {
            cur.receiveFileHolder.infoText.setText(SizeFormatter.formatSize(item.getAddedTime()));
            cur.receiveFileHolder.progressLayout.setVisibility(View.GONE);
            cur.receiveFileHolder.statusLayout.setVisibility(View.VISIBLE);
            cur.receiveFileHolder.statusIcon.setImageResource(ResourceIds
                    .getDrawableId(context, "zas_ic_sms_mms_delivered"));
            cur.receiveFileHolder.statusText.setText(ResourceIds
                    .getStringId(context, "zas_dm_history_receive_success"));
        } else {
            // Any status outside 0 to 3 is displayed as a receive failure.
            cur.receiveFileHolder.progressLayout.setVisibility(View.GONE);
            cur.receiveFileHolder.statusLayout.setVisibility(View.VISIBLE);
            cur.receiveFileHolder.statusIcon.setImageResource(ResourceIds
                    .getDrawableId(context, "zas_ic_sms_mms_not_delivered"));
            cur.receiveFileHolder.statusText.setText(ResourceIds
                    .getStringId(context, "zas_dm_history_status_recv_fail"));
        }
        // The check box gets a fresh listener but is always kept INVISIBLE, which holds its space
        // in the row.
        cur.receiveFileHolder.checkBox.setOnClickListener(new SecondClickListener(this));
        cur.receiveFileHolder.checkBox.setVisibility(View.INVISIBLE);

        return convertView;
    }
    /**
     * Holds the four sections of one inflated item view. It is stored as that view's tag and is
     * created only alongside bindItemViews, which fills every sub-holder.
     */
    class ViewHolder {
        TalkViewHolder sendTalkHolder;
        TalkViewHolder receiveTalkHolder;
        FileViewHolder sendFileHolder;
        FileViewHolder receiveFileHolder;

        public ViewHolder() {
            sendTalkHolder = new TalkViewHolder();
            receiveTalkHolder = new TalkViewHolder();
            sendFileHolder = new FileViewHolder();
            receiveFileHolder = new FileViewHolder();
        }
    }

    /**
     * Views of one chat section. checkBox is looked up in bindTalkViews, but bindTalkItem never
     * sets it.
     */
    class TalkViewHolder {
        LinearLayout layout;
        TextView timeText;
        ImageView avatarView;
        TextView nickText;
        TextView textView;
        CheckBox checkBox;
    }

    /**
     * Views of one file section. bindFileViews decides which of these fields stay null in the send
     * holder and which stay null in the receive holder.
     */
    class FileViewHolder {
        LinearLayout layout;
        TextView timeText;
        TextView nickText;
        ImageView avatarView;
        TextView titleText;
        ImageView iconView;
        TextView infoText;
        LinearLayout progressLayout;
        ProgressBar progressBar;
        TextView percentText;
        LinearLayout statusLayout;
        ImageView statusIcon;
        TextView statusText;
        LinearLayout buttonLayout;
        Button acceptButton;
        Button cancelButton;
        Button resendButton;
        CheckBox checkBox;
        ImageView installedIcon;
    }

    /**
     * Returns BaseFileAdapter's result for the position unchanged.
     */
    @Override
    public FileInfo getInfo(int position) {
        return super.getInfo(position);
    }
}
