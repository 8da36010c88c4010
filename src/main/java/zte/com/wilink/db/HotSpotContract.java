/*
 * Names the hotspot and user tables and views of the content provider, and moves hotspot data
 * between domain objects and the provider. HotSpotTable turns HotSpot objects into ContentValues
 * for single or bulk inserts, deletes every row, and reads nearby hotspots back by city and a
 * square coordinate window. Its INDEX constants must match the positions in its PROJECTION.
 * ShareHotSpotsTable builds paired hotspot and user inserts and sends them in one applyBatch call
 * to the provider authority.
 */
package zte.com.wilink.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.domain.User;
import zte.com.wilink.domain.UserHotSpot;

public class HotSpotContract {
	
	/**
	 * Log tag for ShareHotSpotsTable.bulkInsert; HotSpotTable logs under its own LOG_TAG.
	 */
	private static final String TAG = "HotSpotContract";

	/**
	 * Column names of the hotspots table; the table classes implement this interface so the
	 * constants can be used without qualification.
	 */
	public interface HotSpotColumns {
		static final String ID_AP = "idAp";
		static final String OPERATOR = "operator";
		static final String SSID = "ssid";
		static final String CREATE_TYPE = "createType";
		static final String LOCATION_X = "locationX";
		static final String LOCATION_Y = "locationY";
		static final String NAME = "name";
		static final String ADDRESS = "address";
		static final String COVERAGE_AREA = "coverageArea";
		static final String COUNTRY = "country";
		static final String PROVINCE = "province";
		static final String CITY = "city";
		static final String DISTRICT = "district";
		static final String UPDATE_TIME = "updateTime";
		static final String HOT_SPOT_TYPE = "hotSpotType";
		static final String OCCUPIED_NAME = "occupiedName";
		static final String RESERVE2 = "reserve2";
		static final String LASTMCCMNC= "lastmccmnc";
		static final String RESERVE4= "reserve4";
		static final String RESERVE5= "reserve5";
		static final String MAC = "mac";
		static final String ENCRYPTION_TYPE = "encryptionType";
		static final String PASSWORD = "password";
		static final String CREATE_TIME = "createTime";
		static final String AUTH_FLAG = "authFlag";
		static final String USED_TIMES = "usedTimes"; 
		static final String USER_ID_USER = "user_idUser";
		static final String REMARK = "remark";
		static final String SIGN = "sign";
		static final String LEVEL = "level";
		
	}
	
	/**
	 * Column names for user rows; ShareHotSpotsTable.bulkInsert writes only ID_USER and USER_NAME.
	 */
	public interface UserColumns {
		static final String ID_USER = "idUser";

		static final String USER_NAME = "user_name";

		static final String PLAIN_PASSWORD = "plainPassword";

		static final String ENCRYPTED_PASSWORD = "encryptedPassword";

		static final String EMAIL = "email";

		static final String PHONE = "phone";

		static final String CREATION_DATE = "creationDate";

		static final String MODIFICATION_DATE = "modificationDate";
	}
	
	/**
	 * Table names; HOTSPOTS and USERS equal the TABLE_NAME values of HotSpotTable and UsersTable.
	 */
	public static final class Tables {
		public static final String HOTSPOTS = "hotspots";
		public static final String CONFIG = "config";
		public static final String USERS = "users";
		public static final String MIMETYPES = "mimetypes";
		public static final String DATA = "data";
	}
	
    public static final class Views {
        /**
         * A view which reflects data in the {@link Tables#HOTSPOTS}
         * and {@link Tables#USERS}
         */
        public static final String SHARE_HOTSPOTS_VIEW = "share_hotspots_view";
        
        public static final String CONFIG_VIEW = "config_view";
    }
	
	/**
	 * Reads and writes the hotspots table through the provider at CONTENT_URI.
	 */
	public static final class HotSpotTable implements HotSpotColumns, UserColumns{

		public static final String TABLE_NAME = "hotspots";
		public static final Uri CONTENT_URI = Uri
				.parse("content://zte.com.wilink/" + TABLE_NAME);
		public static final String LOG_TAG = "HotSpotSQL";

		
		/**
		 * Positions of each column in PROJECTION, used with the Cursor getters; reordering
		 * PROJECTION without changing these makes queryNearby read the wrong columns.
		 */
		public static final int INDEX_ID_AP = 0;
		public static final int INDEX_OPERATOR = 1;
		public static final int INDEX_SSID = 2;
		public static final int INDEX_CREATE_TYPE = 3;
		public static final int INDEX_LOCATION_X = 4;
		public static final int INDEX_LOCATION_Y = 5;
		
		public static final int INDEX_ADDRESS = 6;
		public static final int INDEX_CITY = 7;
		public static final int INDEX_UPDATE_TIME = 8;
		
		public static final int INDEX_MAC = 9;
		public static final int INDEX_ENCRYPTION_TYPE = 10;
		public static final int INDEX_PASSWORD = 11;
		public static final int INDEX_CREATE_TIME = 12;
		
		public static final int INDEX_REMARK = 13;
		public static final int INDEX_SIGN = 14;
		public static final int INDEX_LEVEL = 15;
		
		/**
		 * Sixteen columns, in INDEX order; queryNearby copies only positions 0 to 12 into the
		 * HotSpot, so written columns such as NAME or COUNTRY come back unset.
		 */
		public static String[] PROJECTION=new String[] {
			ID_AP,
			OPERATOR,
			SSID,
			CREATE_TYPE,
			LOCATION_X,
			LOCATION_Y,
			ADDRESS,
			CITY,
			UPDATE_TIME,
			MAC,
			ENCRYPTION_TYPE,
			PASSWORD,
			CREATE_TIME,
			REMARK,
			SIGN,
			LEVEL
		};
		
		/**
		 * A null selection and null arguments ask the provider to delete every row of the hotspots
		 * table.
		 */
		public static void deleteAll(ContentResolver contentResolver){
			Log.i(LOG_TAG, "deleteAll");
			contentResolver.delete(CONTENT_URI, null, null);
		}
		
		/**
		 * Builds one ContentValues per HotSpot, in list order, and sends the whole array in a
		 * single bulkInsert call; a null or empty list only logs and returns.
		 */
		public static void bulkInsert(List<HotSpot> data, ContentResolver contentResolver){
			if(data==null || data.size()==0){
				Log.e(LOG_TAG, "mBeans == null || mBeans.size()==0");
				return;
			}
			Log.d(LOG_TAG, "bulkInsert, mBeans.size() =" + data.size());
			// The array length equals the list size, so index i always holds the values for
			// data.get(i).
			ContentValues values[] = new ContentValues[data.size()];
			for(int i=0;i<data.size();i++){
				
				values[i] = new ContentValues();
				values[i].put(ID_AP, data.get(i).getIdAp());
				values[i].put(OPERATOR, data.get(i).getOperator());
				values[i].put(SSID, data.get(i).getSsid());
				values[i].put(CREATE_TYPE, data.get(i).getCreateType());
				values[i].put(LOCATION_X, data.get(i).getLocationX());
				values[i].put(LOCATION_Y, data.get(i).getLocationY());
	
				values[i].put(NAME, data.get(i).getName());
				values[i].put(ADDRESS, data.get(i).getAddress());
				values[i].put(COVERAGE_AREA, data.get(i).getCoverageArea());
				values[i].put(COUNTRY, data.get(i).getCountry());
				values[i].put(PROVINCE, data.get(i).getProvince());
				values[i].put(CITY, data.get(i).getCity());
				values[i].put(DISTRICT, data.get(i).getDistrict());
				
				values[i].put(UPDATE_TIME, data.get(i).getUpdateTime());
				
				values[i].put(HOT_SPOT_TYPE, data.get(i).getHotSpotType());
				values[i].put(OCCUPIED_NAME, data.get(i).getOccupiedName());
				// The three reserve columns are written as empty strings rather than left out of
				// the row.
				values[i].put(RESERVE2, "");
				values[i].put(LASTMCCMNC, data.get(i).getLastmccmnc());
				values[i].put(RESERVE4, "");
				values[i].put(RESERVE5, "");
				
				values[i].put(MAC, data.get(i).getMac());
				values[i].put(ENCRYPTION_TYPE, data.get(i).getEncryptionType());
				values[i].put(PASSWORD, data.get(i).getPassword());
				// A null create time leaves the column out of the row values; otherwise the Date
				// is stored as its locale text, which queryNearby later parses with the fixed
				// pattern yyyy-MM-dd HH:mm:ss.
				if (data.get(i).getCreateTime()!=null) {
					values[i].put(CREATE_TIME, data.get(i).getCreateTime().toLocaleString());
				}
				values[i].put(AUTH_FLAG, data.get(i).getAuthFlag());
				values[i].put(USED_TIMES, data.get(i).getUsedTimes());
				values[i].put(USER_ID_USER, data.get(i).getUser_idUser());
				values[i].put(REMARK, data.get(i).getRemark());
				values[i].put(SIGN, data.get(i).getSign());
				values[i].put(LEVEL, data.get(i).getLevel());
	
			}
			// One provider call for all rows instead of one call per HotSpot.
			contentResolver.bulkInsert(HotSpotTable.CONTENT_URI, values);
		}	
		
		/**
		 * Writes one HotSpot with the same column mapping as bulkInsert; unlike bulkInsert, a null
		 * argument throws IllegalArgumentException instead of returning quietly. The Uri returned
		 * by the insert is discarded.
		 */
		public static  void insert(HotSpot data, ContentResolver contentResolver) throws Exception{
			
			if(data==null ){
				throw new IllegalArgumentException();
			}
			
			ContentValues values = new ContentValues();
			values.put(ID_AP, data.getIdAp());
			values.put(OPERATOR, data.getOperator());
			values.put(SSID, data.getSsid());
			values.put(CREATE_TYPE, data.getCreateType());
			values.put(LOCATION_X, data.getLocationX());
			values.put(LOCATION_Y, data.getLocationY());

			values.put(NAME, data.getName());
			values.put(ADDRESS, data.getAddress());
			values.put(COVERAGE_AREA, data.getCoverageArea());
			values.put(COUNTRY, data.getCountry());
			values.put(PROVINCE, data.getProvince());
			values.put(CITY, data.getCity());
			values.put(DISTRICT, data.getDistrict());
			
			values.put(UPDATE_TIME, data.getUpdateTime());
			
			values.put(HOT_SPOT_TYPE, data.getHotSpotType());
			values.put(OCCUPIED_NAME, data.getOccupiedName());
			values.put(RESERVE2, "");
			values.put(LASTMCCMNC, data.getLastmccmnc());
			values.put(RESERVE4, "");
			values.put(RESERVE5, "");
			
			values.put(MAC, data.getMac());
			values.put(ENCRYPTION_TYPE, data.getEncryptionType());
			values.put(PASSWORD, data.getPassword());
			if (data.getCreateTime()!=null) {
				values.put(CREATE_TIME, data.getCreateTime().toLocaleString());
			}
			values.put(AUTH_FLAG, data.getAuthFlag());
			values.put(USED_TIMES, data.getUsedTimes());
			values.put(USER_ID_USER, data.getUser_idUser());
			values.put(REMARK, data.getRemark());
			values.put(SIGN, data.getSign());
			values.put(LEVEL, data.getLevel());
			
			contentResolver.insert(CONTENT_URI, values);
		}		
		
		/**
		 * 功能描述：查询给定城市、经纬度范围内的热点，按距离排序<br>
		 * 返回值：ArrayList<HotSpot><br>
		 * 输入参数说明:
		 * @param city			城市
		 * @param locationX		经度
		 * @param locationY		纬度
		 * @param range			查询范围的大小
		 * @param maxSize		最多返回的热点数
		 */
		public static ArrayList<HotSpot> queryNearby(String city,float locationX,float locationY,float range, int maxSize,ContentResolver contentResolver){
			// Returned on every path, so callers get a list even when the query fails, possibly an
			// empty one.
			ArrayList<HotSpot> hotSpots = new ArrayList<HotSpot>();
	        //查询条件，必须指定经纬度、城市
	        String selection = "city = ? " +
	        		"AND " + LOCATION_X + " > " + locationX + "-" + range +
	        		" AND " + LOCATION_X + " < " + locationX + " + " + range +
	        		" AND " + LOCATION_Y + " > " + locationY + " - " + range +
	        		" AND " + LOCATION_Y + " < " + locationY + " + " + range ;
	        // Only the city is bound as an argument; the coordinates and range are joined into the
	        // SQL text as numbers. With locationX 116.4 and range 0.05, rows must have locationX
	        // strictly between 116.35 and 116.45, and the same test applies to locationY.
	        String[] selectionArgs = city == null ? null : new String[] { city };
	    	// Orders rows by |dx|+|dy| from the query point, nearest first; a row at (116.41,
	    	// 39.92) queried from (116.40, 39.90) scores 0.01+0.02 = 0.03.
	    	String order = " ABS("+ LOCATION_X + "-" + locationX+")" +
	    			"+ABS("+ LOCATION_Y + "-" + locationY +")";
	        Log.d(LOG_TAG, "getHotSpotsByCityAndLocation, selection =" + selection + ", order = " + order);
	        
	        // 执行数据库查询
	        Cursor cursor = null;
	        try {
	            cursor = contentResolver.query(
	            		HotSpotTable.CONTENT_URI,
	            		HotSpotTable.PROJECTION, selection, selectionArgs, order);
	            // A null cursor skips the loop, and the method returns the empty list.
	            if (cursor != null) {
	            	// Moves to the first row; after that the loop is bounded by getCount and steps
	            	// with moveToNext without testing its result.
	            	cursor.moveToFirst();
	            	for (int i=0; i<cursor.getCount(); i++){
	            		HotSpot hotSpot = new HotSpot();
	            		hotSpot.setIdAp(cursor.getInt(INDEX_ID_AP));
	            		hotSpot.setOperator(cursor.getInt(INDEX_OPERATOR));
	            		hotSpot.setSsid(cursor.getString(INDEX_SSID));
	            		hotSpot.setAddress(cursor.getString(INDEX_ADDRESS));
	            		hotSpot.setCity(cursor.getString(INDEX_CITY));
	            		hotSpot.setCreateType(cursor.getInt(INDEX_CREATE_TYPE));
	            		hotSpot.setUpdateTime(cursor.getString(INDEX_UPDATE_TIME));
	            		hotSpot.setMac(cursor.getString(INDEX_MAC));
	            		hotSpot.setEncryptionType(cursor.getInt(INDEX_ENCRYPTION_TYPE));
	            		hotSpot.setPassword(cursor.getString(INDEX_PASSWORD));
	            		// Stored create-time text must match yyyy-MM-dd HH:mm:ss to become a Date.
	            		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            		// A null, empty or unparseable create time leaves createTime unset on the HotSpot.
	            		if (cursor.getString(INDEX_CREATE_TIME) != null && !cursor.getString(INDEX_CREATE_TIME).equals("")){
	            			try {
	            				hotSpot.setCreateTime(simpleDateFormat.parse(cursor.getString(INDEX_CREATE_TIME)));
	            			} catch (ParseException pe) {
	            				Log.w(LOG_TAG, "getHotSpotsByCityAndLocation createTime not parsed: " + pe.toString());
	            			}
	            		}
						// Coordinates are read as floats at positions 4 and 5.
						hotSpot.setLocationX(cursor.getFloat(INDEX_LOCATION_X));
						hotSpot.setLocationY(cursor.getFloat(INDEX_LOCATION_Y));

	                    Log.d(LOG_TAG, "getHotSpotsByCityAndLocation, ssid =" + hotSpot.getSsid());
	                    hotSpots.add(hotSpot);
	            		// Stops after maxSize rows: with maxSize 3, rows i=0,1,2 are added, then
	            		// (2+1)>=3 breaks. A maxSize of 0 or below still adds the first row before
	            		// breaking.
	            		if((i+1) >= maxSize){
	            			break;
	            		}else{
	            			cursor.moveToNext();
	            		}
	            	}
	            }
	        } catch (Exception e) {
	            // Any other exception ends the scan. The rows added
	            // before it are still returned.
	            Log.e(LOG_TAG, "getHotSpotsByCityAndLocation Exception " + e.toString());
	        } finally {
	            // Runs after the break, after normal loop end and after a caught exception, so the
	            // cursor is closed whenever one was returned.
	            if (cursor != null) {
	            	cursor.close();
	            }
	        }
	        Log.e(LOG_TAG, "getHotSpotsByCityAndLocation finish! size:"+hotSpots.size());
	        return hotSpots;
		}
	}
	public static final class UsersTable implements UserColumns {
		public static final String TABLE_NAME = "users";
		public static final Uri CONTENT_URI = Uri
				.parse("content://zte.com.wilink/" + TABLE_NAME);
	}
	

	/**
	 * Its CONTENT_URI addresses share_hotspots_view, while its bulkInsert writes to the hotspots
	 * and users tables.
	 */
	public static final class ShareHotSpotsTable implements HotSpotColumns,
			UserColumns {

		/**
		 * The view name
		 */
		public static final String VIEW_NAME = Views.SHARE_HOTSPOTS_VIEW;

		public static final Uri CONTENT_URI = Uri
				.parse("content://zte.com.wilink/" + VIEW_NAME);

		/**
		 * Positions 0 to 15 match HotSpotTable's, with the user id at 16.
		 */
		public static final int INDEX_ID_AP = 0;
		public static final int INDEX_OPERATOR = 1;
		public static final int INDEX_SSID = 2;
		public static final int INDEX_CREATE_TYPE = 3;
		public static final int INDEX_LOCATION_X = 4;
		public static final int INDEX_LOCATION_Y = 5;
		public static final int INDEX_ADDRESS = 6;
		public static final int INDEX_CITY = 7;
		public static final int INDEX_UPDATE_TIME = 8;
		public static final int INDEX_MAC = 9;
		public static final int INDEX_ENCRYPTION_TYPE = 10;
		public static final int INDEX_PASSWORD = 11;
		public static final int INDEX_CREATE_TIME = 12;
		public static final int INDEX_REMARK = 13;
		public static final int INDEX_SIGN = 14;
		public static final int INDEX_LEVEL = 15;
		public static final int INDEX_ID_USER = 16;

		/**
		 * Equals the number of INDEX constants, positions 0 to 16.
		 */
		public static final int COLUMN_COUNT = 17;
		/**
		 * Same order as the INDEX constants, so USER_NAME falls at position 17.
		 */
		public static String[] PROJECTION=new String[] {
			ID_AP,
			OPERATOR,
			SSID,
			CREATE_TYPE,
			LOCATION_X,
			LOCATION_Y,
			ADDRESS,
			CITY,
			UPDATE_TIME,
			MAC,
			ENCRYPTION_TYPE,
			PASSWORD,
			CREATE_TIME,
			REMARK,
			SIGN,
			LEVEL,
			ID_USER,
			USER_NAME
		};		

		/**
		 * 功能描述：批量存储热点及其用户信息<br> 
		 * 返回值：void<br>
		 * 输入参数说明:  
		 * @param datas		包括User信息的HotSpot信息
		 */
		public static void bulkInsert(List<UserHotSpot> datas, ContentResolver contentResolver){
			// A null or empty list only logs a warning and returns, before any operation is built.
			if(datas==null || datas.size()==0){
				Log.w(TAG, "mBeans == null || mBeans.size()==0");
				return;
			}
			Log.d(TAG, "bulkInsert, mBeans.size() =" + datas.size());
			// One ContentValues is reused for every row and cleared before each group of puts, so
			// no column from the previous hotspot or user carries into the next insert.
			ContentValues values=new ContentValues();
			// Gets two operations per element, the hotspot insert then the user insert, so n
			// elements give 2n inserts in one batch.
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
	        for (int i = 0; i < datas.size(); i++) {
	        	UserHotSpot userHotSpot=datas.get(i);
	        	HotSpot hotSpot = userHotSpot.getSpot();
				User user = userHotSpot.getUser();
				
				values.clear();
				values.put(ID_AP, hotSpot.getIdAp());
				values.put(OPERATOR, hotSpot.getOperator());
				values.put(SSID, hotSpot.getSsid());
				values.put(CREATE_TYPE, hotSpot.getCreateType());
				values.put(LOCATION_X, hotSpot.getLocationX());
				values.put(LOCATION_Y, hotSpot.getLocationY());

				values.put(NAME, hotSpot.getName());
				values.put(ADDRESS, hotSpot.getAddress());
				values.put(COVERAGE_AREA, hotSpot.getCoverageArea());
				values.put(COUNTRY, hotSpot.getCountry());
				values.put(PROVINCE, hotSpot.getProvince());
				values.put(CITY, hotSpot.getCity());
				values.put(DISTRICT, hotSpot.getDistrict());
				
				values.put(UPDATE_TIME, hotSpot.getUpdateTime());
				
				values.put(HOT_SPOT_TYPE, hotSpot.getHotSpotType());
				values.put(OCCUPIED_NAME, hotSpot.getOccupiedName());
				values.put(RESERVE2, "");
				values.put(LASTMCCMNC, hotSpot.getLastmccmnc());
				values.put(RESERVE4, "");
				values.put(RESERVE5, "");
				
				values.put(MAC, hotSpot.getMac());
				values.put(ENCRYPTION_TYPE, hotSpot.getEncryptionType());
				values.put(PASSWORD, hotSpot.getPassword());
				if (hotSpot.getCreateTime()!=null) {//XXX 怎样方便地格式化时间？
					values.put(CREATE_TIME, hotSpot.getCreateTime().toLocaleString());
				}
				values.put(AUTH_FLAG, hotSpot.getAuthFlag());
				values.put(USED_TIMES, hotSpot.getUsedTimes());
				values.put(USER_ID_USER, hotSpot.getUser_idUser());
				values.put(REMARK, hotSpot.getRemark());
				values.put(SIGN, hotSpot.getSign());
				values.put(LEVEL, hotSpot.getLevel());
				// Targets the hotspots table URI, not this view's URI.
				operations.add(ContentProviderOperation.newInsert(HotSpotTable.CONTENT_URI).withValues(values).build());

				values.clear();
				// Only the user's id and name are written; the other user columns are left out.
				values.put(ID_USER, user.getIdUser());
				values.put(USER_NAME, user.getUserName());
				operations.add(ContentProviderOperation.newInsert(UsersTable.CONTENT_URI).withValues(values).build());
	        }
	        try {
	        	// Sends every operation to the authority of the hotspots URI, zte.com.wilink,
	        	// which the users URI shares. A RemoteException or OperationApplicationException
	        	// is printed and not rethrown, so the method returns normally either way.
	        	contentResolver.applyBatch(HotSpotTable.CONTENT_URI.getAuthority(), operations);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}		
	}
}
