package zte.com.wilink.location;

/**
 * Plain data holder for a location entry.
 */
public class LocationRecord
{
	/**
	 * These are plain public fields with no checks, so any field may be null or zero.
	 */
	public int id;
	public String name;
	public String ssid;
	public int level;
	public String bssid;
}
