/*
 * Sends the typed text as a talk message to each node in the session's node list, one sendTalk
 * call per node, then clears the input field and hides the soft keyboard from it.
 */
package com.talletia.share.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talletia.share.info.DeviceInfo;
import com.talletia.share.util.AppSession;

class HistorySendClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistorySendClickListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    public void onClick(View view) {
        String message = activity.talkText.getText().toString();
        // With no nodes nothing is sent, but the text is still cleared.
        for (DeviceInfo node : AppSession.getSessionManager().getNodeList()) {
            AppSession.getSessionManager().sendTalk(message, node);
        }
        activity.talkText.setText("");
        ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(activity.talkText.getWindowToken(), 0);
    }
}
