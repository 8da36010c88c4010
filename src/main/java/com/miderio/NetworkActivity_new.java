/*
 * Drives a Wi-Fi device-scan screen. It reads the connected network's SSID, BSSID, gateway and
 * netmask, shows them, starts a ScanTask, and lists hosts in an ExpandableListView backed by the
 * DeviceData singleton. Discovered hosts arrive through addHost, which updates or adds entries and
 * borrows names and icons from the device database. saveScanResult then orders the list with
 * online entries first, writes rows keyed by router MAC and device MAC, rebuilds the
 * disabled-device rows and ends in finishScan, which resets the progress UI. State is shared
 * through static NetUtils fields (the scanning flag, router and local addresses) and DeviceData's
 * device list, selected list and disabledMacs; startScan only launches a task after readWifiInfo
 * succeeds, because that call fills routerMac.
 */
package com.miderio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.ArrayList;

import com.miderio.netscan.HostInfo;
import com.miderio.netscan.NetScanner;
import com.miderio.netscan.NetworkScanner;
import com.miderio.netscan.ScanListener;
import com.miderio.netscan.device.ConfirmDialog;
import com.miderio.netscan.device.DeviceData;
import com.miderio.netscan.device.DeviceDatabase;
import com.miderio.netscan.device.DeviceEntry;
import com.miderio.netscan.device.DeviceListAdapter;
import com.miderio.netscan.device.GestureListener;
import com.miderio.netscan.device.NetUtils;

/**
 * Holds the current router's details both in instance fields and in NetUtils statics; readWifiInfo
 * writes both, and saveRouterInfo persists the instance copies.
 */
public class NetworkActivity_new extends Activity {
	private ImageView updateButton = null;
	private DeviceEntry myDevice=null;
	
	public String  routerName= null;
	/**
	 * Placeholder until readWifiInfo copies the uppercased BSSID here; onCreate compares the saved
	 * value with this same all-zero text to tell whether a router was ever stored.
	 */
	public String  routerMac = "00:00:00:00:00:00";
	
	/**
	 * Overwritten by readWifiInfo from the DHCP netmask, converted to dotted text by
	 * NetUtils.intToIp.
	 */
	public String  subnetMask = "255.255.255.255";
	public String  gatewayIp = "0.0.0.0";
	/**
	 * SharedPreferences file written by saveRouterInfo and read back in onCreate under the
	 * NetUtils router name, IP and MAC keys.
	 */
	private String prefsName = "HOME_NET_ROUTER";
	/**
	 * The three saved* fields are filled only in onCreate and are used to show the last router
	 * and, with no Wi-Fi, to load that router's device list.
	 */
	private String savedRouterName = null;
	private String savedRouterMac = null;
	private String savedRouterIp = null;
	
	TextView routerNameView = null;
	TextView routerIpView = null;
	private TextView onlineCountView = null;
	TextView routerMacView = null;
	private RelativeLayout routerRelativeLayout = null;
	/**
	 * Reset to 0 by startScan and incremented in addHost for each host that is new or comes back
	 * online; updateOnlineCount shows it beside the list size.
	 */
	int onlineCount = 0;
	
	private WifiInfo wifiInfo;
	boolean wifiConnected = true;
	DeviceListAdapter deviceAdapter = null;
	ExpandableListView deviceListView = null;
	TextView scanPercentView = null;
	/**
	 * Created lazily by beginRefresh and reused by later refreshes; onBackPressed stops the
	 * scanner and nulls it.
	 */
	ScanListener scanCallback = null;
	/**
	 * Fetched once from NetScanner by openDatabase; each batch of work opens it and closes it
	 * again.
	 */
	DeviceDatabase database = null;
	
    /**
     * Set true just before a scan task is started; beginRefresh starts NetScanner only while it is
     * true and then clears it, so each request starts the scanner at most once.
     */
    boolean refreshing = false;
	ProgressBar progressBar = null;
	private GestureListener gestureListener=null;
	GestureDetector gestureDetector;
	Handler handler = new Handler();
	
	int progressMax = 100;
	RelativeLayout updateLayout;
	LinearLayout routerItemLayout;
	/**
	 * Number of stored rows for the router, set by loadSavedDevices; finishScan subtracts it from
	 * the list size to count newly seen devices.
	 */
	int previousDeviceCount=0;
	
	/**
	 * At most one task is kept; startScan cancels the previous one before starting another, and
	 * onBackPressed cancels it too.
	 */
	private ScanTask scanTask = null;
	/**
	 * Given to DeviceListAdapter so list rows can post messages back to this activity.
	 */
	private Handler uiHandler = new NetworkMessageHandler(this);
	
	View.OnTouchListener touchListener;
	ConfirmDialog downloadDialog;
    
	/**
	 * Only referenced when onBackPressed removes any pending post of it from handler.
	 */
	Runnable refreshRunnable = new ScanTimeoutRunnable(this);
	
	//打印数据库全部内容
	void dumpDatabase(){
		// Prints every row for debugging, reading the columns by fixed index: 1 router MAC, 2
		// device MAC, 3 IP, 4 name, 5 vendor, 6 found time, 7 prohibited time, 8 icon, 9 credit,
		// 10 state.
		Cursor cursor = database.queryAll();
		if(cursor.getCount()>0){
			System.out.println("------GPF------database all content count="+cursor.getCount());
			System.out.println("------------GPF-------+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			if(cursor.moveToFirst()){
				do{
					String routerMacString = cursor.getString(1);
					String mac = cursor.getString(2);
					String ip = cursor.getString(3);
					String name = cursor.getString(4);
					String brand = cursor.getString(5);
					String findTime = cursor.getString(6);
					String prohibitTime = cursor.getString(7);
					String icon = cursor.getString(8);
					String credit = cursor.getString(9);
					String state = cursor.getString(10);
					System.out.println("----GPF-----database content:routermac="+routerMacString+";ip="+ip
							+";manufacture："+brand+";name="+name+";mac="+mac+";"+state
							+";credit："+credit+";bitmap="+icon+";find time="+findTime
							+";prohibitted time="+prohibitTime);
				}while(cursor.moveToNext());
			}
			System.out.println("------------GPF-------+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		}
		// Closed outside the count check, so an empty result still releases its cursor.
		cursor.close();
	}
	
	//开始刷新扫描
	void beginRefresh(){
		// The scanning flag is raised even when no refresh is pending, which keeps startScan from
		// launching a second scan.
		NetUtils.scanning = true;
		if(refreshing){
			System.out.println("----GPF---isrefresh");
			// Reuses an existing listener; only the first refresh creates ScanProgressListener and
			// shows the start toast.
			if(scanCallback != null){
				NetScanner.getScanner().start(scanCallback);
			}else{
				System.out.println("----GPF---initCallback");
				scanCallback = new ScanProgressListener(this);
				NetScanner.getScanner().start(scanCallback);
				NetUtils.showToast("开始扫描");
			}
			updateLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		// Cleared after every call, so a repeated call without a new startScan does not restart
		// the scanner.
		refreshing = false;
	}
	
	//从数据库加载该路由器下保存的设备
	void loadSavedDevices(String savedMac){
		Cursor cursor = null;
		try{
			// Rows for the given router MAC become list entries; any exception is swallowed and
			// the cursor is still closed in finally.
			cursor = database.queryByRouter(savedMac);
			if(cursor.getCount()>0){
				// Counts every stored row, including disabled ones that are not added to the list
				// below.
				previousDeviceCount = cursor.getCount();
				if(cursor.moveToFirst()){
					do{
						String deviceRouterMac = cursor.getString(1);
						String mac = cursor.getString(2);
						String ip = cursor.getString(3);
						String name = cursor.getString(4);
						String brand = cursor.getString(5);
						String findTime = cursor.getString(6);
						String prohibitTime = cursor.getString(7);
						String icon = cursor.getString(8);
						String credit = cursor.getString(9);
						// Stored devices always start offline; addHost switches them to online
						// when the scan finds them again.
						String state = NetUtils.offlineText;
						DeviceEntry entry = new DeviceEntry(ip, mac);
						entry.setRouterMac(deviceRouterMac);
						entry.setIcon(icon);
						entry.setTime(findTime);
						entry.setProhibitedTime(prohibitTime);
						entry.setManufacturer(brand);
						entry.setName(name);
						entry.setRate(credit);
						entry.setState(state);
						//禁用的设备不加入列表
						if(!credit.equals(NetUtils.disabledText)){
							DeviceData.getInstance().addDevice(entry);
						}
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception ex){
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	//更新本机地址
	void updateLocalAddress(){
		// Nothing happens when no local address is found; otherwise the IP and the first MAC
		// returned by NetUtils.getMacAddress are published to NetUtils.
		InetAddress address = NetUtils.getLocalAddress();
		if(address != null){
			String hostAddress = address.getHostAddress();
			String mac;
			try{
				mac = NetUtils.getMacAddress(address)[0].toUpperCase();
			}catch(Exception ex){
				ex.printStackTrace();
				mac = null;
			}
			// If the MAC lookup threw or either value is null, the Wi-Fi connection info is used
			// instead, and a toast appears only when that also fails.
			if((mac == null) | (hostAddress == null)){
				if(!readWifiInfo()){
					NetUtils.showToast("请检查WiFi网络");
				}
			}else{
				NetUtils.setLocalIp(hostAddress);
				NetUtils.setLocalMac(mac);
			}
		}
	}
	
	//保存扫描结果
	void saveScanResult(){
		try{
			// Locks the same monitor as addHost's database lookup, so the open, query and close
			// calls of the two paths do not interleave on the shared database object.
			synchronized(NetScanner.getInstance()){
				openDatabase();
				// Splits the current list by state: entries marked offline go to offlineList,
				// every other state counts as online.
				ArrayList<DeviceEntry> onlineList = new ArrayList<DeviceEntry>();
				ArrayList<DeviceEntry> offlineList = new ArrayList<DeviceEntry>();
				for(int i=0;i<DeviceData.getInstance().getListDevices().size();i++){
					DeviceEntry entry = DeviceData.getInstance().getListDevices().get(i);
					if(entry.getState().equals(NetUtils.offlineText)){
						offlineList.add(entry);
					}else{
						onlineList.add(entry);
					}
				}
				// Offline entries whose MAC is in disabledMacs are dropped so they are not shown
				// as ordinary offline devices.
				if(DeviceData.getInstance().disabledMacs != null){
					for(int i=0;i<DeviceData.getInstance().disabledMacs.size();i++){
						for(int j=0;j<offlineList.size();j++){
							String mac = offlineList.get(j).getMac();
							if(DeviceData.getInstance().disabledMacs.indexOf(mac)!=-1){
								offlineList.remove(j);
							}
						}
					}
				}
				// Rebuilds the shared list in place, online entries first, then the remaining
				// offline ones, and tells the adapter.
				DeviceData.getInstance().getListDevices().clear();
				DeviceData.getInstance().getListDevices().addAll(onlineList);
				DeviceData.getInstance().getListDevices().addAll(offlineList);
				refreshList();
				offlineList.clear();
				// For each online entry, a missing (router MAC, device MAC) row is inserted; an
				// existing one is updated by its id in column 0 with the new IP, current time,
				// rate, name and icon.
				for(int i=0;i<onlineList.size();i++){
					DeviceEntry entry = onlineList.get(i);
					Cursor cursor = null;
					try{
						cursor = database.queryByRouterAndMac(routerMac, entry.getMac());
						if(cursor.getCount()<=0){
							database.insertDevice(routerMac, entry.getMac(), entry.getIp(), entry.getName(),
									entry.getManufacturer(), entry.getTime(), entry.getProhibitedTime(),
									entry.getIcon(), entry.getRate(), entry.getState());
						}else{
							cursor.moveToFirst();
							int id = cursor.getInt(0);
							database.updateIpTimeState(id, entry.getIp(), NetUtils.currentTime(), entry.getRate(),
									entry.getName(), entry.getIcon());
						}
					}catch(Exception ex){
					}finally{
						if(cursor!=null){
							cursor.close();
						}
					}
				}
				onlineList.clear();
				// Order matters here: the disabled entries are rebuilt, their rows deleted, then
				// saved again, because saveDisabledToHistory inserts only when no row exists for
				// that router and MAC.
				if(DeviceData.getInstance().disabledMacs != null){
					DeviceData.getInstance().clearSelected();
					loadDisabledDevices();
					deleteDisabledFromHistory();
					saveDisabledToHistory();
				}
				// Runs before the close below because it queries and updates the database.
				restoreEnabledDevices();
				database.close();
			}
			// Called outside the lock, after the database is closed, to finish the UI.
			finishScan();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	void closeDatabase(){
		database.close();
	}
	
	//下载提示对话框
	void showDownloadDialog(String message){
		// Confirm and cancel both go to listener objects that receive this activity; tapping
		// outside the dialog also cancels it.
		downloadDialog = new ConfirmDialog(this, "下载提示", message)
				.setOkListener(new DialogConfirmListener(this))
				.setCancelListener(new DismissClickListener(this));
		downloadDialog.setCanceledOnTouchOutside(true);
		// The dialog is built on the activity, so it shows without the overlay permission; the
		// system-alert window type is only set where that permission comes with the install.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		downloadDialog.show();
	}
	
	final protected void addHost(final HostInfo hostInfo)
    {
        // Called for each host the scan reports; the entry is matched against the shared list and
        // either merged into an existing entry or added.
        DeviceEntry entry = new DeviceEntry(hostInfo.ip, hostInfo.mac);

        // The host whose MAC equals this device's Wi-Fi MAC is named after Build.MODEL and kept in
        // myDevice so finishScan can move it to the top.
        if (hostInfo.mac.equals(NetworkScanner.getWifiMac())) {
            //设备名称为本机
        	entry.setName("我的设备("+Build.MODEL+")");
        	myDevice = entry;
        	//我的设备类型区分
        	DisplayMetrics dm = new DisplayMetrics();     
        	((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);        	
        	// Diagonal in inches is the pixel diagonal over 160 times density; e.g. 1080x1920 at
        	// density 3.0 gives sqrt(4852800) ≈ 2202.9 / 480 ≈ 4.6, so the phone icon; above 6
        	// inches the pad icon is used.
        	double x = Math.pow(dm.widthPixels,2);     
        	double y = Math.pow(dm.heightPixels,2);   
        	double screenInches = Math.sqrt(x+y)/(160.0f*dm.density);// 屏幕尺寸        	        	
        	boolean ispad = screenInches>6;
        	if(ispad){
        		entry.setIcon("ic_pad");
        	}else{
        		entry.setIcon("ic_phone");
        		}
        }
        else
        {
        	//设备名称为空或未命名
        	entry.setIcon("ic_generic");
        	// Other hosts get the generic icon and their reported host name, or the unnamed
        	// placeholder when none is reported.
        	if (hostInfo.hostName != null){
        		entry.setName(hostInfo.hostName);
        		}
        		else{
        			entry.setName(NetUtils.unnamedDeviceText);
        			}
        	}
            //扫描时间
        	String scanTimeString = NetUtils.currentTime();        	
            entry.setTime(scanTimeString);
            entry.setRate(NetUtils.unsetText);
            if (hostInfo.manufacturer == null)            	
	        	entry.setManufacturer(NetUtils.unknownVendorText);
	        else
	        	entry.setManufacturer(hostInfo.manufacturer);
	        
		        // New entries start online with prohibited time "0" and the router MAC currently
		        // stored in NetUtils.
		        entry.setState(NetUtils.onlineText);	        
		        entry.setProhibitedTime("0");
	        	entry.setRouterMac(NetUtils.getRouterMac());	        
	        	// An index of -1 means the list has no matching entry and the else branch adds
	        	// one.
	        	int ret = DeviceData.getInstance().indexOfDevice(entry);
	        if (ret != -1) {
	        	// An entry already online is left untouched and the method returns early, so
	        	// reporting a host twice does not raise onlineCount twice.
	        	if(DeviceData.getInstance().getListDevices().get(ret).getState().equals(NetUtils.onlineText))
	        		return;
	        	// A matched offline entry, such as one loaded from the database, is switched
	        	// online and given the new IP and the current scan time.
	        	DeviceData.getInstance().getListDevices().get(ret).setState(NetUtils.onlineText);
	        	DeviceData.getInstance().getListDevices().get(ret).setIp(hostInfo.ip);
	            //  更新品牌
	            if (hostInfo.manufacturer != null) {
	            	DeviceData.getInstance().getListDevices().get(ret).setManufacturer(hostInfo.manufacturer);
	            }
	            //  更新扫描时间
	            DeviceData.getInstance().getListDevices().get(ret).setTime(NetUtils.currentTime());

	            //  更新设备名称
	            boolean isGateway = (hostInfo.ip.equals(NetUtils.getRouterIp())) ? true : false;
	            boolean isNameNull = (hostInfo.hostName == null) ? true : false;
	            if ((DeviceData.getInstance().getListDevices().get(ret).getName().equals(NetUtils.unnamedDeviceText)) & (!isGateway)
	                    & (!isNameNull)) {
	            	DeviceData.getInstance().getListDevices().get(ret).setName(hostInfo.hostName);
	            }	           
	            if (hostInfo.unusedLabel != null){
	            	DeviceData.getInstance().getListDevices().get(ret).setLabel(hostInfo.unusedLabel);
	            	}
	            	        	
	            	
	        }else {
	        	//绑定过设备的话要重新载入之前设备名称
	        	Cursor cursor = null;
	        	// For a device not yet listed, history rows with this MAC under any router supply
	        	// the first real name, then after rewinding the first non-default icon; failures
	        	// are ignored and the entry is added regardless.
	        	synchronized(NetScanner.getInstance()){	        	
				try{
					openDatabase();
					cursor = database.queryByMac(entry.getMac());
					if(cursor != null && cursor.getCount()>0){
						cursor.moveToFirst();
				        do{
				        	String name = cursor.getString(4); 
				        	if(!name.equals(NetUtils.unnamedDeviceText)){
				        		entry.setName(name);
				        		break;
				        	}
				        }while (cursor.moveToNext());
				        cursor.moveToFirst();
				        do{
				        	String icon = cursor.getString(8); 
				        	if(!icon.equals(NetUtils.defaultIconName)){
				        		entry.setIcon(icon);
				        		break;
				        	}
				        }while(cursor.moveToNext());
				        
					}
					database.close();
				}catch(Exception e){
					
				}finally{
					if(cursor!=null){
						cursor.close();
						}
					}
	        	}
	        		DeviceData.getInstance().addDevice(entry);
	        }
	       
	        // Both are nulled in onBackPressed, so after leaving the screen late scan results
	        // update DeviceData without refreshing the list or the counter.
	        if ((deviceAdapter != null) & (deviceListView != null)) {
	        	refreshList();
	            onlineCount++;
	            updateOnlineCount();
	        }
    }
   
    public final void loadSavedDeviceInfo()
    {
    	// Expects database to be non-null and already open, since it queries without calling
    	// openDatabase.
    	for (int i = 0; i < DeviceData.getInstance().getSelectedDevices().size(); i++) {
        	String mac = DeviceData.getInstance().getSelectedDevices().get(i).getMac();
        	String hostName = DeviceData.getInstance().getSelectedDevices().get(i).getName();
        	String icon = DeviceData.getInstance().getSelectedDevices().get(i).getIcon();
        	Cursor cursor = null;
        	try{
    			cursor = database.queryByMac(mac);
    			// The name and the icon are filled separately: each one is looked up only while it
    			// still holds its placeholder, and each takes the first history row with a real
    			// value.
    			if(hostName.equals(NetUtils.unnamedDeviceText)){
    				if (cursor.getCount()>0){
    					cursor.moveToFirst();
    					do{
    						String name = cursor.getString(4);
    			        	if(!name.equals(NetUtils.unnamedDeviceText)) {
    			        		DeviceData.getInstance().getSelectedDevices().get(i).setName(name);
    			        		break;
    			        	}
    			        }while(cursor.moveToNext());
    				}
    			}
    			if(icon.equals(NetUtils.defaultIconName)){
    				if(cursor.getCount()>0){
    					cursor.moveToFirst();
    					do{
    						String iname = cursor.getString(8);
    			        	if(!iname.equals(NetUtils.defaultIconName)) {
    			        		DeviceData.getInstance().getSelectedDevices().get(i).setIcon(iname);
    			        		break;
    			        	}
    			        }while(cursor.moveToNext());
    						
    				}
    			}
    		}catch(Exception ex){
    		}finally{
    			if(cursor!=null){
    				cursor.close();
    			}
    		}
        }
    }
	//将禁用设备加入设备列表并刷新
	public final void mergeDisabledDevices() {
		// Appends every selected entry, which loadDisabledDevices builds from disabledMacs, to the
		// visible list.
		DeviceData.getInstance().getListDevices().addAll(DeviceData.getInstance().getSelectedDevices());		
        refreshList();
	}
	//刷新网关数据
	final void showRouterInfo(){
		routerNameView.setText(routerName);
		routerIpView.setText(gatewayIp);
		routerMacView.setText(routerMac);
	}
	//刷新列表
	final void refreshList(){
		// Besides notifying the adapter, each refresh resets NetScanner's connected flag to false
		// and signalLevel to -1.
		if (deviceAdapter!=null){
			deviceAdapter.notifyDataSetChanged();
		}
		NetScanner.getInstance().connected = false;
		NetScanner.getInstance().signalLevel = -1;		
	}
	//刷新在线人数
	final void updateOnlineCount() {
		// Shows onlineCount, a fixed label, then the total list size; e.g. 3 online of 7 entries
		// reads "3", the label, "7".
		onlineCountView.setText(new StringBuilder(String.valueOf(onlineCount)).append("在线/")
                .append(DeviceData.getInstance().getListDevices().size()).toString());
	}
	//恢复已解除禁用的设备
	final void restoreEnabledDevices(){
		Cursor cursor = null;
		try{
			// Each returned row whose MAC is no longer in disabledMacs is added back to the list
			// as offline with an unset rate, and its stored state is reset to the unset text.
			cursor = database.queryByRouterAndState(routerMac,NetUtils.disabledText);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					String mac = cursor.getString(2);
					//仍在禁用列表中的设备直接跳过
					if(DeviceData.getInstance().disabledMacs.indexOf(mac)!=-1){
						// Inside do-while, continue jumps to the moveToNext() condition, so the
						// remaining rows are still visited.
						continue;
					}
					String IP = cursor.getString(3); 
		        	String hostname = cursor.getString(4);
		        	String brand = cursor.getString(5);
		        	String scanTime = cursor.getString(6);
		        	String scantime = cursor.getString(7);
		        	String icon = cursor.getString(8);
		        	String rate = NetUtils.unsetText;
		        	String isDispose = NetUtils.offlineText;
		        	DeviceEntry entry = new DeviceEntry(IP,mac);
		            entry.setName(hostname);
		            entry.setManufacturer(brand);
		            entry.setTime(scanTime);
		            entry.setProhibitedTime(scantime);
		            entry.setIcon(icon);
		            entry.setRate(rate);
		            entry.setState(isDispose);
		            entry.setRouterMac(routerMac);
		            DeviceData.getInstance().addDevice(entry);		            
		            refreshList();
			        int id = cursor.getInt(0);
			        // Updating by row id keeps a later call from restoring the same device again.
			        database.updateState(id,NetUtils.unsetText);
				}while(cursor.moveToNext());
			}
		}catch(Exception ex){
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	final void finishScan(){
		boolean showTip = false;
		// Looks for any listed device that is also in disabledMacs and, if one is found, shows a
		// single warning toast.
		for (int i = 0;i < DeviceData.getInstance().getListDevices().size();i++){
			
			String mac = DeviceData.getInstance().getListDevices().get(i).getMac();
			if(DeviceData.getInstance().disabledMacs!=null&&DeviceData.getInstance().disabledMacs.indexOf(mac)!=-1){
				showTip = true;
				break;
			}
		}
		if(showTip){
			NetUtils.showToast("由于不同路由器的差异，禁用功能可能需要重启路由器！");
		}
		//保证显示在第一位
			try{
				// Keeps this device first by swapping it with whatever sits at index 0; e.g. if it
				// is at index 4, the old first entry moves to index 4.
				if(myDevice!=null&&DeviceData.getInstance().getListDevices()!=null){
				int index=DeviceData.getInstance().getListDevices().indexOf(myDevice);
				if(index!=0){
					DeviceEntry temp = DeviceData.getInstance().getListDevices().get(0);
					DeviceData.getInstance().getListDevices().set(0, myDevice);
					DeviceData.getInstance().getListDevices().set(index, temp);
					refreshList();
				}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		// Marks the scan complete: progress shows 100%, the progress area is hidden and the
		// counter is redrawn.
		scanPercentView.setText("100%");
        progressBar.setVisibility(View.INVISIBLE);
        updateLayout.setVisibility(View.GONE);
        updateOnlineCount();
        // E.g. 5 stored rows and 8 listed entries after the scan give 3, reported as new devices;
        // zero or fewer shows nothing.
        int incnum = DeviceData.getInstance().getListDevices().size()-previousDeviceCount;
        if (incnum>0){
        	NetUtils.showToast("新扫描到"+(incnum)+"个设备，请标识...");
        }
        // Lowering the flag lets startScan run again.
        NetUtils.scanning = false;
	}
	//获取对应数据库实例
	final void openDatabase(){
		// The helper is fetched from NetScanner once and opened on every call; callers close it
		// when their batch is done.
		if(database == null){
			database=NetScanner.getInstance().getDbHelper();
		}
		database.open();
	}
	//移除历史数据库中禁用设备的数据
	final void deleteDisabledFromHistory(){
		// Assumes disabledMacs is non-null; saveScanResult checks this before calling. Every row
		// for the current router and each disabled MAC is deleted.
		for (int i=0;i<DeviceData.getInstance().disabledMacs.size();i++){
			String mac = DeviceData.getInstance().disabledMacs.get(i);
			Cursor cursor = null;
			try{
				cursor = database.queryByRouterAndMac(routerMac,mac);
				if(cursor!=null&&cursor.getCount()>0){	        		
	        		cursor.moveToFirst();
	        		do{
	        			int id = cursor.getInt(0);
	        			database.deleteDevice(id);
		        	}while (cursor.moveToNext());
	        	}					
			}catch(Exception ex){
			}finally{
				if(cursor!=null){
					cursor.close();
					}
			}
			
		}
	}
    //根据禁用列表生成禁用设备
	final void loadDisabledDevices(){
		// One selected entry per disabled MAC, always offline with the disabled rate and
		// prohibited time set to now; the first history row for that MAC under any router supplies
		// IP, name, vendor and icon.
		for (int i=0;i<DeviceData.getInstance().disabledMacs.size();i++){
			String mac = DeviceData.getInstance().disabledMacs.get(i);
			Cursor cursor = null;
			try{
				cursor = database.queryByMac(mac);
				if(cursor.getCount()>0){	        		
	        		cursor.moveToFirst();
	        		DeviceEntry entry = new DeviceEntry(cursor.getString(3),mac);
	        		entry.setManufacturer(cursor.getString(5));
	        		entry.setIcon(cursor.getString(8));
	        		entry.setTime(NetUtils.currentTime());
	        		entry.setName(cursor.getString(4));
	        		entry.setState(NetUtils.offlineText);
	        		entry.setRate(NetUtils.disabledText);
	        		entry.setRouterMac(NetUtils.getRouterMac());
	        		entry.setProhibitedTime(NetUtils.currentTime());
	        		
	        		DeviceData.getInstance().addSelected(entry);	        		
	        	}else{
	        		// With no history the entry uses an empty IP and the unnamed, unknown-vendor
	        		// and default-icon placeholders.
	        		DeviceEntry entry = new DeviceEntry("",mac);
		            entry.setManufacturer(NetUtils.unknownVendorText);
		            entry.setIcon(NetUtils.defaultIconName);		           
		            entry.setTime(NetUtils.currentTime());
		            entry.setName(NetUtils.unnamedDeviceText);
		        	entry.setState(NetUtils.offlineText);
		        	entry.setRate(NetUtils.disabledText);
		        	entry.setRouterMac(NetUtils.getRouterMac());
		        	entry.setProhibitedTime(NetUtils.currentTime());
		        	
		        	DeviceData.getInstance().addSelected(entry);
		        
	        	}
			}catch(Exception ex){
			}finally{
				if(cursor!=null){
					cursor.close();
					}
			}
			
		}
	}

	//存入本地历史纪录
	final void saveDisabledToHistory(){
		// Inserts each selected entry as a disabled, offline row for the current router, but only
		// when that router and MAC have no row yet.
		for (int i=0;i<DeviceData.getInstance().getSelectedArray().length;i++){
			DeviceEntry entry = DeviceData.getInstance().getSelectedArray()[i];			                   
			Cursor cursor = null;
			try{
				cursor = database.queryByRouterAndMac(routerMac,entry.getMac());
				if(cursor.getCount()<=0){					
					database.insertDevice(routerMac, entry.getMac(), entry.getIp(),
						entry.getName(), entry.getManufacturer(), entry.getTime(),entry.getProhibitedTime(),entry.getIcon(),NetUtils.disabledText,NetUtils.offlineText);
				}				
			}catch(Exception ex){
			}finally{
				if(cursor!=null){
					cursor.close();
					}
			}
		
		}
	}
	final void saveRouterInfo()
    {
        // commit() writes synchronously, so the values are on disk before startScan continues.
        SharedPreferences gatewayPrefs = getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = gatewayPrefs.edit();
        editor.putString(NetUtils.routerNameKey, routerName);
        editor.putString(NetUtils.routerIpKey, gatewayIp);
        editor.putString(NetUtils.routerMacKey, routerMac);
        editor.commit();
    }
	//启动扫描
	public final void startScan() {
		// Three outcomes: no Wi-Fi or a scan already running only shows a toast; otherwise the
		// lists are cleared, the scan state is reset and a new scan task starts.
		wifiConnected = isWifiConnected();		
		if (!wifiConnected) {
			NetUtils.showToast(NetUtils.noWifiMessage);		
		} else if(NetUtils.scanning){
			NetUtils.showToast("正在扫描");
		}else{			
			checkWifi();
			DeviceData.getInstance().clearDevices();
			refreshList();			
			DeviceData.getInstance().clearSelected();
            
			// Raised before readWifiInfo, so the flag is already set when the Wi-Fi read below
			// runs.
			NetUtils.scanning = true;
			
			progressBar.setProgress(0);
			scanPercentView.setText("0");
			routerItemLayout.setVisibility(View.GONE);
			NetUtils.showToast("开始扫描");
			onlineCount = 0;		
					
			// Router details shown and stored in NetUtils come from this fresh read, and the task
			// is started with the BSSID it found.
			if (!readWifiInfo()) {
				NetUtils.showToast(NetUtils.noWifiMessage);
			} else {
				NetUtils.setRouterIp(gatewayIp);
				NetUtils.setRouterMac(routerMac);
				NetUtils.setRouterName(routerName);
				routerNameView.setText(routerName);
				routerIpView.setText(gatewayIp);
				routerMacView.setText(routerMac);	
				refreshing = true;
				// 0 is the value of View.VISIBLE.
				updateLayout.setVisibility(0);
				progressBar.setVisibility(View.VISIBLE);
				if(scanTask != null){
					scanTask.cancel(true);
	        		scanTask = null;
	        	}
				startScanTask(routerMac);
				saveRouterInfo();
			}		
		}
	}
	private void startScanTask(String macAddr){
		// The router MAC is passed as the task's only argument.
		scanTask = new ScanTask(this);
		scanTask.execute(new String[]{macAddr});     	
	}
	//返回
	public void btn_goback(View v){			  
		onBackPressed();		
	}
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The package name from these prefs is needed before any getIdentifier call, because every
        // layout and view id below is resolved by name in that package.
        SharedPreferences preferences = this.getSharedPreferences("homenet",Activity.MODE_APPEND);
		if(AppConfig.packageName ==null)
			AppConfig.packageName = preferences.getString("package_name",null);
        setContentView(getResources().getIdentifier("network_new", "layout", AppConfig.packageName));
        // 1 is the portrait orientation constant.
        setRequestedOrientation(1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
     // 左右滑动监听
		ScanBackCallback backCallback = new ScanBackCallback(this);
		gestureListener = new GestureListener(backCallback);
		LinearLayout mainLayout=(LinearLayout)findViewById(getResources().getIdentifier("network_new_saoyisao_linear", "id", AppConfig.packageName));
		gestureDetector = new GestureDetector(this, gestureListener);
		touchListener = new View.OnTouchListener() {  
		            @Override  
		       public boolean onTouch(View v, MotionEvent event) { 				  
		            	return  gestureDetector.onTouchEvent(event); 
		            }  
		        }; 
		        
		        mainLayout.setOnTouchListener(touchListener); 	          
        updateButton = (ImageView)findViewById(getResources().getIdentifier("network_new_update", "id", AppConfig.packageName));
        updateButton.setOnClickListener(new StartScanClickListener(this));
        
        // Stops any scanner left running before this screen builds its own state.
        NetScanner.getScanner().stop();
      
        routerNameView = (TextView)findViewById(getResources().getIdentifier("network_new_router_name", "id", AppConfig.packageName));
        routerIpView = (TextView)findViewById(getResources().getIdentifier("network_new_myrouter_ip", "id", AppConfig.packageName));
        onlineCountView = (TextView) findViewById(getResources().getIdentifier("network_new_router_count", "id", AppConfig.packageName));
        routerMacView = (TextView)findViewById(getResources().getIdentifier("network_new_router_MAC", "id", AppConfig.packageName));
        routerRelativeLayout = (RelativeLayout) findViewById(getResources().getIdentifier("network_new_router_relative", "id", AppConfig.packageName));
        if (routerRelativeLayout != null) {
            routerRelativeLayout.setOnClickListener(new WifiSettingsClickListener(this));
        } else {
        	NetUtils.showToast("路由器显示区域获取失败");
        }
        
        wifiConnected = isWifiConnected();        

        // onlineCountView must be assigned first, since initListView calls updateOnlineCount.
        initListView();
        
        // Shows the last stored router before deciding whether the live Wi-Fi info replaces it.
        SharedPreferences gatewayPrefs = getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        savedRouterMac = gatewayPrefs.getString(NetUtils.routerMacKey, "00:00:00:00:00:00");
        savedRouterName = gatewayPrefs.getString(NetUtils.routerNameKey, "点击设置WiFi连接");
        savedRouterIp = gatewayPrefs.getString(NetUtils.routerIpKey, "0.0.0.0");
        //网关信息初始化 如果第一次打开扫描打开mac路由器地址为00:00:00:00:00:00        
        System.out.println("-------GPF---上一个路由器MAC:"+savedRouterMac+"ip："+savedRouterIp+";名称："+savedRouterName);
        routerNameView.setText(savedRouterName);
        routerIpView.setText(savedRouterIp);
        routerMacView.setText(savedRouterMac);
        
        // No stored router: with no Wi-Fi the current fields are saved as they are; with Wi-Fi the
        // live values are shown and saved.
        if (savedRouterMac.equals("00:00:00:00:00:00"))
        {
        	
            if (!wifiConnected) {
                NetUtils.showToast(NetUtils.noWifiMessage);
                saveRouterInfo();
                updateOnlineCount();
            }
            else 
            {
                if (!readWifiInfo())
                {
                    NetUtils.showToast("获取网络参数失败");
                }
                else 
                {
                    if (routerName != null) 
                    {
                        routerNameView.setText(routerName);
                    }
                    if (gatewayIp != "0.0.0.0") 
                    {
                        routerIpView.setText(gatewayIp);
                        NetUtils.setRouterIp(gatewayIp);
                    }                   
                    if (routerMacView != null) 
                    {
                        routerMacView.setText(routerMac);
                    }
                    
                    saveRouterInfo();
                    updateOnlineCount();
                    
                }
            }
        } else
        {
            // Stored router but no Wi-Fi: the fields take the displayed stored values so
            // saveRouterInfo writes the same router back.
            if (!wifiConnected) 
            {
               //保持上一次的
                routerName = routerNameView.getText().toString();
                gatewayIp = routerIpView.getText().toString();
                routerMac = routerMacView.getText().toString();
                saveRouterInfo();
                updateOnlineCount();
            }
            else 
            {
                if (!readWifiInfo())
                {
                    NetUtils.showToast("获取网络参数失败");
                }
                else 
                {
                    NetUtils.setRouterIp(gatewayIp);
                    saveRouterInfo();
                    updateOnlineCount();
                }
            }
        }
    	        
        // The progress views are found only here, after the router branches, and beginRefresh,
        // startScan and finishScan all rely on them being set.
        scanPercentView = (TextView)findViewById(getResources().getIdentifier("network_new_scanPercent", "id", AppConfig.packageName));
        updateLayout = (RelativeLayout)findViewById(getResources().getIdentifier("network_new_update_linear", "id", AppConfig.packageName));
        updateLayout.setVisibility(View.VISIBLE);
        routerItemLayout = (LinearLayout)findViewById(getResources().getIdentifier("network_new_routeritem_relative", "id", AppConfig.packageName));
        progressBar	= (ProgressBar)findViewById(getResources().getIdentifier("network_new_linear_progress", "id", AppConfig.packageName));
        progressBar.setVisibility(View.VISIBLE);
        
        // Without Wi-Fi the task runs with the stored router MAC so the last router's devices can
        // still be listed; with Wi-Fi the live BSSID is used and refreshing is raised first.
        if (!wifiConnected) {
	        startScanTask(savedRouterMac);	//首次加载设备列表	
	    } else if (!readWifiInfo()) {
	        NetUtils.showToast(NetUtils.noWifiMessage);
	    } else {
	    	showRouterInfo();
	    	refreshing = true;
	    	startScanTask(routerMac);
	    }
	}
	
	public void onResume(){
		super.onResume();
		refreshList();
	}
	
	final void initListView()
    {
        updateOnlineCount();
        System.out.println("-----GPF---InitlistView");
        deviceListView = (ExpandableListView)findViewById(getResources().getIdentifier("network_new_list_device", "id", AppConfig.packageName));
        
        // The adapter reads from DeviceData, so refreshList only needs to notify it after the
        // shared list changes.
        deviceAdapter = new DeviceListAdapter(this, uiHandler);
        deviceListView.setAdapter(deviceAdapter);
        //通过设置setGroupIndicator(null)，即可去掉ExpandableListView自带的箭头
        
        deviceListView.setGroupIndicator(null);
        deviceListView.setOnGroupExpandListener(new GroupExpandListener(this));
        deviceListView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }
		  
	public void onDestroy() {
		super.onDestroy();
		System.out.println("----GPF----networkActivity-onDestroy");		
	}
	//获取路由器数据信息
	final boolean readWifiInfo(){
		// Returns false when not connected or when the SSID, MAC or BSSID is null; fields written
		// before a failing check keep their new values.
		WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		wifiConnected = isWifiConnected();		
		if(!wifiConnected){			
			return false;
		}else if (wifiManager != null){			
			wifiInfo = wifiManager.getConnectionInfo();
			routerName = wifiInfo.getSSID();//Wi-Fi名称
            if (routerName == null)
            {
            	NetUtils.showToast("请用户检查WiFi网络");
                return false;
            }
            NetUtils.setRouterName(routerName);
            if (wifiInfo.getMacAddress() == null)
            {
            	NetUtils.showToast("请用户检查WiFi网络");
                return false;
            }
            NetUtils.setLocalMac(wifiInfo.getMacAddress().toUpperCase());//本机Mac地址
            NetUtils.setLocalIp(NetUtils.intToIp(wifiInfo.getIpAddress()));
            // The DHCP gateway and netmask are ints, converted to dotted text by NetUtils.intToIp.
            gatewayIp = NetUtils.intToIp(wifiManager.getDhcpInfo().gateway);//网关
            String bssid = wifiInfo.getBSSID();//路由器mac 
            if (bssid == null)
            {
            	NetUtils.showToast("请用户检查WiFi网络");
                return false;
            }
            // The router MAC is stored uppercased in both the field and NetUtils, matching the
            // uppercased MACs used elsewhere.
            routerMac = bssid.toUpperCase();
            NetUtils.setRouterMac(routerMac);
            subnetMask = NetUtils.intToIp(wifiManager.getDhcpInfo().netmask);
            return true;			
		}		
		return false;
	}
	//判断WiFi网络
	public final boolean isWifiConnected(){
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Null connection info counts as IP 0, so Wi-Fi counts as connected only when it is
		// enabled and has a non-zero address.
		int ipAddress = (wifiInfo == null) ? 0 : wifiInfo.getIpAddress();
		if (wifiManager.isWifiEnabled() && (ipAddress != 0)) {
			return true;
		}	else{
			return false;
			}
	}
	//检查WiFi网络
	public final boolean checkWifi(){
		WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		// Returns true only when Wi-Fi is connected and a BSSID is present, showing a toast
		// otherwise.
		if(!isWifiConnected()){
			NetUtils.showToast(NetUtils.noWifiMessage);
			return false;
		}	
		else if (wifiManager != null)
        {
        	String macAdd = wifiManager.getConnectionInfo().getBSSID();
        	if (macAdd == null) {
        		NetUtils.showToast("请检查WiFi网络");
        		return false;				
        	}
        	return true;
        }
		return false;		
	}
	public void onBackPressed(){	    
		// Stops the scanner only if this screen started one through beginRefresh.
		if (scanCallback != null)
        {
        	System.out.println("-----GPF----stop scan");
            NetScanner.getScanner().stop();
            scanCallback = null;
        }
        // DeviceData is a singleton, so its lists are cleared here or they would outlive the
        // activity.
        DeviceData.getInstance().clearDevices();
        DeviceData.getInstance().clearSelected();
        if (deviceAdapter != null)
        {
        	deviceAdapter.notifyDataSetChanged();
        	NetScanner.getInstance().connected = false;
        	NetScanner.getInstance().signalLevel = -1;
        	
        }
        
        if (database != null)
        {
            database = null;
        }
        // Nulling the adapter and list view makes addHost skip UI updates for results that arrive
        // later.
        if (deviceAdapter != null)
        {
            deviceAdapter = null;
            deviceListView = null;
        }
        if (handler != null) {
        	handler.removeCallbacks(refreshRunnable);
        	handler = null;
        }
        // Cancels the running scan task, passing true to interrupt it.
        if(scanTask != null){
        	scanTask.cancel(true);
        	scanTask = null;
        }		
		System.gc();		
		super.onBackPressed();
	}
    public boolean dispatchTouchEvent(MotionEvent event) { 
	// Every touch goes to the gesture detector before normal dispatch, so swipes are seen even
	// over child views that consume the event; the return value still comes from normal dispatch.
	gestureDetector.onTouchEvent(event); 
	return super.dispatchTouchEvent(event); 	
		} 
	 public boolean onTouchEvent(MotionEvent event) { 
	        // Handles touches that no child view consumed, returning whether the detector used
	        // them.
	        return gestureDetector.onTouchEvent(event); 
	    }
}
