/*
 * Confirms the share dialog: it keeps the broadcast text, flags a pending location request and
 * starts locating. It also shows the share button as waiting and disables it, then closes the
 * dialog.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;

class WifiPasswordConfirmClickListener implements View.OnClickListener {
  final WifiDetailActivity activity;
  final EditText text;
  final AlertDialog dialog;
  
  WifiPasswordConfirmClickListener(final WifiDetailActivity activity,
      final EditText text, final AlertDialog dialog) {
    this.activity = activity;
    this.text = text;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v) {
    activity.shareBroadcastText = text.getText().toString();
    activity.locationPending = true;
    // locationPending is set first so the activity knows, when a location arrives, that it belongs
    // to this share request.
    LinkZoneUtil.startLocating(activity.appContext, activity, 0);
    activity.shareButton.setBackgroundResource(R.drawable.btn_on_wait);
    activity.shareButton.setEnabled(false);
    dialog.dismiss();
  }
}
