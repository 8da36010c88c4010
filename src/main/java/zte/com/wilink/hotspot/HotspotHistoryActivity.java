/*
 * Shows the user's hotspot share history as one list, with shared hotspots first and locally saved
 * but unshared configurations after them. On the first resume after creation, setHistoryStatusView
 * clears the lists, reads the stored uid, starts ConfigSyncThread and, if a uid exists,
 * SharedInfoThread. HistoryHandler waits until both the uid-ready and list-ready messages have
 * arrived, then calls refreshAllList. refreshAllList merges historyList with configurations from
 * ConfigDao, and refreshTwoLists reorders the result for HotspotAdapter. Share and unshare results
 * (message codes 11 and 10), and results returned from HotspotInfoActivity, flip an entry's shared
 * flag through changeHotspotStatus.
 */
package zte.com.wilink.hotspot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.map.LinkZoneMapFragment;
import zte.com.wilink.map.PlaceSelectListener;
import zte.com.wilink.wifi.ConfigBean;

/**
 * share history
 */
public class HotspotHistoryActivity extends BaseActivity implements View.OnClickListener, PlaceSelectListener {
	private static final String TAG = "HotspotHistoryActivity";
	
	/**
	 * The two readiness messages can arrive in either order; the list is rebuilt only when the
	 * second one is handled.
	 */
	private static final int MSG_UID_READY = 3;
	private static final int MSG_HOTSPOT_LIST_READY = 8;
	
	/**
	 * Request code checked in onActivityResult; a cancelled result for this code finishes the
	 * whole activity.
	 */
	private static final int HOTSPOT_INFO_ACTIVITY_ID = 3;
	Context context;
	private IntentFilter intentFilter;
	private BroadcastReceiver scanReceiver;
	
	private ListView hotspotHistoryList;
	private HotspotAdapter adapter;
	ApInfo currentHotspot;
	List<ApInfo> allHotspots = new ArrayList<ApInfo>();
	private List<ApInfo> sharedList = new ArrayList<ApInfo>();
	private List<ApInfo> unsharedList = new ArrayList<ApInfo>();
	/**
	 * Static, so it is shared by all instances; set in onCreate and consumed by
	 * setHistoryStatusView, so only the first resume after a create reloads data.
	 */
	private static boolean isOnCreate = false;
	/**
	 * Hotspots already shared; refreshAllList uses it to drop local configs from the list, and if
	 * it is null no local configs are shown at all.
	 */
	List<HotSpot> sharedConfigList = null;
	private View tipCheckAccountLayout;
	private View tipAcquireListLayout;
	/**
	 * Join flags for the two readiness messages, reset to false at the start of each reload.
	 */
	private boolean uidFetched, listFetched;

	private Thread acquireThread;
	private Thread shareThread;

	private String[] securityTypes;
	/**
	 * Server-side share records; null means there is no uid or the fetch produced nothing, and
	 * MSG_UID_READY then shows a failure toast.
	 */
	List<HotSpot> historyList;

	HistoryHandler historyHandler = new HistoryHandler();
	
	/**
	 * When true, onDestroy stops locating; onPlaceSelected clears it.
	 */
	boolean locationRequested = false;
	
	String pendingUid;
	
	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.hotspot_share_history);
		setContentView(R.layout.hotspot_share_history_activity);
		getActionBar().setHomeButtonEnabled(true);
		context = getApplicationContext();
		
		tipCheckAccountLayout = findViewById(R.id.tip_layout_check_account);
		tipAcquireListLayout = findViewById(R.id.tip_layout_aquire_list);		
		hotspotHistoryList = (ListView) findViewById(R.id.hotspot_history_list);
		securityTypes = getResources().getStringArray(R.array.wifi_security);
		adapter = new HotspotAdapter();
		hotspotHistoryList.setAdapter(adapter);
		hotspotHistoryList.setOnItemClickListener(itemClickListener);

		// Arms the one-time reload that onResume triggers through setHistoryStatusView.
		isOnCreate = true;
		// Only builds the receiver; it is registered in onResume and unregistered in onPause, so
		// the two calls stay paired.
		initReceiver();
	}
	
	private void initReceiver(){
		intentFilter = new IntentFilter();
		intentFilter.addAction("shared_sucess");
		intentFilter.addAction("unshared_sucess");
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		scanReceiver = new HistoryReceiver(this);
	}

	/**
	 * Marks each listed hotspot connectable if any scan result has the same SSID, compared both as
	 * reported and after HotspotInfoActivity.unquote; scan results with an empty SSID or the
	 * ad-hoc [IBSS] capability are ignored.
	 */
	final void updateApListFromScan() {
		WifiManager wManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> wResult = wManager.getScanResults();
		boolean match = false;
		// With no scan results or an empty list nothing changes and the list is not redrawn.
		if (wResult == null || allHotspots.size() <= 0) {
			return;
		}
		for (int i = 0; i < allHotspots.size(); i++) {
			match = false;
			for (Iterator<ScanResult> iterator2 = wResult.iterator(); iterator2
					.hasNext();) {
				ScanResult hotspot = iterator2.next();
				if (hotspot.SSID == null || hotspot.SSID.length() == 0
						|| hotspot.capabilities.contains("[IBSS]"))
					continue;
				if (allHotspots.get(i).getSsid().equals(hotspot.SSID) || allHotspots.get(i).getSsid()
						.equals(HotspotInfoActivity.unquote(hotspot.SSID))) {
					 match = true;
					 break;
					}
			}
			if (match == true) {
				allHotspots.get(i).setCanConnect(true);
				Log.d(TAG, "[ScanResult updateApList] " + allHotspots.get(i).getSsid() + " FIND!");
			} else {
				allHotspots.get(i).setCanConnect(false);
				Log.d(TAG, "[ScanResult updateApList] " + allHotspots.get(i).getSsid() + " NOT FIND!");
			}
		}
		// Regrouping before notifying keeps the adapter's positions in step with allHotspots.
		refreshTwoLists();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if(locationRequested){
			LinkZoneUtil.stopLocating();
		}
		super.onDestroy();
	};
	
	@Override
	protected void onPause() {
		unregisterReceiver(scanReceiver);
		super.onPause();
	};
	
	class HistoryHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handleMessage:" + msg.what);
			try{
				switch (msg.what) {
				// A uid-ready message with a null historyList still counts as ready, so the list
				// is built from local configs only.
				case MSG_UID_READY:
					uidFetched = true;
					if(historyList == null){
						Toast.makeText(context, getString(R.string.hotspot_shared_history_aquire_failed), Toast.LENGTH_SHORT).show();
					}
					if(listFetched){
						tipAcquireListLayout.setVisibility(View.GONE);
						refreshAllList();
					}else{
						TextView textView = (TextView)tipAcquireListLayout.findViewById(R.id.text);
						textView.setText(getResources().getString(R.string.aquire_shared_configs_please_wait));
					}
					break;
				case MSG_HOTSPOT_LIST_READY:
					listFetched = true;
					if(uidFetched){
						// Fetched successfully. Refresh UI
						tipAcquireListLayout.setVisibility(View.GONE);
						refreshAllList();
					}else{
						TextView textView = (TextView)tipAcquireListLayout.findViewById(R.id.text);
						textView.setText(getResources().getString(R.string.aquire_hostspot_shared_list_please_wait));
					}
					break;
				// Share result: 200 marks the source hotspot shared; 403 and -1 show failure
				// toasts; -2 and any other code give no feedback.
				case 11:
					HotspotResult hsResult = (HotspotResult) msg.obj;
					int code = hsResult.getResultCode();
					Log.d(TAG, "HANDLER_SHARE_RESPONSE code = " + code);
					ApInfo ap = hsResult.getSource();
					if (code == 200) {
						Toast.makeText(context, getString(R.string.share_sucess),
								Toast.LENGTH_SHORT).show();
						changeHotspotStatus(ap, true);
					} else if (code == 403) {
						Toast.makeText(context, getString(R.string.share_failed),
								Toast.LENGTH_SHORT).show();
					} else if (code == -2) {
						// no message for this result
					} else if (code == -1) {
						Toast.makeText(context,
								getString(R.string.network_error),
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Unshare result: 200 marks the source hotspot unshared; 401, 403 and -1 map to
				// their own error toasts, and other codes are silent.
				case 10:
					hsResult = (HotspotResult) msg.obj;
					code = hsResult.getResultCode();
					ap = hsResult
							.getSource();
					if (code == 200) {
						Toast.makeText(context, getString(R.string.unshare_sucess),
								Toast.LENGTH_SHORT).show();
						changeHotspotStatus(ap, false);
					} else if (code == 401) {
						Toast.makeText(context, getString(R.string.unshare_failed_username_error),
								Toast.LENGTH_SHORT).show();
					} else if (code == 403) {
						Toast.makeText(context, getString(R.string.unshare_failed_hotspot_not_exist_error),
								Toast.LENGTH_SHORT).show();
					} else if (code == -1) {
						Toast.makeText(context,
								getString(R.string.network_error),
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A scan is requested only when Wi-Fi is on; its results reach the receiver through
		// SCAN_RESULTS_AVAILABLE_ACTION.
		if(wm.isWifiEnabled()){
			wm.startScan();	
		}
		registerReceiver(scanReceiver, intentFilter);
		
		// Reloads only after onCreate, because isOnCreate gates the work; later resumes just
		// rescan.
		reloadHistory();
	};
	
	/**
	 * set ui status, aquire list again here. 
	 */
	private void setHistoryStatusView(){
		Log.v(TAG, "setHistoryStatusView\uff0cisOnCreate = " + isOnCreate);
		hotspotHistoryList.setVisibility(View.VISIBLE);
		tipCheckAccountLayout.setVisibility(View.GONE);
		// Clearing the flag first makes this block run once per create, even if the activity is
		// paused and resumed before the data arrives.
		if(isOnCreate){
			isOnCreate = false;
			uidFetched = false;
			listFetched = false;
			tipAcquireListLayout.setVisibility(View.VISIBLE);
			// These list is no longer reliable.
			if(allHotspots != null){
				allHotspots.clear();
				sharedList.clear();
				unsharedList.clear();
				adapter.notifyDataSetChanged();
			}						
			// A missing uid reads as the empty-string default and takes the no-uid branch below.
			SharedPreferences sharedPreferences = context.getSharedPreferences("Planning",
					Activity.MODE_PRIVATE);
			String uid = sharedPreferences.getString("uid", "");
			// Local configurations are synced in both branches, so the list-ready message is still
			// expected without a uid.
			Thread syncThread = new ConfigSyncThread(this);
			syncThread.start();
			// Without a uid, the uid side of the join is satisfied at once, so only the list-ready
			// message is awaited.
			if(uid.equals("")){
				// No uid. Direct to refresh UI.
				historyList = null;
				uidFetched = true;
				Toast.makeText(context, getString(R.string.hotspot_shared_history_no_uid), Toast.LENGTH_SHORT).show();
				if(listFetched){
					// Fetched successfully. Refresh UI
					tipAcquireListLayout.setVisibility(View.GONE);
					refreshAllList();
				}else{
					TextView textView = (TextView)tipAcquireListLayout.findViewById(R.id.text);
					textView.setText(getResources().getString(R.string.aquire_shared_configs_please_wait));
				}
			}else{
				// A uid is stored. We try to fetch hotspot list
				new SharedInfoThread(this).start();
			}
		}
	}
	
	private void reloadHistory(){
		setHistoryStatusView();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult, requestCode = " + requestCode);
		// If HotspotInfoActivity was cancelled, finish() runs; the RESULT_OK check below then
		// fails, so nothing else happens.
		if (resultCode == Activity.RESULT_CANCELED) {
			if (requestCode == HOTSPOT_INFO_ACTIVITY_ID) {
				finish();
			} else {
				Log.e(TAG, "Activity.RESULT_CANCELED");
				return;
			}
		}
		if (((requestCode == HOTSPOT_INFO_ACTIVITY_ID)) && (resultCode == RESULT_OK)) {
			if (data != null) {
				// A missing "changed" extra counts as true, so the returned mac and ssid are
				// always applied unless the extra explicitly says false.
				boolean changed = data.getBooleanExtra("changed", true);
				Log.d(TAG, "HOTSPOT_INFO_ACTIVITY_ID changed = " + changed);
				if (changed) {
					// changeHotspotStatus matches only on mac; the ssid set here is used just for
					// logging.
					ApInfo ap = new ApInfo();
					boolean shareStatus = data.getBooleanExtra("shared", false);
					ap.setMac(data.getStringExtra("mac"));
					ap.setSsid(data.getStringExtra("ssid"));
					changeHotspotStatus(ap, shareStatus);
				}
			}
		}
	}
	/**
	 * Updates the first entry whose mac equals the given one, then regroups and redraws. When an
	 * entry becomes shared while no uid is stored, it is removed instead; for example, sharing
	 * "Home" without a uid makes "Home" disappear from the list.
	 */
	final void changeHotspotStatus(ApInfo hotspot, boolean isShared) {
		boolean found = false;
		Log.d(TAG, "changeHotSpotStatus,shared = " + isShared + ", ssid = " + hotspot.getSsid() +",mac = " + hotspot.getMac());
		for (int i = 0; i < allHotspots.size(); i++) {
			Log.d(TAG, "hsTemp ssid = " + allHotspots.get(i).getSsid() +",mac = " + allHotspots.get(i).getMac() + ", shared = " + allHotspots.get(i).isShared());
			if (allHotspots.get(i).getMac().equals(hotspot.getMac())) {
				allHotspots.get(i).setShared(isShared);
				if(isShared && context.getSharedPreferences("Planning",
						Context.MODE_PRIVATE).getString("uid", "").equals("")){
					Log.d(TAG, "remove " + allHotspots.get(i).getSsid());
					allHotspots.remove(i);
				}
				found = true;
				for (int j = 0; j < allHotspots.size(); j++) {
					Log.v(TAG, "hs[" + j + "]:" + allHotspots.get(j).getSsid() + ", shared = " + allHotspots.get(j).isShared());
				}
				break;
			}
		}
		Log.d(TAG, "changed = " + found);
		// If no entry matches, the list is left untouched and not redrawn.
		if (found) {
			refreshTwoLists();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Combine shared list and get synced config list to generate a more complete list.
	 */
	private void refreshAllList() {
		// Rebuilds allHotspots from scratch: every historyList record becomes a shared entry
		// carrying its update time, broadcast flag and operator name.
		List<ConfigBean> configList = null;
		allHotspots.clear();		
		configList = ConfigDao.getSharedConfigList(context.getContentResolver());
		if(historyList != null){
			Log.d(TAG, "refreshAllList !\uff0chistoryList.size() = " + historyList.size());
			for(HotSpot hs : historyList){
				ApInfo ap = new ApInfo();
				ap.setMac(hs.getMac());
				ap.setSharedTime(hs.getUpdateTime());
				ap.setEncryptionType(hs.getEncryptionType());
				ap.setShared(true);
				ap.setPassword(hs.getPassword());
				ap.setSsid(hs.getSsid());
				ap.setAddress(hs.getAddress());
				ap.setBroadcast(hs.getBroadcast());
				Log.d(TAG, "refreshAllList hs.getBroadcast() = " + hs.getBroadcast());
				String operatorName = LinkZoneMapFragment.getOperatorName(context, hs);
				ap.setEncryptionName(operatorName);
				allHotspots.add(ap);
			}
		}
		
		// A local config is added as unshared only when its SSID, raw or after
		// LinkZoneUtil.unquoteString, matches neither an entry already listed nor any hotspot in
		// sharedConfigList. For example, a config "Office" is skipped if historyList or
		// sharedConfigList holds "Office".
		if (configList != null) {
			// Without sharedConfigList, local configs cannot be checked against it, so all of them
			// are withheld and a network error toast is shown.
			if(sharedConfigList == null){
				Log.e(TAG, "GET shardConfigList FAIL,DO NOT SHOW CONFIGS");
				Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
			else{
				for (ConfigBean bean : configList) {
					// skip configs already in the list
					boolean exsit = false;
					for (ApInfo wifiAp : allHotspots) {
						if (bean.ssid.equals(wifiAp.getSsid()) || LinkZoneUtil.unquoteString(bean.ssid).equals(wifiAp.getSsid())) {
							exsit = true;
							Log.d(TAG, wifiAp.getSsid() + "exist");
							break;
						}
					}
					if (!exsit) {
						Log.d(TAG, "refreshAllList !\uff0cshardConfigList.size() = " + sharedConfigList.size());
						boolean hasShared = false;
						for (HotSpot hs : sharedConfigList) {
							if (bean.ssid.equals(hs.getSsid()) || LinkZoneUtil.unquoteString(bean.ssid).equals(hs.getSsid())) {
								hasShared = true;
								Log.d(TAG, hs.getSsid() + " hasShared");
								break;
							}
						}
						if (!hasShared) {
							ApInfo ap = new ApInfo();
							ap.setMac(bean.bssid);
							ap.setEncryptionType(bean.encrypt);
							ap.setShared(false);
							ap.setPassword(bean.password);
							// The stored SSID is the unquoted form, which is the form the
							// duplicate checks compare against.
							ap.setSsid(LinkZoneUtil.unquoteString(bean.ssid));
							allHotspots.add(ap);
							Log.d(TAG, ap.getSsid() + " added");
						}
					}
				}
			}
		} else {
			Log.i(TAG, "configList == NULL");
		}
		refreshTwoLists();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Show 2 sublist in 1 list according to shared status.
	 */
	private void refreshTwoLists(){
		Log.d(TAG, "refreshTwoLists");
		sharedList.clear();
		unsharedList.clear();
		boolean shFirstDisp = false;
		boolean unshFirstDisp = false;
		for(ApInfo ap : allHotspots){
			if(ap.isShared()){
				if(!shFirstDisp){
					ap.setConfigured(true);
					shFirstDisp = true;
				}else{
					ap.setConfigured(false);
				}
				sharedList.add(ap);				
			}
			else{
				if(!unshFirstDisp){
					ap.setConfigured(true);
					unshFirstDisp = true;
				}else{
					ap.setConfigured(false);
				}
				unsharedList.add(ap);
			}
		}
		// The same list object is refilled, so the adapter, which reads allHotspots directly, sees
		// the new order.
		allHotspots.clear();
		for(ApInfo ap : sharedList){
			allHotspots.add(ap);
		}
		for(ApInfo ap : unsharedList){
			allHotspots.add(ap);
		}
		Log.d(TAG, "refreshTwoLists,sharedList :  " + sharedList.size() + ", unsharedList : " + unsharedList.size());
	}

	private class ViewHolder {
		public ViewHolder() {
		}

		public TextView titleView;
		public TextView buttonView;
		public TextView typeView;
	}

	/**
	 * getView inflates a new row on every call and ignores convertView. The single ViewHolder is
	 * overwritten for each row, so it holds no state between rows.
	 */
	class HotspotAdapter extends BaseAdapter {
		final HotspotHistoryActivity activity = HotspotHistoryActivity.this;
		private ViewHolder holder = new ViewHolder();

		@Override
		public int getCount() {
			return (allHotspots != null) ? allHotspots.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			return (allHotspots != null) ? allHotspots.get(pos) : null;

		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.v(TAG, "getView,position = " + position);
			View view = LayoutInflater.from(context).inflate(
					R.layout.hotspot_history_item, null);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.buttonView = (TextView) view.findViewById(R.id.button);
			holder.typeView = (TextView) view.findViewById(R.id.list_type_text);
			ApInfo apForShow = allHotspots.get(position);
			if (apForShow != null) {
				Log.v(TAG, "apForShow.getSsid() = " + apForShow.getSsid() + ", apForShow.isShowTitle() =" + apForShow.isConfigured());
				holder.titleView.setText(apForShow.getSsid());
				// The header text is visible only on the first row of each group, as marked by
				// refreshTwoLists.
				if (apForShow.isConfigured()) {
					holder.typeView.setVisibility(View.VISIBLE);
				} else
					holder.typeView.setVisibility(View.GONE);
				// Shared rows get a grey cancel button wired to ConnectClickListener; unshared
				// rows get a blue share button wired to BroadcastDialogClickListener.
				if (apForShow.isShared()) {
					Log.v(TAG, "ap.isHasShared()");
					holder.typeView.setText(getResources().getString(R.string.hotspots_have_shared));
					holder.buttonView.setText(R.string.cancel);
					holder.buttonView.setTextColor(getResources().getColor(R.color.lightblack));
					holder.buttonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray_background));
					holder.buttonView
							.setOnClickListener(new ConnectClickListener(this, apForShow));
				} else {
					Log.v(TAG, "!ap.isHasShared()");
					holder.typeView.setText(getResources().getString(R.string.unshared_list));
					holder.buttonView.setText(R.string.share);
					holder.buttonView.setTextColor(getResources().getColor(R.color.white));
					holder.buttonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue_background));
					holder.buttonView
							.setOnClickListener(new BroadcastDialogClickListener(this, apForShow));
				}
				
			} else
				Log.d(TAG, "ap is null");
			return view;
		}

	}

	@Override
	public void onPlaceSelected(double latitude, double longitude, String placeName, int level, String description) {
		Log.d(TAG, "locationCallback");
		locationRequested = false;
		new SpotUploadThread(this, placeName, description, latitude, longitude)
				.start();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Respond to the action bar's Up/Home button
	    case android.R.id.home:
	        finish();
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
