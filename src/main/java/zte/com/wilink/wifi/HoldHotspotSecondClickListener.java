/*
 * Keeps the HoldHotspotActivity it is given; a click runs no code.
 */
package zte.com.wilink.wifi;

import android.view.View;

class HoldHotspotSecondClickListener implements View.OnClickListener {

  final HoldHotspotActivity activity;
  
  HoldHotspotSecondClickListener(final HoldHotspotActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {
  }
  
}
