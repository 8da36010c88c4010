/*
 * Keeps the HoldHotspotActivity it is given; a click runs no code.
 */
package zte.com.wilink.wifi;

import android.view.View;

class HoldHotspotThirdClickListener implements View.OnClickListener {

  final HoldHotspotActivity activity;

  HoldHotspotThirdClickListener(final HoldHotspotActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {
  }
  
}
