/*
 * Holds one record as a label, kind, state and version plus ten string slots, value1 to value10,
 * which setValue fills by key.
 */
package zte.com.wilink.db;

public class DataBean {
	private static final String TAG = "DataBean";
	
	public String label = null;
	
	public int kind = -1;
	
	public int state = 0;
	
	public String value1 = null;
	
	public String value2 = null;
	
	public String value3 = null;
	
	public String value4 = null;
	
	public String value5 = null;
	
	public String value6 = null;
	
	public String value7 = null;
	
	public String value8 = null;
	
	public String value9 = null;
	
	public String value10 = null;
	
	public int version = 1;
	
	
	
	/**
	 * Compares the key exactly against data1 to data10 and stores the value in the matching slot;
	 * any other key, including null, changes nothing. For example, key data3 sets value3, and key
	 * data11 is ignored.
	 */
	public void setValue(String key,String value) {
		if ("data1".equals(key)) {
			value1 = value;
		} else if ("data2".equals(key)) {
			value2 = value;
		} else if ("data3".equals(key)) {
			value3 = value;
		} else if ("data4".equals(key)) {
			value4 = value;
		} else if ("data5".equals(key)) {
			value5 = value;
		} else if ("data6".equals(key)) {
			value6 = value;
		} else if ("data7".equals(key)) {
			value7 = value;
		} else if ("data8".equals(key)) {
			value8 = value;
		} else if ("data9".equals(key)) {
			value9 = value;
		} else if ("data10".equals(key)) {
			value10 = value;
		}
	}
	
}
