/*
 * Holds the location library's permission name as a string constant.
 */
package zte.com.wilink;

public final class PermissionConstants {
	
	public static final class LocationPermission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}

}
