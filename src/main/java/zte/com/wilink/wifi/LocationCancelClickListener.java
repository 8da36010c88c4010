/*
 * Closes the activity's save-as-location dialog without saving. Any throwable from cancel,
 * including a null dialog, is printed and swallowed.
 */
package zte.com.wilink.wifi;

import android.view.View;

class LocationCancelClickListener  implements android.view.View.OnClickListener
{

    // package local
	LocationCancelClickListener(final AccessPointItemClickListener parent)
    {
        this.parent = parent;
    }

    public void onClick(View arg0)
    { 
        try 
        {
            parent.activity.alertDialog.cancel();
		} catch (Throwable e) {
			e.printStackTrace();
        }
    }

    final AccessPointItemClickListener parent;
}
