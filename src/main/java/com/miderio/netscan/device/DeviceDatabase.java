/*
 * Wraps the DEVICE table: open gets a writable handle and begins a transaction, the insert, query,
 * update and delete methods run inside it, and close marks it successful, ends it and closes the
 * helper. Calls must therefore go open, then work, then close, and all writes between them are
 * committed together at close. Queries return raw cursors over all eleven columns, which the
 * caller must read and close.
 */
package com.miderio.netscan.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class DeviceDatabase
{

	/**
	 * Passed to the helper as the schema version; raising it makes the helper drop and recreate
	 * both tables on the next open.
	 */
	public static int DB_VERSION = 1;
	
	private final Context context;

	private DatabaseHelper helper;
	private SQLiteDatabase database;

	public DeviceDatabase(Context context)
	{
		this.context = context;
		this.helper = new DatabaseHelper(this.context);
	}

	/**
	 * Returns this for chaining, or null when the database cannot be opened, so callers must check
	 * the result before using it.
	 */
	public final DeviceDatabase open(){
		try{
			database = helper.getWritableDatabase();
		} catch(SQLException e){
			System.out.println("-----XQW----open database fail");
			e.printStackTrace();
			return null;
		}
	    // Every later write joins this transaction, and nothing commits it until close runs.
	    database.beginTransaction();
	    return this;
	}

	/**
	 * Commits whatever open began; if open was never called or failed, database is null, and the
	 * resulting exception is caught and printed without closing the helper.
	 */
	public final void close()
    {
		try{
			database.setTransactionSuccessful();
			database.endTransaction();
	        helper.close();
	    }catch(Exception e){
	    	e.printStackTrace();
	    	if(helper == null){
	    		helper = new DatabaseHelper(this.context);
	    	}
	    }
    }

    /**
     * Builds one DEVICE row from the ten arguments and returns the new row id, or -1 when SQLite
     * rejects the insert, for example when a null argument hits a not-null column.
     */
    public final long insertDevice(String router_mac, String macAddr, String IP,
                                   String device_name, String manufac, String concurrent_time, String forbid_time,
                                   String device_bmp, String state, String onlineState)
    {
    	ContentValues contentvalues = new ContentValues();
    	contentvalues.put("router_mac", router_mac);

    	contentvalues.put("device_mac", macAddr);
        contentvalues.put("device_ip", IP);
        contentvalues.put("device_name", device_name);
        contentvalues.put("device_manufacture", manufac);
        contentvalues.put("device_time", concurrent_time);
        contentvalues.put("device_prohibitted_time", forbid_time);
        contentvalues.put("device_bmp", device_bmp);
        contentvalues.put("device_state", state);
        contentvalues.put("device_onlinestate", onlineState);

        return database.insert("DEVICE", null, contentvalues);
    }

 
    /**
     * No filter or ordering, so rows come back in whatever order SQLite returns.
     */
    public final Cursor queryAll()
    {
    	Cursor mCursor = database.query("DEVICE", new String[]{"_id", "router_mac", "device_mac",
        			"device_ip", "device_name", "device_manufacture", "device_time", "device_prohibitted_time","device_bmp", "device_state", "device_onlinestate"}, null, null, null, null,null);
    	 return mCursor;

    }

    /**
     * The MAC is passed as a bound argument rather than spliced into the SQL; Android does not
     * accept a null bind argument here.
     */
    public final Cursor queryByRouter(String router_mac)
    {
    	Cursor mCursor = database.query("DEVICE", new String[]{"_id", "router_mac", "device_mac",
    			"device_ip", "device_name", "device_manufacture", "device_time", "device_prohibitted_time","device_bmp", "device_state", "device_onlinestate"}, "router_mac=?",
    			new String[]{router_mac}, null, null, null,null);
    	 return mCursor;
    }
    
    public final Cursor queryByMac(String device_mac)
    {
    	Cursor mCursor = database.query("DEVICE", new String[]{"_id", "router_mac", "device_mac",
    			"device_ip", "device_name", "device_manufacture", "device_time", "device_prohibitted_time","device_bmp", "device_state", "device_onlinestate"}, "device_mac=?",
    			new String[]{device_mac}, null, null, null,null);
    	 return mCursor;
    }
    
    /**
     * Both conditions must hold; arguments bind in order, the router MAC to the first placeholder
     * and the device MAC to the second.
     */
    public final Cursor queryByRouterAndMac(String routermac, String devicemac)
    {
    	Cursor mCursor = database.query("DEVICE", new String[]{"_id", "router_mac", "device_mac",
    			"device_ip", "device_name", "device_manufacture", "device_time", "device_prohibitted_time","device_bmp", "device_state", "device_onlinestate"}, "router_mac=? and device_mac=?",
    			new String[]{routermac, devicemac}, null, null, null,null);
    	
    	return mCursor;
    }

    public final  Cursor queryByRouterAndState(String routermac, String state)
    {
    	Cursor mCursor = database.query("DEVICE", new String[]{"_id", "router_mac", "device_mac",
    			"device_ip", "device_name", "device_manufacture", "device_time", "device_prohibitted_time","device_bmp", "device_state", "device_onlinestate"}, "router_mac=? and device_state=?",
    			new String[]{routermac, state}, null, null, null,null);
    	return mCursor;
    }

    /**
     * Each update method rewrites only the columns it puts, matched on _id, and returns true when
     * at least one row changed; an id with no row gives false.
     */
    public final boolean updateNameBmpState(int id, String name, String bmp,String state, String forbid_time)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("device_name", name);
        contentvalues.put("device_prohibitted_time", forbid_time);
        contentvalues.put("device_bmp", bmp);
        contentvalues.put("device_state", state);
        return database.update("DEVICE", contentvalues, "_id=?", new String[]{
            Integer.toString(id)
        }) > 0;
    }


    public final boolean updateIpTimeState(int id, String ip, String time,
                                          String state, String device_name, String bmp)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("device_ip", ip);
        contentvalues.put("device_time", time);
        contentvalues.put("device_state", state);
        contentvalues.put("device_name", device_name);
        contentvalues.put("device_bmp", bmp);
        return database.update("DEVICE", contentvalues, "_id=?", new String[]{
            Integer.toString(id)
        }) > 0;
    }

    public final boolean updateStateOnline(int id, String state, String onlinestate)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("device_state", state);
        contentvalues.put("device_onlinestate", onlinestate);
        return database.update("DEVICE", contentvalues, "_id=?", new String[]{
            Integer.toString(id)
        }) > 0;
    }

    public final boolean updateStateProhibited(int id,String state, String time)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("device_state", state);
        contentvalues.put("device_prohibitted_time", time);
        return database.update("DEVICE", contentvalues, "_id=?", new String[]{
            Integer.toString(id)
        }) > 0;
    }

    public final boolean updateState(int id, String state)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("device_state", state);
        return database.update("DEVICE", contentvalues, "_id=?", new String[]{
            Integer.toString(id)
        }) > 0;
    }

    public final boolean deleteDevice(int rowId)
    {
        // The where clause is built by appending an int, so only digits enter the SQL; returns
        // false when no row had that id.
        return database.delete("DEVICE", (new StringBuilder("_id=")).append(rowId).toString(), null) > 0;
    }

}
