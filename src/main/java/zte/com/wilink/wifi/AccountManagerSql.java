/*
 * Stores and reads Wi-Fi login accounts through the content provider at CONTENT_URI, converting
 * between ContentValues or Cursor rows and HashMaps keyed by the column names "account",
 * "password", "flag", "type" and "timestamp". saveAccount first reads every stored row through
 * queryAccounts and switches to updateAccount when the name already exists, so the account column
 * works as a unique key. Every call goes through the ContentResolver taken from the constructor's
 * context.
 */
package zte.com.wilink.wifi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountManagerSql {
	public static String accountColumn = "account";
	public static String passwordColumn = "password";
	public static int   pendingCount=0; 
	public static int   activeCount=0;
	private ContentResolver    contentResolver;
	/**
	 * Every delete, update, insert and query here addresses this single URI, and rows are picked
	 * by the account column.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://zte.com.wilink/accountmanager");
	public AccountManagerSql(Context context){
		Log.d("", "accountmanagerSQL"+context);
		contentResolver=context.getContentResolver();
	}
	/**
	 * Deletes the rows whose account column equals the given name; the result is true when at
	 * least one row was removed and false when none matched.
	 */
	public Boolean deleteAccount(String account){
		int count=  contentResolver.delete(AccountManagerSql.CONTENT_URI,"account=?" , new String[]{account});
		if(count>0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Rewrites the row named oldaccount with the keys present in the map, so a new "account" value
	 * renames the row. Absent keys leave their columns untouched, except flag, which is written as
	 * 0 when missing. Numbers are parsed from toString, so a non-numeric flag, type or timestamp
	 * throws NumberFormatException.
	 */
	public Boolean updateAccount(String oldaccount, HashMap<String, Object> account){
		ContentValues values=new ContentValues();
		if(account.get("account")!=null)
			values.put("account", account.get("account").toString());
		if(account.get("password")!=null)
			values.put("password", account.get("password").toString());
		if(account.get("flag")!=null)
			values.put("flag", Integer.valueOf(account.get("flag").toString()));
		else{
			values.put("flag", Integer.valueOf(0).toString());
		}
		if(account.get("type")!=null)
			values.put("type", Integer.valueOf(account.get("type").toString()));
		if(account.get("timestamp")!=null)
			values.put("timestamp", Long.valueOf(account.get("timestamp").toString()));
		
		// The match is on the old name, so it must be the name currently stored; the result is
		// true only when at least one row changed.
		int count=  contentResolver.update(CONTENT_URI, values, "account=?", new String[]{oldaccount});
		if(count > 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Inserts a new account, or updates the stored one with the same name. Only a successful
	 * insert returns true; an empty name, an update of an existing account, or a null insert
	 * result all give false.
	 */
	public Boolean saveAccount(HashMap<String, Object> account){
		// Type -1 fetches rows of every type, so a name stored under any type is found.
		ArrayList<HashMap<String, Object>> list=queryAccounts(-1);
		String findSsid=account.get("account").toString();
		if (findSsid == null || account.get("account").toString().length() == 0) {
			return false;
		}
		// An account that is already stored is updated instead of inserted again
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).get("account").equals(account.get("account").toString())) {
				Log.d("", "insert already in db ,update it ");
				updateAccount(findSsid,account);
				break;
			}
		}

		// i stays below list.size() only when the loop broke on a match, which means the update
		// path already ran.
		if (i < list.size()) {
			return false;
		}
		
		// Unlike updateAccount, a missing flag is simply left out of the insert.
		ContentValues values=new ContentValues();
		if(account.get("account")!=null)
			values.put("account", account.get("account").toString());
		if(account.get("password")!=null)
			values.put("password", account.get("password").toString());
		if(account.get("flag")!=null)
			values.put("flag", Integer.valueOf(account.get("flag").toString()));
		if(account.get("type")!=null)
			values.put("type", Integer.valueOf(account.get("type").toString()));
		if(account.get("timestamp")!=null)
			values.put("timestamp", Long.valueOf(account.get("timestamp").toString()));
		Log.d("", "insert");
		// The resolver returns the new row's URI, or null when the provider inserted nothing.
		Uri uri=  contentResolver.insert(CONTENT_URI, values);
		if(uri != null){
			return true;
		}else{
			return false;
		}
	}
	// A negative type returns the accounts of all types
	public ArrayList<HashMap<String, Object>> queryAccounts(int type)
	{
		// Fetches every row newest first and filters by type in the loop rather than in the
		// selection, so the result keeps the timestamp-descending order.
		Cursor cursor = contentResolver.query
				(CONTENT_URI, 
						new String[] { "account", "password", "flag", "type", "timestamp" },
						null,null,"timestamp desc");
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// A null cursor yields an empty list rather than null, so callers can always iterate the
		// result.
		if(cursor == null){
			return list;
		}
		while (cursor.moveToNext()) {
			// Example: with type 0 a row of type 3 is skipped, while type -1 never skips a row.
			if(type>=0 && type != cursor.getInt(cursor.getColumnIndex("type")))
				continue;
			HashMap<String, Object> acount=new HashMap<String, Object>();
			// Each key is put only when its column is not null, so callers must not assume that
			// every key exists.
			if(cursor.getString(cursor.getColumnIndex("account"))!=null )
				acount.put("account", cursor.getString(cursor.getColumnIndex("account")));
			if(cursor.getString(cursor.getColumnIndex("password"))!=null)
				acount.put("password", cursor.getString(cursor.getColumnIndex("password")));
			if(cursor.getString(cursor.getColumnIndex("flag"))!=null)
				acount.put("flag", cursor.getInt(cursor.getColumnIndex("flag")));
			if(cursor.getString(cursor.getColumnIndex("type"))!=null)
				acount.put("type", cursor.getInt(cursor.getColumnIndex("type")));
			if(cursor.getString(cursor.getColumnIndex("timestamp"))!=null)
				acount.put("timestamp", cursor.getLong(cursor.getColumnIndex("timestamp")));
			list.add(acount);

		}
		Log.d("", "query");
		cursor.close();
		
		return  list;
	}

}
