package zte.com.wilink.location;

import java.util.ArrayList;

/**
 * One saved Wi-Fi location: a row of the locations table, its lac/cid rows and the settings
 * applied while the phone is on that network. Extras handed to LocationOpenWiFiNewAdd carry the
 * strings locationName, ssidName, mac, remark, ringtone and the ints mode, flag, useVolume,
 * mediaVolume, ringVolume, alarmVolume, useRingtone, checkState (then contextualType).
 */
public class LocationBean {
	/** _id of the row. */
	public long id;
	/** loction_name. */
	public String locationName;
	/** ssidname. */
	public String ssidName;
	/** mac: the BSSID. */
	public String mac;
	/** ischock: 1 on, 0 off, 5 seen by the service but not saved by the user. */
	public int checkState;
	/** The current cell as "lac,cid", recorded into location_lac_cid when the row is written. */
	public String lac;
	/** Count a new location_lac_cid row starts with. */
	public long count;
	/** The location's location_lac_cid rows, most used first. */
	public ArrayList<LacCidBean> lacCids;
	public String wallpaper;
	public int useWallpaper;
	public int wallpaperType;
	/** use_volume: 1 applies the three volumes below. */
	public int useVolume;
	public int mediaVolume;
	public int ringVolume;
	public int alarmVolume;
	/** Ringtone URI string. */
	public String ringtone;
	/** use_ringtone: 1 applies the ringtone. */
	public int useRingtone;
	public String ringtoneTitle;
	/** contexual_type: the place, 1 home, 2 company, 3 out. */
	public int contextualType;
	public String remark;
	public int mode;
	public int flag;
	public int uploadFlag;
	public int syncFlag;
	public int lacIndex;
	public String lac1;
	public String lac2;
	public ArrayList<TimePlanData> timePlans = new ArrayList<TimePlanData>();
}
