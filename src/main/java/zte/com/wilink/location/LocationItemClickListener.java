/*
 * Handles taps on a location row's action button. In location delete mode it toggles the row's
 * delete mark in locationsAll; otherwise it switches the location on or off in visibleLocations.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

class LocationItemClickListener
	implements android.view.View.OnClickListener {

	LocationItemClickListener(LocationListAdapter adapter, int pos)
	{
		super();
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onClick(View arg0)
	{
		viewId = arg0.getId();
		
		Log.i("IntelligentWLAN", "mViewId is :" + viewId + "   mHolder.viewBtn.getId ( ) is " + adapter.holder.actionButton.getId());
		// Compared with the adapter's holder, which belongs to the row bound last. Every row
		// inflates the same layout and so has the same button id, so any row's button matches.
		if (viewId == adapter.holder.actionButton.getId() && adapter.owner.locationDeleteMode)
		{		
			adapter.toggleDeleteItem(position);
		}
		else if (viewId == adapter.holder.actionButton.getId())
		{
			adapter.toggleLocation(position);
		}
		
	}

	int viewId;
	final LocationListAdapter adapter;
	private int position;
}
