/*
 * Runs the sharing screen: up to three linked-user slots at the top, and tabs below that list
 * apps, pictures, music, videos and folders for sending to those users. The session manager's node
 * list drives the slots, and it is re-read whenever users come online, go offline or a user is
 * kicked. A handler loop counts history records once a second and redraws the progress rings and
 * new-file badges of the slots. Tapping an item plays a fly-to-top animation and sends the file.
 * Leaving while users are linked goes through an exit dialog, whose result decides whether the
 * session is torn down.
 */
package com.talletia.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.share.adapter.AppAdapter;
import com.talletia.share.adapter.BaseFileAdapter;
import com.talletia.share.adapter.FolderAdapter;
import com.talletia.share.adapter.MusicAdapter;
import com.talletia.share.adapter.PictureAdapter;
import com.talletia.share.adapter.VideoAdapter;
import com.talletia.share.config.AppConstants;
import com.talletia.share.connection.UserConnectionHandler;
import com.talletia.share.connection.UserConnectionListener;
import com.talletia.share.dialog.ExitDialog;
import com.talletia.share.history.HistoryClient;
import com.talletia.share.info.DeviceInfo;
import com.talletia.share.info.FileInfo;
import com.talletia.share.loader.AppProvider;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.prefs.SharePrefs;
import com.talletia.share.util.AppSession;
import com.talletia.share.util.FileUtils;
import com.talletia.share.util.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the share screen; it also receives user connection events through
 * UserConnectionListener, via the UserConnectionHandler registered in onCreate.
 */
public class ShareActivity extends BaseActivity implements UserConnectionListener
{
    private static final String TAG2 = "ShareActivity";

    /**
     * Request code for the exit dialog; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_CODE_EXIT = 284280;

    /**
     * Replaced in onCreate by the "ShareMode" intent extra, which defaults to 1 when absent. The
     * value 2 enables the three-slot layout and the group-master label.
     */
    private int shareMode = 2;

    int slotCount;
    int visibleCount;

    private int userCount;

    private  TextView noMemberView;
    private  TextView joinGuideView;
    private  TextView masterView;

    /**
     * Replaced in onCreate by the "ShareMembership" extra, which defaults to 12. The values 11 and
     * 21 set isMaster, and 23 together with share mode 2 makes isGroupMode true.
     */
    private int membership = 0;
    boolean isMaster = false;
    /**
     * The four lists are parallel. Index i in each one holds the view for user slot i+1, and
     * initViews adds them in slot order 1, 2, 3. Index i also matches position i in the session
     * node list.
     */
    ArrayList<RelativeLayout> userSlots = new ArrayList<RelativeLayout>();
    ArrayList<ImageView> avatarViews = new ArrayList<ImageView>();
    ArrayList<TextView> nameViews = new ArrayList<TextView>();
    ArrayList<ImageButton> deleteButtons = new ArrayList<ImageButton>();

    /**
     * Stays null unless onCreate picks a nickname: the own nickname for a master, or the connected
     * group master's nickname for membership 22.
     */
    private String groupName = null;

    /**
     * Unlinks one user when a delete button is tapped. The button's tag must be an Integer index
     * into the session node list.
     */
    class DeleteClickListener implements View.OnClickListener {

        public DeleteClickListener()
        {
        }

        @Override
        public void onClick(View v) {
            // unlink
            ShareLogger.info(TAG2,"delete imagebutton listener");

            // With no linked nodes the tap does nothing, so the button stays visible.
            if (!AppSession.getSessionManager().getNodeList().isEmpty()){
                v.setVisibility(View.GONE);

                // The toast and the remove notice both read the node at the tag's index. The
                // notice is addressed by that node's IP.
                if (v.getTag() != null){
                    int index = (Integer)v.getTag();
                    String strToast = String.format(getResources().getString(ResourceIds.getStringId(context, "zas_disconnect_someone")),
                            AppSession.getSessionManager().getNodeList().get(index).getDeviceName());
                    Toast.makeText(context, strToast, Toast.LENGTH_SHORT).show();

                    String ip = AppSession.getSessionManager().getNodeList().get(index).getIp();
                    AppSession.getSessionManager().sendRemoveNotice(ip);
                }
            }
        }
    }

    /**
     * Drives the once-a-second redraw of slot progress and badges. It is created as a field
     * initializer, so it binds to the looper of the thread that constructs the activity.
     */
    class RefreshHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            int progress = 0;
            switch (msg.what)
            {
                // Counts history records whose status column equals 2, newest first by _id. The
                // same count goes to all three slots. With 0 records, every ring hides and every
                // badge is set to GONE.
                case 1:
                {
                    HistoryClient client = new HistoryClient(context);
                    Cursor cursor = client.queryRecords(null,
                            "status = ?", new String[] {String.valueOf(2)}, "_id desc");
                    // The cursor can be null. In that case progress stays 0, and the slots show no
                    // activity.
                    if (cursor != null)
                    {
                        progress = cursor.getCount();
                        cursor.close();
                    }

                    updateUserAvatars(progress, progress, progress);
                    updateBadges(progress, progress, progress);
                    // Posts the next message, so the loop keeps running until onDestroy removes
                    // the pending message of what 1.
                    scheduleRefresh();
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * Queues message 1 one second ahead. Each handled message queues exactly one more, so only
         * one refresh is pending at a time.
         */
        public void scheduleRefresh() {
            Message msg = new Message();
            msg.what = 1;
            sendMessageDelayed(msg, 1000L);
        }
    }

    /**
     * Fills activityClass and context before onCreate runs. The inner listeners and the handler
     * read context for resources and toasts.
     */
    public ShareActivity() {
        activityClass = ShareActivity.class;
        context = this;
    }

    private RefreshHandler refreshHandler = new RefreshHandler();

    /**
     * Order matters here. initViews must fill the slot lists and the masterView first, because
     * everything after it reads them. The share mode and membership come from the intent before
     * any check of isMaster or shareMode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(this, "zas_share_activity"));

        initViews();
        // Starts the refresh loop. The three arguments are not used by startRefresh.
        startRefresh(1, 2, 3);
        masterView.setVisibility(View.GONE);
        Intent intent = getIntent();
        shareMode = intent.getIntExtra("ShareMode", 1);
        membership = intent.getIntExtra("ShareMembership", 12);
        // Only memberships 11 and 21 make this device the master. Every other value, including the
        // default 12, leaves isMaster false.
        if (11 == membership
            || 21 == membership)
        {
            isMaster = true;
        }

        // Registered before the user list is first drawn. Online, offline and kick events then
        // arrive at this activity's callbacks.
        AppSession.getSessionManager().registerUserStateHandler(new UserConnectionHandler(this));
        // The group label shows only in share mode 2. A non-master also calls speak() on the
        // connection monitor at this point.
        if (2 == shareMode)
        {
            if (!isMaster)
            {
                AppSession.getSessionManager().getConnectionMonitor().speak();
                if (22 == membership)
                {
                    groupName = AppSession.getShareService().getConnectedGroupMasterNickName();
                }
            }
            else
            {
                groupName = SharePrefs.getNickName();
            }

            // groupName is formatted into the "zas_group_someone" string. For a non-master with a
            // membership other than 22, the value is still null here.
            masterView.setText(String.format(getString(ResourceIds.getStringId(this, "zas_group_someone")), groupName));
            masterView.setVisibility(View.VISIBLE);
        }
        // The first draw of the slots, followed by click listeners for every slot that has a
        // linked node.
        refreshUserList();
        setUserClickListeners();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // In group mode, each resume overwrites the formatted label from onCreate with the bare
        // master nickname, and calls speak() again.
        if (isGroupMode())
        {
            masterView.setText(AppSession.getShareService().getConnectedGroupMasterNickName());
            AppSession.getSessionManager().getConnectionMonitor().speak();
        } 
    } 

    /**
     * Removes the pending refresh message so the handler stops touching this activity's views. It
     * also releases any sound player left by slideView.
     */
    @Override
    public void onDestroy()
    {
        refreshHandler.removeMessages(1);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Leaving while users are linked goes through ExitDialog, which gets the mode and membership.
     * With no linked users, the normal back action runs.
     */
    @Override
    public void onBackPressed() {
        ShareLogger.info(TAG2,"ShareActivity onBackPressed enter");
        if (!AppSession.getSessionManager().getNodeList().isEmpty()){
            Intent intent = new Intent(context, ExitDialog.class);
            intent.putExtra("UseMode", "ShareMode");
            intent.putExtra("ShareMode", shareMode);
            intent.putExtra("ShareMembership", membership);
            startActivityForResult(intent, REQUEST_CODE_EXIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only a result of 100 for REQUEST_CODE_EXIT closes the screen. Any other result code keeps
     * the activity open, and only a mismatched request code is logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareLogger.info(TAG2, "ShareActivity onActivityResult enter, requestCode = " + requestCode + "  resultCode = " + resultCode);
        if (REQUEST_CODE_EXIT != requestCode){
            ShareLogger.error(TAG2, "[onActivityResult] : it is not come from ExtiActivity!");
        }else {
            if (100 == resultCode)
            {
                ShareLogger.info(TAG2,"ShareActivity onBackPressed send leave message");
                // The teardown order is: send the leave message, cancel all transfers, drop the
                // service handlers, and then, in group mode only, uninit the session, before
                // finishing.
                AppSession.getSessionManager().sendLeaveMessage();
                AppSession.getSessionManager().getTransferController().cancelAll();
                AppSession.clearServiceHandlers();
                if (2 == shareMode &&
                        23 == membership)
                {
                    AppSession.uninit();
                }
                finish();
            }
        }
    }

    /**
     * Hides all slots and then shows one slot per linked node, in node-list order. Nodes beyond
     * the slot limit are logged and not shown.
     */
    private void refreshUserList()
    {
        int size, maxPeerNumber;
        int listSize = 1;

        if (2 == shareMode)
        {
            listSize = 3;
        }

        // With the three slots from initViews, the limit is listSize: 3 in share mode 2, otherwise
        // 1. Example: share mode 1 with two linked nodes shows only slot 1 and logs an error.
        maxPeerNumber = userSlots.size() < 3 ? userSlots.size() : listSize;

        // Every slot is hidden first, so slots left from a longer earlier list disappear.
        for (int i = 0; i < userSlots.size(); i++)
        {
            userSlots.get(i).setVisibility(View.GONE);
        }

        List<DeviceInfo> list = AppSession.getSessionManager().getNodeList();

        if (list.isEmpty())
        {
            ShareLogger.info(TAG2, "[showShareUserUI] there are no link node!");
            // show guide text
            noMemberView.setVisibility(View.VISIBLE);
        }
        else
        {
            size = list.size();
            if (size > maxPeerNumber)
            {
                ShareLogger.error(TAG2, "[showShareUserUI] there are more than max_peer_number nodes!");
            }
            noMemberView.setVisibility(View.GONE);

            for (int i = 0; i < size && i < maxPeerNumber; i++)
            {
                DeviceInfo deviceInfo = list.get(i);
                // The master and non-master branches fill the slot the same way; only the log text
                // differs.
                if (!isMaster)
                {
                    ShareLogger.info(TAG2, "is not  master");
                    userSlots.get(i).setVisibility(View.VISIBLE);
                    // The node's port is used as an index into AVATAR_RES_IDS, so it must fall
                    // within that array's bounds.
                    avatarViews.get(i).setImageResource(AppConstants.AVATAR_RES_IDS[deviceInfo.getPort()]);
                    nameViews.get(i).setText(deviceInfo.getDeviceName());
                }
                else //is master
                {
                    ShareLogger.info(TAG2, "is master");
                    userSlots.get(i).setVisibility(View.VISIBLE);
                    avatarViews.get(i).setImageResource(AppConstants.AVATAR_RES_IDS[deviceInfo.getPort()]);
                    nameViews.get(i).setText(deviceInfo.getDeviceName());
                }
            }
            // Runs only when at least one node is linked, after the slots are drawn.
            AppSession.getSessionManager().updateNodeStatus();
        }
    }

    /**
     * Initilize views
     *
     */
    private void initViews()
    {
        // screen keep on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // These sizes must be set before the adapters are built further down, because
        // PictureAdapter takes iconSize and the fly animation uses avatarSize and screenWidth.
        screenWidth = getScreenWidth();
        avatarSize = computeAvatarSize();
        iconSize = computeIconSize();

        noMemberView = (TextView) findViewById(ResourceIds.getViewId(this, "zas_guide_no_member_share_activity"));
        joinGuideView = (TextView) findViewById(ResourceIds.getViewId(this, "zas_guide_join_share_activity"));
        masterView = (TextView) findViewById(ResourceIds.getViewId(this, "zas_group_master_share_activity"));

        noFilesView = (TextView) findViewById(ResourceIds.getViewId(this, "zas_no_files_share_activity"));

        loadingAnimation = AnimationUtils.loadAnimation(this, ResourceIds.getAnimId(this, "zas_head_round_loading"));
        mainLayout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "zas_activity_share_main_share_activity"));
        user1Layout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_user01_share_activity"));
        user1Avatar = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar1_share_activity"));
        user1Progress = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_progress1_share_activity"));
        user1Name = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name1_share_activity"));
        user1DeleteButton = (ImageButton) findViewById(ResourceIds.getViewId(this, "zas_delete1_share_activity"));
        user1Badge = (Button) findViewById(ResourceIds.getViewId(this, "zas_new_file_num_1_share_activity"));
        // Badges start invisible; updateBadges shows them once the first refresh message arrives.
        user1Badge.setVisibility(View.INVISIBLE);
        userSlots.add(user1Layout);
        avatarViews.add(user1Avatar);
        nameViews.add(user1Name);
        deleteButtons.add(user1DeleteButton);

        user2Layout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_user02_share_activity"));
        user2Avatar = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar2_share_activity"));
        user2Progress = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_progress2_share_activity"));
        user2Name = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name2_share_activity"));
        user2DeleteButton = (ImageButton) findViewById(ResourceIds.getViewId(this, "zas_delete2_share_activity"));
        user2Badge = (Button) findViewById(ResourceIds.getViewId(this, "zas_new_file_num_2_share_activity"));
        user2Badge.setVisibility(View.INVISIBLE);
        userSlots.add(user2Layout);
        avatarViews.add(user2Avatar);
        nameViews.add(user2Name);
        deleteButtons.add(user2DeleteButton);

        user3Layout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_user03_share_activity"));
        user3Avatar = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar3_share_activity"));
        user3Progress = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_progress3_share_activity"));
        user3Name = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name3_share_activity"));
        user3DeleteButton = (ImageButton) findViewById(ResourceIds.getViewId(this, "zas_delete3_share_activity"));
        user3Badge = (Button) findViewById(ResourceIds.getViewId(this, "zas_new_file_num_3_share_activity"));
        user3Badge.setVisibility(View.INVISIBLE);
        userSlots.add(user3Layout);
        avatarViews.add(user3Avatar);
        nameViews.add(user3Name);
        deleteButtons.add(user3DeleteButton);

        // Progress rings start hidden; updateUserAvatars starts their shared loading animation
        // when a count is positive.
        user1Progress.setVisibility(View.INVISIBLE);
        user2Progress.setVisibility(View.INVISIBLE);
        user3Progress.setVisibility(View.INVISIBLE);

        // multiselect tool bar
        selectLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_select_share_activity"));

        tabGroup = (RadioGroup) findViewById(ResourceIds.getViewId(this, "zas_tab_part_share_activity"));
        // The app tab is checked before the change listener is attached further down. This first
        // selection therefore does not run TabChangeListener, so the app grid is shown and given
        // its adapter by hand.
        tabGroup.check(ResourceIds.getViewId(this, "zas_tab_app_share_activity"));

        backwardLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_backward_share_activity"));
        filePathView = (TextView) findViewById(ResourceIds.getViewId(this, "zas_file_path_share_activity"));

        // app grid view
        appGridView = (GridView) findViewById(ResourceIds.getViewId(this, "zas_main_gridview_app_share_activity"));
        appGridView.setVisibility(View.VISIBLE);

        // picture grid view
        picGridView = (GridView) findViewById(ResourceIds.getViewId(this, "zas_main_gridview_pic_share_activity"));

        // music list view
        musicListView = (ListView) findViewById(ResourceIds.getViewId(this, "zas_main_listview_music_share_activity"));

        // video list view
        videoListView = (ListView) findViewById(ResourceIds.getViewId(this, "zas_main_listview_video_share_activity"));

        // file list view
        fileListView = (ListView) findViewById(ResourceIds.getViewId(this, "zas_main_listview_file_share_activity"));

        shareLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_share_share_activity"));
        historyListView = (ListView) findViewById(ResourceIds.getViewId(this, "zas_history_list_share_activity"));

        selectBar = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_select_bar"));
        selectTitle = (TextView) findViewById(ResourceIds.getViewId(this, "zas_select_title_select_bar"));
        checkAllBox = (CheckBox) findViewById(ResourceIds.getViewId(this, "zas_check_all_select_bar"));
        selectTitle.setText(String.format(context.getString(ResourceIds.getStringId(this, "zas_num_selected")), 1));
        deleteButton = (Button) findViewById(ResourceIds.getViewId(this, "zas_delete_share_activity"));
        selectBackButton = (ImageButton) findViewById(ResourceIds.getViewId(this, "zas_select_back_share_activity"));


        // Called once here. If the first-time preference is still set, it inflates the file-help
        // stub.
        showFileSendHelp();

        appAdapter = new AppAdapter(context);
        pictureAdapter = new PictureAdapter(context, iconSize);
        musicAdapter = new MusicAdapter(context);
        videoAdapter = new VideoAdapter(context);
        fileAdapter = new FolderAdapter(context);

        itemClickListener = new ItemClickListener();
        // Only the app grid gets an adapter at this point. The picture, music and video views get
        // theirs when their tab is selected. The folder list gets its own item listener in
        // TabChangeListener.
        appGridView.setAdapter(appAdapter);
        appGridView.setOnItemClickListener(itemClickListener);
        picGridView.setOnItemClickListener(itemClickListener);
        musicListView.setOnItemClickListener(itemClickListener);
        videoListView.setOnItemClickListener(itemClickListener);

        TabChangeListener tabChangeListener = new TabChangeListener();
        tabGroup.setOnCheckedChangeListener(tabChangeListener);

        // The back row on the folder tab is handled by ShareBackClickListener, which receives this
        // activity.
        backwardLayout.setOnClickListener(new ShareBackClickListener(this));
    }

    /**
     * Compute the wanted avatar size in pixels
     * @return the avatar size in pixels
     */
    private int computeAvatarSize() {
        // convert 50dp to pixels
        int dpi = getResources().getDisplayMetrics().densityDpi;
        // The multiply runs before the integer division: 320 dpi gives 100 px and 240 dpi gives
        // 75 px.
        return dpi * 50 / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Get the screen width of current device
     * @return the screen width in pixels
     */
    private int getScreenWidth() {
        // Reads the width of the default display in pixels; the fly animation aims at half of this
        // value.
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }


    /**
     * Compute the wanted icon size in pixels
     * @return the icon size in pixels
     */
    private int computeIconSize()
    {
        int dpi = getResources().getDisplayMetrics().densityDpi; // real density at present
        // a quarter of the screen width in dp, minus 18dp
        int dip = getResources().getDisplayMetrics().widthPixels * 40
                / dpi
                - 18;
        // applyDimension turns the dp value back into pixels. Example: a 1080 px wide screen at
        // 480 dpi gives 1080*40/480 - 18 = 72 dp, which becomes 216 px at density 3. A narrow,
        // dense screen can give a negative size.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());

    }

    /**
     * Start animation when an item is clicked
     *
     * @param eventViewId
     * @param v
     * @param pos
     * @param path
     */
    public void playFlyAnimation(int eventViewId, View v, int pos, String path) {
        // get image location
        ShareLogger.info(TAG2, "setViewAnimation");
        // The screen position of the tapped item is where the flying icon starts.
        int[] src = new int[2];
        v.getLocationOnScreen(src);

        // create a temporary image view to perform animation
        ImageView tmp = new ImageView(context);
        // The icon is chosen by the id of the view that was tapped: the app icon, the picture
        // thumbnail, a fixed music drawable, or the video thumbnail. Any other id falls back to an
        // icon chosen from the file path's type.
        if (eventViewId == ResourceIds.getViewId(this, "zas_main_gridview_app_share_activity")) {
            tmp.setImageDrawable(((AppProvider.AppInfo) appAdapter.getItem(pos)).icon);
        } else if (eventViewId == ResourceIds.getViewId(this, "zas_main_gridview_pic_share_activity")) {
            tmp.setImageBitmap(pictureAdapter.pictureLoader.getThumbnail(pos));
        } else if (eventViewId == ResourceIds.getViewId(this, "zas_main_listview_music_share_activity")) {
            tmp.setBackgroundResource(ResourceIds.getDrawableId(this, "zas_icon_music"));
        } else if (eventViewId == ResourceIds.getViewId(this, "zas_main_listview_video_share_activity")) {
            tmp.setImageBitmap(videoAdapter.videoLoader.getThumbnail(pos));
        } else {    // for folder type view
            setFileIcon(path, tmp);
        }

        // The temporary icon is avatar-sized and is added to the main layout. Its own screen
        // position is read right after it is added and serves as the reference for both ends of
        // the motion.
        tmp.setLayoutParams(new ViewGroup.LayoutParams(avatarSize, avatarSize));
        RelativeLayout rl = mainLayout;
        rl.addView(tmp);

        int[] dst = new int[2];
        tmp.getLocationOnScreen(dst);
        // calculate position
        int displacementX = src[0] - dst[0];
        // The offsets are relative to the temporary view. Example: tapped item at (300, 900),
        // temporary view at (0, 200), screen 1080 wide. The icon moves from (300, 700) to (540,
        // -160), which is mid-screen and 40 px from the top.
        int endX = screenWidth / 2 - dst[0];
        int displacementY = src[1] - dst[1];
        int endY = 40 - dst[1];
        slideView(displacementX, endX, displacementY, endY, tmp);
    }

    /**
     * Maps the file type from FileUtils to a drawable. Types 6, 3, 2 and 4 get the app, picture,
     * music and video icons; any other type gets the generic file icon.
     */
    public void setFileIcon(String path, ImageView targetIv) {
        int type = FileUtils.getFileType(FileUtils.getExtension(path));
        if (type == 6) {
            targetIv.setImageResource(ResourceIds.getDrawableId(this, "zas_icon_app"));
        } else if (type == 3) {
            targetIv.setImageResource(ResourceIds.getDrawableId(this, "zas_icon_pic"));
        } else if (type == 2) {
            targetIv.setImageResource(ResourceIds.getDrawableId(this, "zas_icon_music"));
        } else if (type == 4) {
            targetIv.setImageResource(ResourceIds.getDrawableId(this, "zas_icon_video"));
        } else {
            targetIv.setImageResource(ResourceIds.getDrawableId(this, "zas_icon_file"));
        }
    }

    /**
     * Start sliding animation
     *
     * @param x1
     * @param x2
     * @param y1
     * @param y2
     * @param target
     */
    public void slideView(float x1, float x2, float y1, float y2, View target) {
        ShareLogger.info(TAG2, "slideView");
        // The arguments are from-X, to-X, from-Y, to-Y deltas. The overshoot interpolator carries
        // the icon a little past its end point before it settles, over one second.
        TranslateAnimation anim = new TranslateAnimation(x1, x2, y1, y2);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setFillBefore(false);
        anim.setDuration(1000);
        // SlideEndListener gets the target view, so what happens when the slide ends is left to
        // that listener.
        anim.setAnimationListener(new SlideEndListener(this, target));
        target.setAnimation(anim);
        anim.startNow();
        // The view is made invisible right after the animation is started; the slide itself still
        // plays over it.
        target.setVisibility(View.INVISIBLE);

        // Plays a sound only when audio mode is on. Any previous player is released first, so at
        // most one player is held at a time. create() can return null, in which case nothing
        // plays.
        if (SharePrefs.getAudioMode()) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(context, ResourceIds.getRawId(this, "zas_speed"));
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Set click listeners on the linked user slots
     */
    private void setUserClickListeners() {
        // Listeners go only on slots with an index below the current node count. Slots past the
        // count keep any listener set earlier; they are not cleared here.
        userCount = AppSession.getSessionManager().getNodeList().size();
        int i;
        for (i = 0; i < 3; i++) {
            if (i < userCount) {
                userSlots.get(i).setOnClickListener(new ShareItemClickListener(this, i));
                userSlots.get(i).setOnLongClickListener(new ShareItemLongClickListener(this, i));
            }
        }
    }

    @Override
    public void onUserOnline() {
        // In share mode 1, a non-master only logs this event. Every other case rebinds the
        // listeners and redraws.
        if (1 == shareMode && !isMaster)
        {
            ShareLogger.error(TAG2, "[onUserOnline] fatel error");
        }
        else
        {
            setUserClickListeners();
            refreshUserList();
        }
    }

    @Override
    public void onUserOffline() {
        // Listeners are rebound first, whichever branch follows.
        setUserClickListeners();

        // A master or a group member always stays and redraws. Other users stay only when the mode
        // is not 1 and some nodes remain linked; otherwise the screen closes.
        if (isMaster || isGroupMode()) {
            refreshUserList();
            return;
        }

        if (1 != shareMode && (!AppSession.getSessionManager().getNodeList().isEmpty())){
            refreshUserList();
        } else {
            AppSession.clearServiceHandlers();
            finish();
        }
    }

    @Override
    public void onConnectFailed(int reason) {
    }

    @Override
    public void onKicked() {
        // A non-master closes when kicked; the master stays and redraws.
        if (!isMaster)
        {
            AppSession.clearServiceHandlers();
            finish();
        }
        else
        {
            refreshUserList();
        }
    }

    /**
     * Get file list of the current folder
     *
     * @param pathName
     */
    public void refreshFileList(String pathName) {
        // Loads the folder and schedules the list redraw. Then it decides the empty-view state and
        // whether the folder help applies.
        ShareLogger.info(TAG2, "getCurrentFileList");
        fileAdapter.loadFileList(pathName);
        refreshFileListUi();
        // noFilesView ends up visible when showHidden is true, or when showHidden is false and
        // sortByDate is true. It is hidden only when both are false.
        if (!fileAdapter.showHidden) {
            noFilesView.setVisibility(View.GONE);
            if (fileAdapter.sortByDate) {
                noFilesView.setVisibility(View.VISIBLE);
            }
        } else {
            noFilesView.setVisibility(View.VISIBLE);
        }
        showFolderSendHelp();
    }

    /**
     * Show help page for folder send if necessary
     */
    public void showFolderSendHelp() {
        ShareLogger.info(TAG2, "showOrHideFolderSendHelp");
        // The folder help is shown only when sortBySize is set and the first-time preference is
        // still true. Its stub is inflated only once.
        if (!fileAdapter.sortBySize) {
            return;
        } else {
            // folderHelpLayout being non-null means the stub was already inflated. This check is
            // what keeps a second inflate from happening.
            if (SharePrefs.getFirstFolderSendHelp() && folderHelpLayout == null) {
                folderHelpStub = (ViewStub) this.findViewById(ResourceIds.getViewId(this, "zas_help_send_folder_share_activity"));
                folderHelpStub.inflate();

                folderHelpLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_help_send_folder"));
                folderHelpLayout.setOnClickListener(new SharePlaceholderClickListener(this));
            }
        }
    }

    /**
     * Show help page for file send if necessary
     */
    public void showFileSendHelp() {
        ShareLogger.info(TAG2, "showOrHideFileSendHelp");
        // Inflates the stub whenever the preference is true. It is called once, from initViews.
        if (SharePrefs.getFirstFileSendHelp()) {
            fileHelpStub = (ViewStub) this.findViewById(ResourceIds.getViewId(this, "zas_help_send_file_share_activity"));
            fileHelpStub.inflate();

            fileHelpLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_help_send_file"));
            fileHelpLayout.setOnClickListener(new ShareNoopClickListener(this));
        }
    }

    /**
     * Hide help page when file help was clicked
     * @param v the help view
     */
    public void onKnowToFileSend(View v) {
        ShareLogger.info(TAG2, "onKnowToFileSend");
        // Clearing the preference stops showFileSendHelp from inflating the help again on later
        // screens. The null check covers the case where the help was never inflated.
        SharePrefs.setFirstFileSendHelp(false);
        if (fileHelpLayout != null) {
            fileHelpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hide help page when folder help was clicked
     * @param v the help view
     */
    public void onKnowToFolderSend(View v) {
        ShareLogger.info(TAG2, "onKnowToFolderSend");
        // Same as the file help: the preference is cleared, and the layout is hidden only if it
        // was inflated.
        SharePrefs.setFirstFolderSendHelp(false);
        if (folderHelpLayout != null) {
            folderHelpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh file list on the UI
     */
    public void refreshFileListUi() {
        // runOnUiThread runs the task at once when called on the UI thread, and posts it
        // otherwise, so this is safe to call from loader callbacks.
        runOnUiThread(new ShareDataChangedTask(this));
    }

    /**
     * Show dialog box when no person linked
     * @param mContext
     */
    void showNoPersonDialog(Context mContext)
    {
        ShareLogger.info(TAG2, "showDialog");

        // The dialog is not cancelable, so back and outside touches do not close it. The confirm
        // button's listener is given the dialog so it can close it.
        final Dialog myDialog = new Dialog(mContext, ResourceIds.getStyleId(this, "full_dialog"));
        final View view = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(this, "zas_popup_window_info"), null);
        myDialog.setCancelable(false);
        myDialog.setContentView(view);

        TextView title = (TextView)view.findViewById(ResourceIds.getViewId(this, "zas_title_popup_window_info"));
        TextView popUpContent = (TextView)view.findViewById(ResourceIds.getViewId(this, "zas_popup_content_popup_window_info"));
        Button confirmBtn = (Button)view.findViewById(ResourceIds.getViewId(this, "zas_btn_yes_popup_window_info"));

        title.setText(ResourceIds.getStringId(this, "zas_attention"));
        popUpContent.setText(ResourceIds.getStringId(this, "zas_noPerson"));
        confirmBtn.setText(ResourceIds.getStringId(this, "zas_confirm"));
        confirmBtn.setOnClickListener(new ShareDialogCancelListener(this, myDialog));

        myDialog.show();
    }

    ////////////////////////////////////////////////////////////////

    /**
     * for group
     */
    private boolean isGroupMode()
    {
        // Group mode means share mode 2 with membership 23. Leaving in this mode also uninits the
        // whole session.
        return 2 == shareMode
                && 23 == membership;
    }

    private void updateMasterName()
    {
        // Shows the bare master nickname, without the group format, and only in group mode.
        if (isGroupMode())
        {
            masterView.setText(AppSession.getShareService().getConnectedGroupMasterNickName());
        }
    }
    ////////////////////////////////////////////////////////////////
    /**
     * Update user's avatar
     *
     * @param progress1
     * @param progress2
     * @param progress3
     */
    private void updateUserAvatars(int progress1, int progress2, int progress3) {
        // show or hide progress image
        List<DeviceInfo> totalNum = AppSession.getSessionManager().getNodeList();
        if (totalNum.size() == 1) {
            user2Progress.setVisibility(View.INVISIBLE);
            user2Progress.setAnimation(null);
            user3Progress.setVisibility(View.INVISIBLE);
            user3Progress.setAnimation(null);
            if (progress1 > 0) {

                user1Progress.setVisibility(View.VISIBLE);
                // The animation starts only when none is attached. Without this check, the
                // once-a-second refresh would restart the ring on every tick.
                if (user1Progress.getAnimation() == null) {
                    user1Progress.startAnimation(loadingAnimation);
                }
            } else {
                user1Progress.setVisibility(View.INVISIBLE);
                user1Progress.setAnimation(null);
            }
        } else if (totalNum.size() == 2) {
            user3Progress.setVisibility(View.INVISIBLE);
            user3Progress.setAnimation(null);
            // show or hide progress image according to number of people online

            boolean flag1 = false;
            boolean flag2 = false;
            if (progress1 > 0) {

                user1Progress.setVisibility(View.VISIBLE);
                if (user1Progress.getAnimation() == null) {
                    user1Progress.startAnimation(loadingAnimation);
                }
                flag1 = false;
            } else {
                flag1 = true;
            }

            if (progress2 > 0) {
                user2Progress.setVisibility(View.VISIBLE);
                if (user2Progress.getAnimation() == null) {
                    user2Progress.startAnimation(loadingAnimation);
                }
                flag2 = false;
            } else {
                flag2 = true;
            }

            if (flag1) {
                user1Progress.setVisibility(View.INVISIBLE);
                user1Progress.setAnimation(null);
            }

            if (flag2) {
                user2Progress.setVisibility(View.INVISIBLE);
                user2Progress.setAnimation(null);
            }

        } else if (totalNum.size() == 3) {    // three people online
            // show or hide progress image according to number of people online
            boolean flag1 = false;
            boolean flag2 = false;
            boolean flag3 = false;
            if (progress1 > 0) {
                user1Progress.setVisibility(View.VISIBLE);
                if (user1Progress.getAnimation() == null) {
                    user1Progress.startAnimation(loadingAnimation);
                }
                flag1 = false;
            } else {
                flag1 = true;
            }
            if (progress2 > 0) {
                user2Progress.setVisibility(View.VISIBLE);
                if (user2Progress.getAnimation() == null) {
                    user2Progress.startAnimation(loadingAnimation);
                }
                flag2 = false;
            } else {
                flag2 = true;
            }
            if (progress3 > 0) {
                user3Progress.setVisibility(View.VISIBLE);
                if (user3Progress.getAnimation() == null) {
                    user3Progress.startAnimation(loadingAnimation);
                }
                flag3 = false;
            } else {
                flag3 = true;
            }

            if (flag1) {
                user1Progress.setVisibility(View.INVISIBLE);
                user1Progress.setAnimation(null);
            }

            if (flag2) {
                user2Progress.setVisibility(View.INVISIBLE);
                user2Progress.setAnimation(null);
            }

            if (flag3) {
                user3Progress.setVisibility(View.INVISIBLE);
                user3Progress.setAnimation(null);
            }
        } else if (totalNum.size() == 0) {
            user1Progress.setVisibility(View.INVISIBLE);
            user2Progress.setVisibility(View.INVISIBLE);
            user3Progress.setVisibility(View.INVISIBLE);
            noMemberView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the new file badges
     *
     */
    private void updateBadges(int newFileNum1, int newFileNum2, int newFileNum3) {
        // Badges for unused slots are INVISIBLE, while badges with a zero count are GONE. A count
        // above 3 changes nothing.
        List<DeviceInfo> totalNum = AppSession.getSessionManager().getNodeList();

        if (totalNum.size() == 0) {
            user1Badge.setVisibility(View.INVISIBLE);
            user2Badge.setVisibility(View.INVISIBLE);
            user3Badge.setVisibility(View.INVISIBLE);
        } else if (totalNum.size() == 1) {
            user2Badge.setVisibility(View.INVISIBLE);
            user3Badge.setVisibility(View.INVISIBLE);

            if (newFileNum1 > 0) {
                // The count is shown as plain decimal text; for example, 5 shows "5".
                user1Badge.setText("" + newFileNum1);
                user1Badge.setVisibility(View.VISIBLE);
            } else {
                user1Badge.setVisibility(View.GONE);
            }
        } else if (totalNum.size() == 2) {
            user3Badge.setVisibility(View.INVISIBLE);

            if (newFileNum1 > 0) {
                user1Badge.setText("" + newFileNum1);
                user1Badge.setVisibility(View.VISIBLE);
            } else {
                user1Badge.setVisibility(View.GONE);
            }
            if (newFileNum2 > 0) {
                user2Badge.setText("" + newFileNum2);
                user2Badge.setVisibility(View.VISIBLE);
            } else {
                user2Badge.setVisibility(View.GONE);
            }

        } else if (totalNum.size() == 3) {
            if (newFileNum1 > 0) {
                user1Badge.setText("" + newFileNum1);
                user1Badge.setVisibility(View.VISIBLE);
            } else {
                user1Badge.setVisibility(View.GONE);
            }
            if (newFileNum2 > 0) {
                user2Badge.setText("" + newFileNum2);
                user2Badge.setVisibility(View.VISIBLE);
            } else {
                user2Badge.setVisibility(View.GONE);
            }
            if (newFileNum3 > 0) {
                user3Badge.setText("" + newFileNum3);
                user3Badge.setVisibility(View.VISIBLE);
            } else {
                user3Badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only schedules the first refresh message; the three progress values are ignored.
     */
    private void startRefresh(int progress1, int progress2, int progress3) {
        refreshHandler.scheduleRefresh();
    }

    private int avatarSize = 0;

    /**
     * this actually is screen width
     *
     */
    private int screenWidth;

    /**
     * The icon size,
     * used by the picture adapter
     */
    private int iconSize;

    // tab controls
    private RadioGroup tabGroup;
    private RadioGroup secondaryTabGroup;
    RelativeLayout backwardLayout;

    /**
     * On each tab change, setTabVisible hides every content view and shows the chosen one. Then
     * the matching adapter is attached.
     */
    public class TabChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * The listener classes constructed below take this activity so they can call back into it.
         */
        final ShareActivity activity = ShareActivity.this;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            ShareLogger.info(TAG2, "MyOnCheckedChangeListener onCheckedChanged");

            if (checkedId == ResourceIds.getViewId(context, "zas_tab_app_share_activity")) {
                ShareLogger.info(TAG2, "mainAppGridView");
                setTabVisible(checkedId);
                appGridView.setAdapter(appAdapter);
            } else if (checkedId == ResourceIds.getViewId(context, "zas_tab_pic_share_activity")) {
                ShareLogger.info(TAG2, "mainPictureGridView");
                setTabVisible(checkedId);
                picGridView.setAdapter(pictureAdapter);
            } else if (checkedId == ResourceIds.getViewId(context, "zas_tab_music_share_activity")) {
                ShareLogger.info(TAG2, "mainMusicListView");
                setTabVisible(checkedId);
                musicListView.setAdapter(musicAdapter);
            } else if (checkedId == ResourceIds.getViewId(context, "zas_tab_video_share_activity")) {
                ShareLogger.info(TAG2, "mainVideoListView");
                setTabVisible(checkedId);
                videoListView.setAdapter(videoAdapter);
            } else if (checkedId == ResourceIds.getViewId(context, "zas_tab_file_share_activity")) {
                ShareLogger.info(TAG2, "mainFileListView");
                setTabVisible(checkedId);
                filePathView.setText(currentPath);
                refreshFileList(currentPath);
                fileListView.setAdapter(fileAdapter);
                refreshFileListUi();
                fileListView.setOnScrollListener(new ShareListScrollListener(this));
                fileListView.setOnItemClickListener(new ShareFileItemClickListener(this));
            }
        }
    }

    private AppAdapter appAdapter;
    private PictureAdapter pictureAdapter;
    private MusicAdapter musicAdapter;
    private VideoAdapter videoAdapter;
    public FolderAdapter fileAdapter;
    private GridView appGridView;
    private GridView picGridView;
    private ListView musicListView;
    private ListView videoListView;
    ListView fileListView;
    private ListView historyListView;

    private ItemClickListener itemClickListener;

    /**
     * Listener of item clicks in the app, picture, music and video views
     *
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Holds the id of the last view that was tapped, which tells playFlyAnimation which icon
         * source to use.
         */
        private int selectedId;

        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Nothing is sent without a linked node; the user gets the no-person dialog instead.
            if (AppSession.getSessionManager().getNodeList().size() > 0) {
                ShareLogger.info(TAG2, "[MyOnItemClickListener] there are link nodes!");
                selectedId = parent.getId();

                playFlyAnimation(selectedId, view, position, null);

                // The view's adapter must extend BaseFileAdapter, since the FileInfo is read from
                // it by position.
                FileInfo fileInfo = ((BaseFileAdapter)parent.getAdapter()).getInfo(position);
                ShareLogger.info(TAG2, "file name = " + fileInfo.getName());
                ShareLogger.info(TAG2, "file path =  " + fileInfo.getPath());

                // Sends the chosen file through the session manager, after the animation has
                // started.
                canResolveActivity(fileInfo.getPath(), fileInfo.getName());
                ((BaseFileAdapter)parent.getAdapter()).notifyDataSetChanged();
            } else {
                showNoPersonDialog(context);
            }
        }
    }

    /**
     * The tapped view's tag must be a FolderAdapter ViewHolder. Example: with currentDir
     * /mnt/sdcard and the name Music, this sends /mnt/sdcard/Music.
     */
    public void send_folder(View v){
        FolderAdapter.ViewHolder folderHolder = (FolderAdapter.ViewHolder)v.getTag();
        String filename = folderHolder.name.getText().toString();
        String path = fileAdapter.currentDir.getPath() + "/" + filename;

        canResolveActivity(path, filename);
    }

    /**
     * Passes the path and name straight to the session manager's sendFile. The method does no
     * checks of its own.
     */
    void canResolveActivity(String path, String filename) {
        AppSession.getSessionManager().sendFile(path, filename);
    }

    public void setTabVisible(int id) {
        ShareLogger.info(TAG2, "setViewVisibleOrGone");
        // Hides every content view first, so only the views for the chosen tab are visible
        // afterwards.
        sendSelectedFiles();

        if (id == ResourceIds.getViewId(context, "zas_tab_app_share_activity")) {
            appGridView.setVisibility(View.VISIBLE);
        }
        if (id == ResourceIds.getViewId(context, "zas_tab_pic_share_activity")) {
            picGridView.setVisibility(View.VISIBLE);
        }
        if (id == ResourceIds.getViewId(context, "zas_tab_music_share_activity")) {
            musicListView.setVisibility(View.VISIBLE);
        }
        if (id == ResourceIds.getViewId(context, "zas_tab_video_share_activity")) {
            videoListView.setVisibility(View.VISIBLE);
        }
        if (id == ResourceIds.getViewId(context, "zas_tab_file_share_activity")) {
            fileListView.setVisibility(View.VISIBLE);
            filePathView.setVisibility(View.VISIBLE);
            // hide back button in resource home path;
            if (currentPath.equals("/mnt"))
            {
                backwardLayout.setVisibility(View.GONE);
            }
            else
            {
                backwardLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hide all tab views by default
     */
    public void sendSelectedFiles() {
        // Sets each tab view, the path label, the empty-files label and the back row to GONE.
        ShareLogger.info(TAG2, "setViewDefaultGone");
        appGridView.setVisibility(View.GONE);
        picGridView.setVisibility(View.GONE);
        musicListView.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
        fileListView.setVisibility(View.GONE);
        filePathView.setVisibility(View.GONE);
        noFilesView.setVisibility(View.GONE);
        backwardLayout.setVisibility(View.GONE);
    }

    private RelativeLayout mainLayout;
    private Animation loadingAnimation;
    private RelativeLayout user1Layout;
    private ImageView user1Avatar;
    private ImageView user1Progress;
    private TextView user1Name;
    private ImageButton user1DeleteButton;
    private Button user1Badge;
    private RelativeLayout user2Layout;
    private ImageView user2Avatar;
    private ImageView user2Progress;
    private TextView user2Name;
    private ImageButton user2DeleteButton;
    private Button user2Badge;

    private RelativeLayout user3Layout;
    private ImageView user3Avatar;
    private ImageView user3Progress;
    private TextView user3Name;
    private ImageButton user3DeleteButton;
    private Button user3Badge;

    private LinearLayout selectLayout;
    private LinearLayout shareLayout;
    TextView filePathView;
    private TextView selectTitle;
    private TextView noFilesView;
    private CheckBox checkAllBox;
    private Button deleteButton;
    private Button secondaryButton;
    private ImageButton selectBackButton;

    /**
     * The folder tab starts at /mnt, the same value setTabVisible treats as the root.
     */
    String currentPath = "/mnt";

    /**
     * Set by slideView when audio mode is on, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    private AlphaAnimation fadeAnimation = null;

    private ViewStub fileHelpStub;
    private ViewStub folderHelpStub = null;

    private RelativeLayout selectBar;

    /**
     * Both help layouts stay null until their stub is inflated. The onKnow handlers and
     * showFolderSendHelp test for null.
     */
    private RelativeLayout fileHelpLayout;
    private RelativeLayout folderHelpLayout;


}
