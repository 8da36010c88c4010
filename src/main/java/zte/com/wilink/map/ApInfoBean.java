/*
 * Holds one access point's display data and its hotspot, and orders entries by their distance
 * text, so sorting puts the smallest parsed distance first.
 */
package zte.com.wilink.map;

import android.util.Log;

import zte.com.wilink.domain.HotSpot;

public class ApInfoBean implements Comparable{
	public String name;
	public String distance;
	public boolean selected = false;
	public String imageUrl;
	public int index;
	public HotSpot hotSpot;
	public String type;
	public String tag;

	int order;
	boolean visible=true;
	public boolean checked=false;

	@Override
		public int compareTo(Object apInfoBean1) {
			return compareDistance((ApInfoBean)apInfoBean1);
		}
		public int  compareDistance(ApInfoBean apInfoBean){
			int spaceMy ;
			try{
				// Drops the last character (the unit) and parses the rest, e.g. "350米" gives 350;
				// null or non-numeric text falls back to 10000.
				spaceMy = Integer.valueOf(this.distance.substring(0,this.distance.length()-1));
			}catch(Exception e){
				Log.e("APinfoBean","spaceMy is not a int  end of 米,maybe is 1万米");
				spaceMy = 10000;
			}
			int spaceOther ;
			try{
				spaceOther = Integer.valueOf(apInfoBean.distance.substring(0,apInfoBean.distance.length()-1));
			}catch(Exception e){
				Log.e("APinfoBean","spaceOther is not a int  end of 米,maybe is 1万米");
				spaceOther = 10000;
			}
			return (spaceMy-spaceOther);

		}

	}
