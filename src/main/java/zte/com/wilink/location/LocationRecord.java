package zte.com.wilink.location;

/**
 * One cell seen by the phone: serving or neighbouring cell id, location area code and operator
 * codes, and for the serving cell the radio type ("gsm" or "cdma").
 */
public class LocationRecord
{
	/**
	 * These are plain public fields with no checks, so any field may be null or zero.
	 */
	public int cellId;
	public String mobileCountryCode;
	public String mobileNetworkCode;
	public int locationAreaCode;
	public String radioType;
}
