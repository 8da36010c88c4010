/*
 * Two static helpers: one turns a byte count into a short size label, the other finds the first
 * unused numbered location name from a string resource and the names already stored through
 * LocationDao.
 */
package zte.com.wilink;

import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;

import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;

public class LinkZoneTool{

	/**
	 * Picks the largest unit with a whole count, in 1024 steps, and formats one decimal: 1572864
	 * bytes gives 1.5 M and 3221225472 gives 3.0 G.
	 */
	public static String formatSize(long value){
		
		StringBuffer sb = new StringBuffer();
		DecimalFormat format = new DecimalFormat("0.0");
		int gigabytes;
		int terabytes;
		
		gigabytes = (int) (value/1024/1024/1024);
		terabytes = (int) (value/1024/1024/1024/1024);
		if(terabytes  > 0){
			sb.append(format.format(value/1024.0/1024.0/1024.0/1024.0)).append(" T");
		}else if(gigabytes > 0){
			sb.append(format.format(value/1024.0/1024.0/1024.0)).append(" G");
		}else{
			sb.append(format.format(value/1024.0/1024.0)).append(" M");
		}
		
		// Any amount that rounds to 0.0 M, such as 0 or 40000 bytes, is shown as 0 M instead.
		return sb.toString().equals("0.0 M") ? "0 M" : sb.toString();
	}
	

	/**
	 * Tries the resource text followed by 1, 2, 3 and so on, scanning every stored location for
	 * each candidate. It returns the first candidate no location uses, so with stored names ending
	 * in 1 and 3 it returns the one ending in 2.
	 */
	public static String nextFreeLocationName(Context context){
				
		
		ArrayList<LocationBean> locationList =LocationDao.getAllLocations(context.getContentResolver()); 
		Log.i("LinkZoneTool", "nextFreeLocationName() ");
		
			
		String resource = context.getResources().getString(R.string.locale);
		int startNum = 1;
		String str;
		
		while(true){
			str = resource + startNum;
			Log.i("LinkZoneTool", "str is:" + str);
			
			int index = 0;
			if(locationList != null && locationList.size() > 0){
				for(LocationBean loctionBean : locationList){
					Log.i("LinkZoneTool", "loctionBean.locationName:" + loctionBean.locationName);
					if(loctionBean.locationName.equals(str)){
						break;
					}
					index ++;
				}
				
				// index reaching the list size means the scan ended without a match, so str is
				// free.
				if(index == locationList.size()){
					Log.i("LinkZoneTool", "NEW locationName :" + str);
					break;
				}
			}else{
				// With a null or empty location list, the first candidate, ending in 1, is
				// returned at once.
				break;
			}

			startNum ++;
		}
		
		return str;
	}
}
