/*
 * Supplies rows for the location list from the owner activity's lists. It uses visibleLocations
 * normally and locationsAll while locationDeleteMode is set, and both the count and getView switch
 * on that flag. Each row shows the location name, a connecting-or-connect line with the SSID, and
 * an action button whose image reflects checkState. Button taps go through
 * LocationItemClickListener back to toggleLocation or toggleDeleteItem, which change checkState
 * and redraw the list.
 */
package zte.com.wilink.location;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import zte.com.wilink.R;

public class LocationListAdapter extends BaseAdapter
{
	/**
	 * Flips checkState between 0 and 1 on the shown entry and persists it; any other value is saved
	 * unchanged. Turning an entry on also requests Wi-Fi start before the duplicate check and
	 * refresh.
	 */
	public void toggleLocation(int pos)
	{
		Log.i("IntelligentWLAN", "updateItem()pos is " + pos);
		// The bean is looked up in visibleLocations by pos, so pos must come from a row bound
		// outside location delete mode.
		Log.i("IntelligentWLAN", "pos is chocked? " + ((LocationBean) owner.visibleLocations.get(pos)).checkState);
		boolean turnedOn = false;
		if (((LocationBean) owner.visibleLocations.get(pos)).checkState == 0)
		{
			((LocationBean) owner.visibleLocations.get(pos)).checkState = 1;
			turnedOn = true;
		}
		else if (((LocationBean) owner.visibleLocations.get(pos)).checkState == 1)
		{
			((LocationBean) owner.visibleLocations.get(pos)).checkState = 0;
		}
		// Persisted before the Wi-Fi start, duplicate check and refresh, so all of them run after
		// the database already holds the new checkState.
		LocationDao.updateLocation((LocationBean) owner.visibleLocations.get(pos), owner.context.getContentResolver());
		if (turnedOn)
		{
			Log.i("IntelligentWLAN", "updateItem()trigger wifi open");
			owner.startWifiForManualModify();
		}
		// Runs on every toggle, on or off, with the bean just saved.
		owner.checkDuplicateLocation((LocationBean) owner.visibleLocations.get(pos));
		owner.updateLocations(false);
		notifyDataSetChanged();
	
	}
	/**
	 * Flips checkState between 0 and 1 on the locationsAll entry at pos. Unlike toggleLocation,
	 * nothing is written to the database and no Wi-Fi action runs; only the list is redrawn.
	 */
	public void toggleDeleteItem(int pos)
	{
		Log.i("IntelligentWLAN", "updateDeleteItem()pos is " + pos);
		Log.i("IntelligentWLAN", "updateDeleteItem()chocked     = " + ((LocationBean) owner.locationsAll.get(pos)).checkState);
		Log.i("IntelligentWLAN", "updateDeleteItem()locationName= " + ((LocationBean) owner.locationsAll.get(pos)).locationName);
		Log.i("IntelligentWLAN", "updateDeleteItem()ssidName    = " + ((LocationBean) owner.locationsAll.get(pos)).ssidName);
		if (((LocationBean) owner.locationsAll.get(pos)).checkState == 0)
		{
			((LocationBean) owner.locationsAll.get(pos)).checkState = 1;
		}
		else if (((LocationBean) owner.locationsAll.get(pos)).checkState == 1)
		{
			((LocationBean) owner.locationsAll.get(pos)).checkState = 0;
		}
		notifyDataSetChanged();

	}
	/**
	 * The inflater comes from the given context. All data and the Wi-Fi manager are read from the
	 * owner on each getView call.
	 */
	public LocationListAdapter(IntelligentWLAN wlandef, Context context)
	{
		super();
		owner = wlandef;
		inflater = LayoutInflater.from(context);

	}
	
	@Override
	public int getCount()
	{
		// A null list counts as zero. In delete mode, getView reads locationsAll by these
		// positions, so that list is counted.
		int count = 0;
		if (owner.locationDeleteMode)
			count = owner.locationsAll != null ? owner.locationsAll.size() : 0;
		else if (owner.visibleLocations != null)
			count = owner.visibleLocations.size();
		return count;
	}

	/**
	 * Returns the position itself, boxed, rather than a bean; callers index the owner's lists
	 * themselves.
	 */
	@Override
	public Object getItem(int position)
	{
		Log.i("IntelligentWLAN", "getItem=" + position);
		return position;
	}

	/**
	 * Records the position in lastPosition as a side effect and returns it unchanged as the id.
	 */
	@Override
	public long getItemId(int position)
	{
		Log.i("IntelligentWLAN", "getItemId=" + position);
		lastPosition = position;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		System.currentTimeMillis();
		// A new row is inflated and its child views cached in a WlanViewHolder tag, while a
		// recycled row reuses its tag. Either way the adapter-wide holder field ends up pointing
		// at this row's holder, which the click listener later reads.
		if (convertView == null)
		{
			holder = new WlanViewHolder(owner);
			convertView = inflater.inflate(R.layout.location_open_wifi_list_main, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.location_name);
			holder.summaryText =  (TextView) convertView.findViewById(R.id.ssid_name);
			holder.actionButton = (Button) convertView.findViewById(R.id.locationButton);
			holder.itemView = convertView.findViewById(R.id.location_info);
			convertView.setTag(holder);
		}
		else
		{
			holder = (WlanViewHolder) convertView.getTag();
		}
		// Normal-mode binding. The row itself is made unclickable, so only the action button
		// reacts.
		if (owner.visibleLocations != null && owner.visibleLocations.size() > 0  
				&& !owner.locationDeleteMode)
		{
			holder.itemView.setClickable(false);
			holder.titleText.setText(((LocationBean) owner.visibleLocations.get(position)).locationName);

			WifiInfo wifiInfo = owner.wifiManager.getConnectionInfo();

			// Shows the connecting text only when Wi-Fi is on and the live BSSID equals this
			// location's stored mac. Wi-Fi off, no connection info, or a null BSSID all fall back
			// to the plain connect text.
			if (owner.wifiManager.isWifiEnabled() && wifiInfo != null && wifiInfo.getBSSID() != null
					&& wifiInfo.getBSSID().equals(((LocationBean) owner.visibleLocations.get(position)).mac))
				holder.summaryText.setText(owner.getText(R.string.is_connecting) + ((LocationBean) owner.visibleLocations.get(position)).ssidName);
			else
				holder.summaryText.setText(owner.getText(R.string.connect) + ((LocationBean) owner.visibleLocations.get(position)).ssidName);
			owner.locationDeleteMode = false;
			Log.i("IntelligentWLAN", "mLocationListIsDeleteStatus is false");
			// checkState 1 shows the on image; any other value shows the off image.
			holder.actionButton.setBackgroundResource(((LocationBean) owner.visibleLocations.get(position)).checkState == 1 ?
					R.drawable.btn_on_01 : R.drawable.btn_off_01);
			holder.actionButton.setOnClickListener(new LocationItemClickListener(this, position));
		}
		// Delete-mode binding. The row becomes clickable, and the button shows the pressed delete
		// image when the location is marked (checkState 1).
		if (owner.locationsAll != null && owner.locationsAll.size() > 0 && owner.locationDeleteMode)
		{
			holder.itemView.setClickable(true);
			holder.titleText.setText(((LocationBean) owner.locationsAll.get(position)).locationName);
			WifiInfo wifiInfo = owner.wifiManager.getConnectionInfo();
			if (owner.wifiManager.isWifiEnabled() && wifiInfo != null && wifiInfo.getBSSID() != null
					&& wifiInfo.getBSSID().equals(((LocationBean) owner.locationsAll.get(position)).mac))
				holder.summaryText.setText(owner.getText(R.string.is_connecting) + ((LocationBean) owner.locationsAll.get(position)).ssidName);
			else
				holder.summaryText.setText(owner.getText(R.string.connect) + ((LocationBean) owner.locationsAll.get(position)).ssidName);

			Log.i("IntelligentWLAN", "mLocationListIsDeleteStatus is true");
			holder.actionButton.setBackgroundResource(((LocationBean) owner.locationsAll.get(position)).checkState == 1 ?
					R.drawable.ic_delete_pressed_02 : R.drawable.ic_delete_02);
			holder.actionButton.setOnClickListener(new LocationItemClickListener(this, position));
		}
		// The plan list's deleteMode, separate from locationDeleteMode, disables the whole parent
		// list, so location rows can't be used while plans are being deleted.
		if (owner.deleteMode)
		{
			owner.setViewGroupEnabled(parent, false);
		}
		else
			owner.setViewGroupEnabled(parent, true);
		System.currentTimeMillis();
		return convertView;
	}

	private int lastPosition;
	private LayoutInflater inflater;
	final IntelligentWLAN owner;
	/**
	 * Holder of the row bound most recently, overwritten on every getView;
	 * LocationItemClickListener reads its actionButton id.
	 */
	WlanViewHolder holder;
	
}
