/*
 * Opens the NETMANAGER.db SQLite file at DeviceDatabase.DB_VERSION, creates the DEVICE and CHILD
 * tables on first use, and rebuilds both when that version is raised.
 */
package com.miderio.netscan.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper
{

    DatabaseHelper(Context context)
    {
        super(context, "NETMANAGER.db", null, DeviceDatabase.DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // Every column except the integer key is non-null text, so each insert must supply a value
        // for all of them; the if-not-exists clause keeps a repeated call harmless.
        sqlitedatabase.execSQL("create table if not exists DEVICE (_id integer primary key, router_mac text not null, device_mac text not null, " +
        		"device_ip text not null, device_name text not null, device_manufacture text not null, device_time text not null, device_prohibitted_time text not null, " +
        		"device_bmp text not null, device_state text not null, device_onlinestate text not null);");
        sqlitedatabase.execSQL("create table if not exists CHILD (_id integer primary key, child_router_mac text not null, child_strategy_name text not null, " +
        		"child_name text not null, child_mac text not null, child_Manufac text not null, child_bmp text not null, child_onoff text not null, " +
        		"child_riqi text not null, child_timestart text not null, child_timeend text not null);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        // Upgrading drops both tables before recreating them, so every stored device and child row
        // is lost.
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS DEVICE");
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS CHILD");
        onCreate(sqlitedatabase);
    }


}
