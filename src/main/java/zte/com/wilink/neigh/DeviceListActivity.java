/*
 * Scans the hosts that share the first three octets of the local IPv4 address and lists them. A
 * ProbeThread runs probeAllHosts off the UI thread. It adds this phone, reads the kernel ARP
 * table, sends one UDP datagram to each address .2 to .254, then reads the ARP table again.
 * Discoveries, progress steps and refreshes are posted to MessageHandler, which adds to and sorts
 * devices on the UI thread while holding the list's own lock. Manufacturer names and device types
 * come from the MacList table in the bundled mac.db, which is copied into the app's databases
 * directory on first use.
 */
package zte.com.wilink.neigh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.R;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.NetUtils;
import zte.com.wilink.wifi.PullToRefreshListener;
import zte.com.wilink.wifi.PullToRefreshView;

public class DeviceListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, PullToRefreshListener {
	
    private static final String LOG_TAG = "DeviceListActivity";
    
    
    private static final String DB_NAME = "mac.db";
    private static final String MAC_TABLE = "MacList";
    /**
     * Passed as a single projection entry, but SQLite still returns four columns. They are read by
     * index: 1 is the manufacturer name, 2 the Chinese manufacturer name and 3 the device type.
     */
    private static final String MAC_COLUMNS = "MAC,ManufName,ManufCNName,DeviceType";
    
    /**
     * These are MessageHandler codes; ClearClickListener posts the literal 0, so MSG_REFRESH has
     * to keep that value.
     */
    private static final int MSG_REFRESH = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_ADD_DEVICE = 2;
    private static final int MSG_NO_NETWORK = 3;
    
    /**
     * 66 density-independent units converted to pixels, e.g. 132 at a density of 2.0.
     */
    public static final int ITEM_HEIGHT = (int) (66 * LinkZoneUtil.screenDensity);
    private ListView deviceListView;
    private RelativeLayout probeProgressLayout;
    private ProgressBar probeProgressBar;
    private TextView probePercent;
    private Context appContext;
    private TextView manualProbeButton;
    private TextView clearDeviceButton;
    private Button probeButton;
    private DeviceAdapter adapter;
    /**
     * Created in onCreate on the UI thread, so messages posted from ProbeThread are handled there.
     */
    MessageHandler handler;
    /**
     * Pointer positions from the last press and the last move, compared in onTouchEvent when the
     * finger lifts.
     */
    private float touchDownX = 0F;
    private float touchDownY = 0F;
    private float touchMoveX = 0F;
    private float touchMoveY = 0F;
    /**
     * Shared by ProbeThread and the UI thread; contains, add, clear and sort each lock on the list
     * itself.
     */
    ArrayList<Device> devices = new ArrayList<Device>();
    /**
     * -1 means no row is selected; DeviceLongClickListener sets it to the long-pressed position.
     */
    int selectedPosition = -1;
    /**
     * Written by ProbeThread.run, which keeps it true for the whole of probeAllHosts; startProbe
     * reads it to turn away a second scan.
     */
    boolean probing = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.i(LOG_TAG, "[onCreate] ");
        super.onCreate(savedInstanceState);
        
        // 加载资源。
        appContext = getApplicationContext();
        setContentView(R.layout.device_list);
        handler = new MessageHandler();
        
        deviceListView = (ListView) findViewById(R.id.device_listview);
        adapter = new DeviceAdapter(this);
        deviceListView.setAdapter(adapter);
        
        probeProgressLayout = (RelativeLayout) findViewById(R.id.probe_progress_layout); 
        probeProgressBar = (ProgressBar) findViewById(R.id.probe_progressbar);
        probePercent = (TextView) findViewById(R.id.probe_percent);
        
        probeProgressLayout.setVisibility(View.GONE);
        deviceListView.setOnItemLongClickListener(new DeviceLongClickListener(this));
        
        manualProbeButton = (TextView) findViewById(R.id.manual_probe_button);
        manualProbeButton.setOnClickListener(new ManualProbeClickListener(this));
        clearDeviceButton = (TextView) findViewById(R.id.clear_device_button);
        clearDeviceButton.setOnClickListener(new ClearClickListener(this));
        
        // This comes last because the probe thread posts at once to the handler, adapter and
        // progress views set up above.
        startProbe();
    }
    
    /**
     * Shows the progress panel and starts one ProbeThread; while probing is true it only shows a
     * toast.
     */
    public void startProbe() {
    	if (!probing) {
    		probeProgressLayout.setVisibility(View.VISIBLE);
    		new ProbeThread(this).start();
    	} else {
    		Toast.makeText(getApplicationContext(), R.string.probing, Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Queues this phone itself as a TYPE_PHONE device unless its MAC is already listed. The name
     * is the my_device string followed by the build model in brackets.
     */
    public void addLocalDevice() {
    	WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            Build build = new Build();
            String name = getApplicationContext().getResources().getString(R.string.my_device) + "(" + build.MODEL + ")";
            String ip;
            if (wifiInfo.getIpAddress() == 0) {
                ip = NetUtils.getLocalIp();
                if (ip == null) {
                    ip = "0.0.0.0";
                }
            } else {
                ip = intToIp(wifiInfo.getIpAddress());
            }
            Device device = new Device(wifiInfo.getMacAddress(), ip, name, lookupManufacturer(wifiInfo.getMacAddress()), Device.TYPE_PHONE);
            boolean known;
            synchronized (devices) {
                // This is only a check; the add happens later on the UI thread, which tests
                // contains again before adding.
                known = devices.contains(device);
            }
            if (!known) {
                Message msg = new Message();
                msg.what = MSG_ADD_DEVICE;
                msg.obj = device;
                handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * The value is posted, not set directly, because callers run on ProbeThread; at 100 the
     * handler hides the panel and shows the completion toast.
     */
    public void updateProgress(int progress) {
		Message msg = new Message();
		msg.what = MSG_PROGRESS;
		msg.obj = Integer.valueOf(progress);
		handler.sendMessage(msg);
    }
    
    /**
     * Runs on ProbeThread. Progress reads 10 after the first ARP read, climbs towards 89 while
     * probing, and ends at 100 after the second ARP read.
     */
    public void probeAllHosts() {
    	String ip = NetUtils.getLocalIp();
    	// Without a local address nothing is scanned; 100 is posted first so the panel hides
    	// before the no-network toast.
    	if (ip == null) {
    		updateProgress(100);
			Message msg = new Message();
			msg.what = MSG_NO_NETWORK;
			handler.sendMessage(msg);
			Log.e(LOG_TAG, "No IP connect!");
    		return ;
    	}
    	
    	// The local phone is queued before any ARP entry is read.
    	addLocalDevice();
    	
    	// This first read lists neighbours the kernel already knows about before any probe is
    	// sent.
    	loadArpEntries();
    	
    	updateProgress(10);
    	
    	
    	String prefix = ip.substring(0, ip.lastIndexOf(".")) + ".";
    	// Probes .2 to .254, 253 addresses in all.
    	for (int i = 2; i < 255; i ++) {
    		String ipText = prefix + i;
    		probeHost(ipText);
    		try {
				// Pauses a random 0 to 235 ms between probes, so the pauses alone can add up to
				// about 59 s over a full pass.
				Thread.sleep(new Random().nextInt(236));
				// Maps i onto 10 to 89 with integer division: i = 2 gives 10 + 80/254 = 10, and i
				// = 254 gives 10 + 20240/254 = 89.
				updateProgress(10 + ((i - 1) * 80 / 254));
			} catch (InterruptedException e) {
				// An interrupt skips only this step's progress update; the loop carries on with
				// the next address.
				e.printStackTrace();
			}
    	}
    	
        // This second read picks up hosts whose hardware addresses were resolved while the probes
        // were sent.
        loadArpEntries();
        
        updateProgress(100);
    }
 
    /**
     * WifiInfo keeps the first octet in the lowest byte, so the bytes are read from low to high,
     * e.g. 0x0101A8C0 becomes 192.168.1.1.
     */
    public static String intToIp(int i) {   
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." +    
        			((i >> 16) & 0xFF) + "." +  ((i >> 24) & 0xFF);  
   }  
    
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
    	return super.onCreateDialog(id, args);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
    }
    
    /**
     * Sends one small UDP datagram to port 10000 and never reads a reply. Sending to an address on
     * the local subnet makes the system resolve that host's MAC, and the second loadArpEntries
     * read picks that up.
     */
    private void probeHost(String host) {
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
            s.setSoTimeout(1000);
            // For UDP, connect only fixes the destination; nothing leaves the device until send.
            s.connect(InetAddress.getByName(host), 10000);
            byte[] out = "Probing...".getBytes();
            s.send(new DatagramPacket(out, out.length));
            s.close();
            Log.i(LOG_TAG, "Probing(" + host + "...!");
        } catch (Exception e) {
            // A failure for one host is only logged, so the scan carries on.
            e.printStackTrace();
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    /**
     * Reads the kernel ARP table and queues a Device for each entry whose MAC is not listed yet,
     * with its manufacturer and type taken from mac.db. The finally block posts MSG_REFRESH so the
     * list is sorted and redrawn even when reading stops partway.
     */
    private void loadArpEntries() {
        String filename = "/proc/net/arp";
        String databaseFile =  getApplicationContext().getFilesDir().getParent() + "/databases/" + DB_NAME;
        File f = new File(databaseFile);
        // On first use the bundled asset is copied into the app's databases directory in 4 KB
        // chunks; a failed copy is only logged.
        if (!f.exists()) {
            InputStream ins = null;
            OutputStream outs = null;

            try {	
                ins = getApplicationContext().getAssets().open(DB_NAME);
                outs = new FileOutputStream(f);
                byte []buf = new byte[4096];	
                int len;
                while((len = ins.read(buf)) != -1) {
                    outs.write(buf, 0, len);
                }
                outs.flush();
                outs.close();
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Exception:" + e.getMessage());
            } finally {
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (IOException ex) {
                    Log.e(LOG_TAG, "Exception:" + ex.getMessage());
                }
                try {
                    if (outs != null) {
                        outs.close();
                    }
                } catch (IOException ex) {
                    Log.e(LOG_TAG, "Exception:" + ex.getMessage());
                }
            }
        }
        
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(f, null);        
        // The BSSID of the connected access point, used below to mark the router's own entry as
        // TYPE_AP.
        String bssid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();

        BufferedReader br = null;
        try {
            ArrayList<Device> arpEntries = new ArrayList<Device>();
            boolean firstLine = true;
            String line;
            br = new BufferedReader(new FileReader(filename));
            while ((line = br.readLine()) != null) {
            	// Entries showing the all-zero hardware address are skipped, and this test runs
            	// before the header test.
            	if (line.indexOf("00:00:00:00:00:00") >= 0) {
            		continue;
            	}
                // The first remaining line is the column header.
                if (firstLine) {
                    firstLine = false;
                } else {
                    // Columns are separated by runs of spaces: index 0 is the IP address and index
                    // 3 the hardware address.
                    String[] ent = line.split(" +");
                    if (ent != null && ent.length >= 4) {
                        // Keeps the top three octets and matches them as a decimal string against
                        // the MAC column, e.g. 00:1A:2B:... gives 6699. A malformed address
                        // throws, which ends the whole read.
                        long pre_mac = MacAddress.parse(ent[3]).toLong() >> 24;
                        String manuf = getApplicationContext().getResources().getString(R.string.device_unknown);
                        String devname = getApplicationContext().getResources().getString(R.string.device_unknown);
                        // 0 is TYPE_UNKNOWN, which is kept when the prefix has no row.
                        int type = 0;
                        
                        Cursor result = database.query(MAC_TABLE, new String[] { MAC_COLUMNS }, "MAC = ?", new String[] {String.valueOf(pre_mac)}, null, null, null, null);
                        // If several rows match, the last one wins; under a Chinese locale the
                        // Chinese name column is used.
                        while (result.moveToNext()) {
                        	if (LinkZoneUtil.isChineseLocale(getApplicationContext())) {
                        		manuf = result.getString(2);
                        	} else {
                        		manuf = result.getString(1);
                        	}
                        	type = result.getInt(3);
                        }
                        
                        result.close();

                        // The name stays the unknown string, which the adapter replaces with the
                        // manufacturer plus the word for device.
                        Device device = new Device(ent[3], ent[0], devname, manuf, type);
                        boolean known;
                        synchronized (devices) {
                            known = devices.contains(device);
                        }
                        if(!known) {

                        	// An entry whose MAC matches the connected BSSID is shown as the
                        	// access point.
                        	if (ent[3].equals(bssid)) {
                        		device.setType(Device.TYPE_AP);
                        	}

                            Message msg = new Message();
                            msg.what = MSG_ADD_DEVICE;
                            msg.obj = device;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Log.i(LOG_TAG, line);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed line, such as an address MacAddress.parse rejects, ends the read here;
            // devices already queued stay queued.
            Log.e(getClass().toString(), e.getMessage());
        } finally{
        	try {
        		if (br != null) {
        			br.close();
        		}
        		database.close();
        		Message msg = new Message(); 
        		msg.what = MSG_REFRESH;
        		handler.sendMessage(msg);
        	} catch (IOException e) {
        		Log.e(getClass().toString(), e.getMessage());
        	}
        }
    }

    /**
     * Returns the manufacturer for one MAC from mac.db, first copying the asset if needed just as
     * loadArpEntries does. It returns the unknown string when nothing matches or any step throws.
     */
    private String lookupManufacturer(String mac) {
        String manuf = getApplicationContext().getResources().getString(R.string.device_unknown);

        String databaseFile =  getApplicationContext().getFilesDir().getParent() + "/databases/" + DB_NAME;
        File f = new File(databaseFile);
        if (!f.exists()) {
            InputStream ins = null;
            OutputStream outs = null;

            try {	
                ins = getApplicationContext().getAssets().open(DB_NAME);
                outs = new FileOutputStream(f);
                byte []buf = new byte[4096];	
                int len;
                while((len = ins.read(buf)) != -1) {
                    outs.write(buf, 0, len);
                }
                outs.flush();
                outs.close();
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Exception:" + e.getMessage());
            } finally {
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (IOException ex) {
                    Log.e(LOG_TAG, "Exception:" + ex.getMessage());
                }
                try {
                    if (outs != null) {
                        outs.close();
                    }
                } catch (IOException ex) {
                    Log.e(LOG_TAG, "Exception:" + ex.getMessage());
                }
            }
        }
        
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(f, null);

            long pre_mac = MacAddress.parse(mac).toLong() >> 24;

            Cursor result = database.query(MAC_TABLE, new String[] { MAC_COLUMNS }, "MAC = ?", new String[] {String.valueOf(pre_mac)}, null, null, null, null);
            while (result.moveToNext()) {
                // Unlike loadArpEntries, this picks the Chinese name by the default locale's
                // language code zh.
                if ("zh".equals(Locale.getDefault().getLanguage())) {
                	manuf = result.getString(2);
                } else {
                	manuf = result.getString(1);
                }
            }
            
            result.close();
        } catch (Exception e) {
            Log.e(getClass().toString(), e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            // any failure falls back to the name found so far
            return manuf;
        }
    }
    
    /**
     * Runs ping -c 1 against the host and logs its output. The result is true whenever starting
     * the process and reading its output throw no IOException, whatever the reply was.
     */
    private boolean pingHost(String host) {
    	String cmdResp = "";
    	
    	try {
    		String[] cmd = new String[] {"ping", "-c 1", host};
    		ProcessBuilder builder = new ProcessBuilder(cmd);
    		Process process = builder.start();
        	InputStream stream = process.getInputStream();
        	int size;
        	byte[] buffer = new byte[1024];
        	while ((size = stream.read(buffer)) != -1 ) {
        		cmdResp += new String(buffer);
        	}
        	stream.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    		return false;
    	}
    	
    	Log.i(LOG_TAG, "cmdResp: " + cmdResp);
    	return true;
    }

    public void refreshDevices() {
    	
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		touchDownX = event.getX();
    		touchDownY = event.getY();
    	} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    		touchMoveX = event.getX();
    		touchMoveY = event.getY();
    	} else if (event.getAction() == MotionEvent.ACTION_UP) {
    		// A lift after more than 50 px of vertical travel from the press goes straight to the
    		// default handling.
    		if (touchMoveY - touchDownY > 50 || touchMoveY - touchDownY < -50) {
    			return super.onTouchEvent(event);
    		}
    		if (touchMoveX != 0.0F && touchMoveX - touchDownX > 50) {
    			
    		}
		}
    	return super.onTouchEvent(event);
    }
    
    @Override
	public boolean onTouch(View v, MotionEvent event) {
		// Forwards the event to the activity's gesture tracking; returning false leaves the event
		// to the view itself.
		onTouchEvent(event);
		return false;
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Caches one row's child views and the Device that row currently shows; DeviceAdapter stores
	 * it as the row's tag.
	 */
	class ViewHolder {
        ImageView icon;
        TextView nameText, typeText;
        TextView macText;
        TextView ipText;
        Device device;
        
        /**
         * Each holder gets its own listener, built with a reference back to that holder.
         */
        View.OnClickListener clickListener = new HolderClickListener(this);
    }
	
	private void onProbingChanged(boolean on) {
	}
	
    /**
     * Runs on the UI thread and is the only place where devices are added and sorted. It still
     * takes the list's lock because ProbeThread calls contains at the same time.
     */
    class MessageHandler extends Handler {
    	
    	/**
    	 * The no-argument Handler constructor binds to the looper of the thread that creates it,
    	 * which is the UI thread in onCreate.
    	 */
    	private MessageHandler() {
    	}
    	
    	@Override
        public void handleMessage (Message msg) {
    		switch (msg.what) {
			case MSG_ADD_DEVICE:
				Device device = (Device) msg.obj;
				// Senders test contains first; copies queued before the add are dropped here.
				synchronized (devices) {
					if (!devices.contains(device)) {
						devices.add(device);
					}
				}
				break;
				
			case MSG_REFRESH:
				// Uses Device.compareTo: lower priority first, then IP through
				// NetUtils.compareNatural.
				synchronized (devices) {
					Collections.sort(devices);
				}
				adapter.notifyDataSetChanged();
				break;
				
			case MSG_PROGRESS:
				// Unboxes the Integer posted by updateProgress.
				int progress = (Integer) msg.obj;
				probeProgressBar.setProgress(progress);
				probePercent.setText(progress + "%");
				// Only an exact 100 ends the scan display; probeAllHosts posts it on both its
				// normal exit and its no-network exit.
				if (progress == 100) {
					probeProgressLayout.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), R.string.probe_complete, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case MSG_NO_NETWORK:
				Toast.makeText(getApplicationContext(), R.string.no_network_is_aviliable, Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
    	}
    };

    /**
     * Feeds devices to the ListView as one device_layout row per entry, recycling rows through
     * their ViewHolder tag.
     */
    private class DeviceAdapter extends BaseAdapter {
    	private LayoutInflater inflater;
    	/**
    	 * Reassigned on every getView call to the holder of the row being bound.
    	 */
    	private ViewHolder holder;
    	private int position;
    	private Context context;
    	
    	public DeviceAdapter(final Context context) {
    		super();
    		inflater = LayoutInflater.from(context);
    		this.context = context;
    	}

		@Override
		public int getCount() {
			return devices != null ? devices.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a Device, so callers index devices directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			this.position = position;
			// A new row is inflated only when no recycled view is offered; otherwise the recycled
			// view's tagged holder is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.device_layout, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
				holder.typeText = (TextView) convertView.findViewById(R.id.device_type);
				holder.nameText = (TextView) convertView.findViewById(R.id.device_name);
				holder.ipText = (TextView) convertView.findViewById(R.id.deice_ip);
				holder.macText = (TextView) convertView.findViewById(R.id.device_mac);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (devices != null && devices.size() > 0) {
				Device device = (Device) devices.get(position);
				// Binding the device to the holder is what the row's texts and icon below are read
				// from.
				holder.device = device;
			}
			
			String unknown = getApplicationContext().getResources().getString(R.string.device_unknown);
			// A device with the unknown name is shown as its manufacturer, a space and the
			// R.string.device text.
			if (holder.device.name.equals(unknown)) {
				String deviceStr = getApplicationContext().getResources().getString(R.string.device);
				holder.nameText.setText(holder.device.manufacturer + " " + deviceStr);
			} else {
				holder.nameText.setText(holder.device.name);
			}
			switch (holder.device.type) {
			case Device.TYPE_AP:
				holder.icon.setImageResource(R.drawable.dev_ap);
				holder.typeText.setText(R.string.device_ap);
				break;

			case Device.TYPE_PHONE:
				holder.icon.setImageResource(R.drawable.dev_phone);
				holder.typeText.setText(R.string.device_mobile);
				break;

			case Device.TYPE_TERMINAL:
			// TYPE_UNKNOWN (0) and any other unmatched value get the terminal icon and label.
			default:
				holder.icon.setImageResource(R.drawable.dev_terminal);
				holder.typeText.setText(R.string.device_terminal);
				break;
			}
			
			holder.ipText.setText(holder.device.ip);
			holder.macText.setText(holder.device.mac);
			
			return convertView;
		}
    }
    
    private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Device device = devices.get(position);
		}
    	
    }
    
	@Override
	public void onRefresh(PullToRefreshView view) {
	}
}
