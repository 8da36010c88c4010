/*
 * Keeps the HoldHotspotActivity it is given; a click runs no code.
 */
package zte.com.wilink.wifi;

import android.view.View;

class HoldHotspotFirstClickListener implements View.OnClickListener {

  final HoldHotspotActivity activity;
  
  HoldHotspotFirstClickListener(final HoldHotspotActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {
  }
}
