/*
 * Shows a yes/no confirmation whose message depends on Intent extras, then finishes with result
 * code 100 for the yes button or 101 for cancel, so a caller that started it for a result learns
 * the choice. onCreate inflates the common popup layout by resource name and wires both buttons to
 * one listener. It then picks the message from the UseMode extra: in share mode it tells a group
 * exit or close apart from disconnecting a peer, and otherwise it uses the game membership. Names
 * in the messages come from the session's node list and the share service.
 */
package com.talletia.share.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.share.info.DeviceInfo;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.AppSession;
import com.talletia.share.util.ResourceIds;

import java.util.List;

/**
 * 退出群的确认对话框
 */
public class ExitDialog extends Activity {
    /**
     * 类名
     */
    private static final String TAG = "ExitDialog";
    /**
     * 分销模式
     */
    private int shareMode;
    /**
     * 分销身份
     */
    private int shareMembership;
    /**
     * 游戏身份
     */
    private int gameMembership;
    /**
     * 使用模式(分销/游戏)
     */
    private String useMode;
    /**
     * 确定按钮
     */
    private Button yesButton;
    /**
     * 取消按钮
     */
    private Button cancelButton;

    private TextView contentText;

    private Context appContext;

    /**
     * Filled from the session manager's node list in onCreate; only its first entry is read, to
     * name the peer in the disconnect message.
     */
    private List<DeviceInfo> members = null;

    private String nickName;

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 设置content view */
        setContentView(ResourceIds.getLayoutId(this, "zas_popup_window_common"));

        /* 获取控件 */
        yesButton = (Button) findViewById(ResourceIds.getViewId(this, "zas_btn_yes_popup_window_common"));
        cancelButton = (Button) findViewById(ResourceIds.getViewId(this, "zas_btn_cancel_popup_window_common"));
        contentText = (TextView) findViewById(ResourceIds.getViewId(this, "zas_content_popup_window_common"));

        /* 建立按键监听 */
        ButtonClickListener ocl = new ButtonClickListener();
        yesButton.setOnClickListener(ocl);
        cancelButton.setOnClickListener(ocl);

        if (members != null) {
            members.clear();
        }

        members = AppSession.getSessionManager().getNodeList();
        // 获取从浮动按钮传递过来的信息
        Intent intent = getIntent();

        // 设置内容文字
        useMode = intent.getStringExtra("UseMode");

        // Any UseMode value other than ShareMode takes the game branch below.
        if (useMode.equals("ShareMode")) {
            // Missing extras fall back to share mode 2 and membership 22, which leads to the group
            // exit message.
            shareMode = intent.getIntExtra("ShareMode", 2);
            // 获取分销身份
            shareMembership = intent.getIntExtra("ShareMembership", 22);
            // Mode 2 shows a group message chosen by membership; any other mode shows the
            // disconnect message naming the first session node.
            if (shareMode == 2) {
                // Membership 21 gets the plain close warning; every other value gets the exit
                // warning with the connected group master's nickname filled in.
                if (21 == shareMembership) {
                    // 关闭群提示
                    contentText.setText(getString(ResourceIds.getStringId(this, "zas_exit_close_warning")));
                } else if (22 == shareMembership) {
                    contentText.setText(String.format(getString(ResourceIds.getStringId(this, "zas_exit_exit_warning")),
                            AppSession.getShareService().getConnectedGroupMasterNickName()));
                } else {
                    contentText.setText(String.format(getString(ResourceIds.getStringId(this, "zas_exit_exit_warning")),
                            AppSession.getShareService().getConnectedGroupMasterNickName()));
                }
                ShareLogger.info(TAG, "退出群");
            } else {
                // 断开连接提示，显示第一个成员的名称
                if (members.size() > 0) {
                    DeviceInfo deviceInfo = members.get(0);
                    nickName = deviceInfo.getDeviceName();

                    ShareLogger.info(TAG, "nickName -->" + nickName);
                }
                // With an empty node list nickName stays null, and String.format puts the text
                // null into the message.
                contentText.setText(String.format(getString(ResourceIds.getStringId(this, "zas_warn_disconnect")),
                        nickName));
            }
        } else {
            // 获取游戏身份
            gameMembership = intent.getIntExtra("GameMembership", 25);
            // Mirrors the share branch: membership 24 gets the close warning, and any other value,
            // default 25 included, gets the exit warning naming the group master.
            if (24 == gameMembership) {
                // 关闭群提示
                contentText.setText(getString(ResourceIds.getStringId(this, "zas_exit_close_warning")));

            } else if (25 == gameMembership) {
                contentText.setText(String.format(getString(ResourceIds.getStringId(this, "zas_exit_exit_warning")),
                        AppSession.getShareService().getConnectedGroupMasterNickName()));
            } else {
                contentText.setText(String.format(getString(ResourceIds.getStringId(this, "zas_exit_exit_warning")),
                        AppSession.getShareService().getConnectedGroupMasterNickName()));

            }
            ShareLogger.info(TAG, "退出群");
        }
    }

    /**
     * 按钮点击监听类
     */
    private class ButtonClickListener implements View.OnClickListener {
        /**
         * @see View.OnClickListener#onClick(View)
         */
        @Override
        public void onClick(View v) {
            /* 如果是OK按钮，返回100 */
            if (v == yesButton) {
                // Leaving by the back key sets no code, so the caller then sees the default
                // RESULT_CANCELED rather than 101.
                setResult(100);
                finish();
            } else
            /* 如果是Cancel按钮，返回101 */
            if (v == cancelButton) {
                setResult(101);
                finish();
            }

        }
    }

}
