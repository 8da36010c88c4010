package zte.com.wilink.db;

import android.net.Uri;

/**
 * Constants for the deleted location table of the content provider: its URI
 * and column names.
 */
public final class DeletedLocationContract   {

    /**
     * "_id" is the row key name Android cursor adapters such as CursorAdapter expect.
     */
    public static final String ID = "_id";
    public static final String LOC_NAME = "loc_name";
    public static final String MAC = "mac";
    public static final String SSID = "ssid";
    public static final String LAC = "lac";
    public static final String LAC_INDEX = "lac_index";
    public static final Uri CONTENT_URI = 
        Uri.parse("content://zte.com.wilink/deleted_location");

}
