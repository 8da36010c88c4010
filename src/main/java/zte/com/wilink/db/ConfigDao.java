/*
 * Stores and reads Wi-Fi network configurations through a ContentResolver. There are three tables
 * under one content authority: config rows, matched by bssid when writing; a mimetypes table of
 * label strings; and a data table whose rows attach up to ten values of one mimetype to one
 * config. Writers first look up a config's _id by bssid, then either update every row with that
 * bssid or insert a new one. Data writers resolve or create the mimetype id before inserting a
 * data row tied to that config id. Readers query by ssid plus encrypt, bssid, the shared flag or
 * the sync flags, and build ConfigBean objects from fixed column positions. The config insert
 * paths synchronize on the CONTENT_URI object, so a lookup-then-insert pair from these methods
 * cannot interleave with another one in the same process.
 */
package zte.com.wilink.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.wifi.ConfigBean;

/**
 * Holder of static methods only: each method takes the ContentResolver to use, so no instance
 * state exists, and the nested types only name tables, URIs and columns.
 */
public class ConfigDao {

    /**
     * Tag for every Log call here; the selections, arguments and ssid values each method builds
     * are logged under it.
     */
    private static final String LOG_TAG = "ConfigSQL";

    /**
     * Column positions in the config table.
     */
    public static final int SHARED_INDEX = 8;
    /**
     * These positions and the 0–7 run below are read from queries with a null projection. They
     * hold only while the config table returns its columns in this exact order, _id at 0 through
     * backup at 15. Adding or reordering table columns would make every positional cursor read
     * below return the wrong field.
     */
    public static final int ANNOTATION_INDEX = 9;
    public static final int SIGN_INDEX = 10;
    public static final int SYNC_SIGN_INDEX = 11;
    public static final int REMARK_INDEX = 12;
    public static final int SYNC_REMARK_INDEX = 13;
    public static final int SYNC_INDEX = 14;
    public static final int BACKUP_INDEX = 15;

    /**
     * Primary key column name; queryConfigIdByBssid reads it by position through ID_INDEX rather
     * than by name.
     */
    public static final String ID_COLUMN = "_id";

    public static final String CONFIG_TYPE_COLUMN = "config_type";
    public static final String SSID_COLUMN = "ssid";
    public static final String BSSID_COLUMN = "bssid";
    public static final String ENCRYPT_COLUMN = "encrypt";
    /**
     * Holds the PSK; clearPassword sets it to an empty string rather than NULL.
     */
    public static final String PASSWORD_COLUMN = "password";
    public static final String EAP_IDENTITY_COLUMN = "eapIdentity";
    public static final String EAP_ANONYMOUS_IDENTITY_COLUMN = "eapAnonymousIdentity";
    public static final String SHARED_COLUMN = "shared";
    public static final String ANNOTATION_COLUMN = "annotation";
    public static final String SIGN_COLUMN = "sign";
    public static final String REMARK_COLUMN = "remark";
    /**
     * The stored column names are syn_sign and syn_remark, so selections built as strings must use
     * these constants, as getSyncConfigList does.
     */
    public static final String SYNC_SIGN_COLUMN = "syn_sign";
    public static final String SYNC_REMARK_COLUMN = "syn_remark";
    /**
     * Written by insertConfig and updateConfigRows and read back only by getConfig.
     */
    public static final String SYNC_COLUMN = "sync";
    /**
     * Written by insertConfig, updateConfig and updateConfigRows, and read by every method that
     * builds a ConfigBean.
     */
    public static final String BACKUP_COLUMN = "backup";
    /**
     * Column positions in the config table.
     */
    public static final int ID_INDEX = 0;
    public static final int CONFIG_TYPE_INDEX = 1;
    public static final int SSID_INDEX = 2;
    public static final int BSSID_INDEX = 3;
    /**
     * encrypt is both a stored field and, together with ssid, the lookup key for the delete,
     * clear, exists and get-by-ssid methods.
     */
    public static final int ENCRYPT_INDEX = 4;
    public static final int PASSWORD_INDEX = 5;
    public static final int EAP_IDENTITY_INDEX = 6;
    public static final int EAP_ANONYMOUS_IDENTITY_INDEX = 7;

    /**
     * Base URI for the config table. It is also the lock object for the insert methods: as a
     * static final field it gives one shared monitor for the process. ContentUris.withAppendedId
     * on it yields .../config/<id>, the form that insertConfigWithData parses back into an id.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://zte.com.wilink/config");

    /**
     * String corresponding to a fully qualified config ID column.
     */
    public static String QUALIFIED_ID = "config._id";

    /**
     * SQLite trigger text. Once executed on the database, deleting a config row also deletes every
     * data row whose config_id equals the deleted row's _id (old._id), so deleteConfig clears a
     * network's attached data in the same statement. The pieces concatenate to "...=old._id;END;".
     */
    public static final String CREATE_CLEANUP_TRIGGER =  "CREATE TRIGGER data_cleanup DELETE ON config"
            + " BEGIN "
            + "  DELETE FROM " + Data.TABLE_NAME
            +  "  WHERE " + DataColumns.CONFIG_ID_COLUMN + "=old." + ID_COLUMN + ";"
            + "END;";

    /**
     * insert wifi config
     * @param bean wifi config
     * @param resolver a resolver, getContentResolver()
     */
    public static Uri insertConfig(ConfigBean bean, ContentResolver resolver) {

        // The lock is held across the bssid lookup and the update or insert that follows. As a
        // result, two callers of these insert methods in one process cannot both find no row for a
        // bssid and both insert it. updateConfig, updateConfigRows, deleteConfig and clearPassword
        // run without the lock.
        synchronized (ConfigDao.CONTENT_URI) {
            Uri url = null;
            ContentValues values = null;

            // A null or empty bssid is rejected before any query, because bssid is the key that
            // decides between update and insert. The caller gets IllegalArgumentException and
            // nothing is written.
            if(bean.bssid == null || bean.bssid.isEmpty()) {
                throw new IllegalArgumentException("bssid is null");
            }

            // Gives the _id of the first row with this bssid, or -1 when none matches or the query
            // throws.
            int configId = queryConfigIdByBssid(bean.bssid, resolver);

            if(configId != -1) {
                int rows = updateConfigRows(bean, resolver);
                if (rows > 0) {
                    url = ContentUris.withAppendedId(ConfigDao.CONTENT_URI, configId);
                }

            } else {
                // A new row gets every field from the bean, except encrypt when it is -1 and the
                // remark pair when the remark check below fails.
                values = new ContentValues();

                Log.i(LOG_TAG, "[insert],  mBean.ssid:" + bean.ssid
                        + ", mBean.encrypt:" + bean.encrypt);

                values.put(ConfigDao.CONFIG_TYPE_COLUMN, bean.configType);
                values.put(ConfigDao.SSID_COLUMN, bean.ssid);
                values.put(ConfigDao.BSSID_COLUMN, bean.bssid);

                // An encrypt of -1 leaves the column out, so a new row gets the table's default
                // for encrypt (NULL if none is declared) instead of -1.
                if (bean.encrypt != -1) {
                    values.put(ConfigDao.ENCRYPT_COLUMN, bean.encrypt);
                }

                values.put(ConfigDao.PASSWORD_COLUMN, bean.password);
                values.put(ConfigDao.EAP_IDENTITY_COLUMN, bean.eapIdentity);
                values.put(ConfigDao.EAP_ANONYMOUS_IDENTITY_COLUMN, bean.eapAnonymousIdentity);
                // shared is written from the bean; getSharedConfigList later matches it against
                // "1", and the readers map a stored 1 to true.
                values.put(ConfigDao.SHARED_COLUMN, bean.shared);
                values.put(ConfigDao.ANNOTATION_COLUMN, bean.annotation);
                values.put(ConfigDao.BACKUP_COLUMN, bean.backup);
                values.put(ConfigDao.SIGN_COLUMN, bean.sign);
                values.put(ConfigDao.SYNC_SIGN_COLUMN, bean.synSign);
                values.put(ConfigDao.SYNC_COLUMN, bean.sync);

                // remark and syn_remark are written together, and only when remark is non-null and
                // not exactly "0,0"; otherwise both get their defaults on insert. The same check
                // guards the update methods, where a skipped remark leaves the stored remark and
                // syn_remark unchanged.
                if (bean.remark != null && !bean.remark.equals("0,0")) {
                    values.put(ConfigDao.REMARK_COLUMN, bean.remark);
                    values.put(ConfigDao.SYNC_REMARK_COLUMN, bean.synRemark);
                }
                // Returns whatever URI the provider reports for the new row, or null if it reports
                // none.
                url = resolver.insert(ConfigDao.CONTENT_URI, values);
            }
            return url;
        }
    }

    public static Uri insertConfigWithData(ConfigBean bean, List<DataBean> beans, ContentResolver resolver){
        synchronized (ConfigDao.CONTENT_URI) {
            // Same precondition as insertConfig; a bad bssid fails here before any query runs.
            if (bean.bssid == null || bean.bssid.isEmpty()) {
                throw new IllegalArgumentException("bssid is null");
            }

            Uri insertedUrl = insertConfig(bean, resolver);
            int configId = -1;
            if (insertedUrl != null) {
                // parseInt throws NumberFormatException if that segment is not a decimal number,
                // and get(1) throws if the URI has fewer than two segments; neither is caught
                // here.
                configId = Integer.parseInt(insertedUrl.getPathSegments().get(1));
            }
            Log.i(LOG_TAG, "insert configId" + configId);

            if (configId != -1) {
                // insertData is called once per bean, so a list holding two beans with the same
                // label produces two data rows of that mimetype for this config. A bean with an
                // empty label throws after the earlier beans have already been inserted.
                for (DataBean dBean : beans) {
                    insertData(configId, dBean, resolver);
                }
            }
            return null;
        }
    }

    /**
     * Same flow as insertConfigWithData, but each bean goes through insertDataIfAbsent. A mimetype
     * that already has a data row for this config is therefore skipped, neither duplicated nor
     * overwritten.
     */
    public static Uri insertConfigWithNewData(ConfigBean bean, List<DataBean> beans, ContentResolver resolver){
        synchronized (ConfigDao.CONTENT_URI) {
            if (bean.bssid == null || bean.bssid.isEmpty()) {
                throw new IllegalArgumentException("bssid is null");
            }

            Uri insertedUrl = insertConfig(bean, resolver);
            int configId = -1;
            if (insertedUrl != null) {
                configId = Integer.parseInt(insertedUrl.getPathSegments().get(1));
            }
            Log.i(LOG_TAG, "insert configId" + configId);

            if (configId != -1) {
                for (DataBean dBean : beans) {
                    insertDataIfAbsent(configId, dBean, resolver);
                }
            }
            return null;
        }
    }

    /**
     * Appends one data row for configId without checking for an existing row of the same mimetype.
     * The bean's label is resolved to a mimetype id; an unknown label gets a new mimetypes row,
     * whose id is parsed from the second path segment of the returned URI.
     */
    public static Uri insertData(int configId, DataBean bean, ContentResolver resolver) {
        int mimetypeId;
        ContentValues values;
        Uri url = null;

        Log.i(LOG_TAG, "insertData");

        if(bean.label == null || bean.label.isEmpty()) {
            throw new IllegalArgumentException("mimetype is null");
        }

        // The lookup returns -1 when the label is absent or the query fails; only then is a new
        // mimetypes row created.
        mimetypeId = queryMimetypeId(bean.label, resolver);
        if(mimetypeId == -1) {
            Uri insertedUrl = insertMimetype(bean.label, resolver);
            if(insertedUrl != null) {
                mimetypeId = Integer.parseInt(insertedUrl.getPathSegments().get(1));
            }
        }

        Log.i(LOG_TAG, "mimetypeId:" + mimetypeId);

        // data1 to data10 are put only when non-null, so a null value falls to the column default
        // on insert. config_id, mimetype_id, data_version and data_sync are always written.
        values = new ContentValues();

        values.put(DataColumns.CONFIG_ID_COLUMN, configId);
        values.put(DataColumns.MIMETYPE_ID_COLUMN, mimetypeId);
        values.put(DataColumns.DATA_VERSION_COLUMN, bean.version);
        if (bean.value1 != null) {
            values.put(DataColumns.DATA1_COLUMN, bean.value1);
        }
        if (bean.value2 != null) {
            values.put(DataColumns.DATA2_COLUMN, bean.value2);
        }
        if (bean.value3 != null) {
            values.put(DataColumns.DATA3_COLUMN, bean.value3);
        }
        if (bean.value4 != null) {
            values.put(DataColumns.DATA4_COLUMN, bean.value4);
        }
        if (bean.value5 != null) {
            values.put(DataColumns.DATA5_COLUMN, bean.value5);
        }
        if (bean.value6 != null) {
            values.put(DataColumns.DATA6_COLUMN, bean.value6);
        }
        if (bean.value7 != null) {
            values.put(DataColumns.DATA7_COLUMN, bean.value7);
        }
        if (bean.value8 != null) {
            values.put(DataColumns.DATA8_COLUMN, bean.value8);
        }
        if (bean.value9 != null) {
            values.put(DataColumns.DATA9_COLUMN, bean.value9);
        }
        if (bean.value10 != null) {
            values.put(DataColumns.DATA10_COLUMN, bean.value10);
        }
        // data_sync takes the bean's state field.
        values.put(DataColumns.DATA_SYNC_COLUMN, bean.state);

        url = resolver.insert(Data.CONTENT_URI, values);

        return url;
    }

    /**
     * Inserts a data row only when none exists for this config id and mimetype id. When one
     * exists, it returns null and leaves the stored row unchanged, so this path never updates
     * values. Otherwise it builds the same values as insertData.
     */
    public static Uri insertDataIfAbsent(int configId, DataBean bean, ContentResolver resolver) {
        int mimetypeId;
        int dataId = -1;
        ContentValues values;
        Uri url = null;

        Log.i(LOG_TAG, "insertData");

        if(bean.label == null || bean.label.isEmpty()) {
            throw new IllegalArgumentException("mimetype is null");
        }

        mimetypeId = queryMimetypeId(bean.label, resolver);
        if(mimetypeId == -1) {
            Uri insertedUrl = insertMimetype(bean.label, resolver);
            if(insertedUrl != null) {
                mimetypeId = Integer.parseInt(insertedUrl.getPathSegments().get(1));
            }
        }

        Log.i(LOG_TAG, "mimetypeId:" + mimetypeId);

        // Gives the first matching data row's _id, or -1 when none exists or the query fails; both
        // ids are passed as string arguments.
        dataId = queryDataIdByConfigAndMimetype(configId, mimetypeId, resolver);
        if(dataId != -1) {
            return url;
        } else {
            values = new ContentValues();

            values.put(DataColumns.CONFIG_ID_COLUMN, configId);
            values.put(DataColumns.MIMETYPE_ID_COLUMN, mimetypeId);
            values.put(DataColumns.DATA_VERSION_COLUMN, bean.version);
            if (bean.value1 != null) {
                values.put(DataColumns.DATA1_COLUMN, bean.value1);
            }
            if (bean.value2 != null) {
                values.put(DataColumns.DATA2_COLUMN, bean.value2);
            }
            if (bean.value3 != null) {
                values.put(DataColumns.DATA3_COLUMN, bean.value3);
            }
            if (bean.value4 != null) {
                values.put(DataColumns.DATA4_COLUMN, bean.value4);
            }
            if (bean.value5 != null) {
                values.put(DataColumns.DATA5_COLUMN, bean.value5);
            }
            if (bean.value6 != null) {
                values.put(DataColumns.DATA6_COLUMN, bean.value6);
            }
            if (bean.value7 != null) {
                values.put(DataColumns.DATA7_COLUMN, bean.value7);
            }
            if (bean.value8 != null) {
                values.put(DataColumns.DATA8_COLUMN, bean.value8);
            }
            if (bean.value9 != null) {
                values.put(DataColumns.DATA9_COLUMN, bean.value9);
            }
            if (bean.value10 != null) {
                values.put(DataColumns.DATA10_COLUMN, bean.value10);
            }
            values.put(DataColumns.DATA_SYNC_COLUMN, bean.state);

            url = resolver.insert(Data.CONTENT_URI, values);
        }

        return url;
    }

    /**
     * Inserts one mimetypes row for the label and returns the provider's URI; callers parse the
     * new id from its second path segment. It does not check for an existing row, so callers look
     * the label up first with queryMimetypeId.
     */
    public static Uri insertMimetype(String mimetype, ContentResolver resolver) {
        ContentValues values;
        Uri url = null;

        Log.i(LOG_TAG, "insertMimetype");

        if(mimetype == null || mimetype.isEmpty()) {
            throw new IllegalArgumentException("mimetype is null");
        }

        values = new ContentValues();

        values.put(Mimetypes.MIMETYPE_COLUMN, mimetype);

        url = resolver.insert(Mimetypes.CONTENT_URI, values);

        return url;
    }

    /**
     * insert wifi config
     * @param bean wifi config
     * @param resolver a resolver, getContentResolver()
     */
    public static Uri insertConfigIfAbsent(ConfigBean bean, ContentResolver resolver){

        // Like insertConfig, with two differences. On an existing bssid it updates all matching
        // rows and returns null. On a new bssid it inserts only type, encrypt, ssid, bssid, sign,
        // syn_sign and the remark pair, leaving password, EAP fields, shared, annotation, sync and
        // backup to column defaults. The returned URI is non-null only when a row was inserted.
        synchronized (ConfigDao.CONTENT_URI) {
            Uri url = null;
            ContentValues values = null;

            if(bean.bssid == null || bean.bssid.isEmpty()) {
                throw new IllegalArgumentException("bssid is null");
            }

            int configId = queryConfigIdByBssid(bean.bssid, resolver);

            if(configId != -1) {
                // The update count is not kept here, so the result is null whether the update
                // matched rows or not.
                updateConfigRows(bean, resolver);
            } else {
                values = new ContentValues();

                Log.i(LOG_TAG, "[insert],  mBean.ssid:" + bean.ssid
                        + ", mBean.encrypt:" + bean.encrypt
                        + " bssid:" + bean.bssid);

                values.put(ConfigDao.CONFIG_TYPE_COLUMN, bean.configType);

                if (bean.encrypt != -1) {
                    values.put(ConfigDao.ENCRYPT_COLUMN, bean.encrypt);
                }

                values.put(ConfigDao.SSID_COLUMN, bean.ssid);
                values.put(ConfigDao.BSSID_COLUMN, bean.bssid);
                values.put(ConfigDao.SIGN_COLUMN, bean.sign);
                values.put(ConfigDao.SYNC_SIGN_COLUMN, bean.synSign);
                if (bean.remark != null && !bean.remark.equals("0,0")) {
                    values.put(ConfigDao.REMARK_COLUMN, bean.remark);
                    values.put(ConfigDao.SYNC_REMARK_COLUMN, bean.synRemark);
                }

                url = resolver.insert(ConfigDao.CONTENT_URI, values);
            }
            return url;
        }
    }

    /**
     * Deletes every config row with this ssid and encrypt. encrypt is an int and is concatenated
     * into the selection as a number (encrypt 3 gives "ssid = ? AND encrypt = 3"), while ssid is
     * bound as an argument. String.valueOf turns a null ssid into the text "null", so such a call
     * matches rows whose ssid is that text.
     */
    public static void deleteConfig(String ssid, int encrypt, ContentResolver resolver){
        String where = ConfigDao.SSID_COLUMN + " = ?" + " AND " + ConfigDao.ENCRYPT_COLUMN
                + " = " + encrypt;
        String[] args = {String.valueOf(ssid)};
        Log.i(LOG_TAG, "delete,where:" + where);

        // Data rows of the deleted configs are removed as well once the cleanup trigger exists in
        // the database.
        resolver.delete(CONTENT_URI, where, args);
    }

    /**
     * Blanks the password and annotation and sets shared to 0 on every row with this ssid and
     * encrypt, keeping the rows themselves. Afterwards, getSharedConfig and getSharedConfigList no
     * longer return those rows.
     */
    public static void clearPassword(String ssid, int encrypt, ContentResolver resolver){
        String where = ConfigDao.SSID_COLUMN + " = ?" + " AND " + ConfigDao.ENCRYPT_COLUMN
                + " = " + encrypt;
        String[] args = {String.valueOf(ssid)};
        Log.i(LOG_TAG, "cleanPassword,where:" + where);

        ContentValues values = new ContentValues();

        values.put(ConfigDao.PASSWORD_COLUMN, "");
        values.put(ConfigDao.SHARED_COLUMN, 0);
        values.put(ConfigDao.ANNOTATION_COLUMN, "");

        resolver.update(CONTENT_URI, values, where, args);
    }

    /**
     * Overwrites every row whose bssid equals the bean's bssid with the bean's fields, matching on
     * bssid only. Unlike updateConfigRows, it does not write the sync column, so the stored sync
     * value survives; it also discards the update count. A null bssid is bound as the text "null".
     */
    public static void updateConfig(ConfigBean bean, ContentResolver resolver){
        ContentValues values = new ContentValues();

        Log.i(LOG_TAG, "[update],  mBean.ssid:" + bean.ssid
                + ", mBean.encrypt:" + bean.encrypt);

        String where = ConfigDao.BSSID_COLUMN + " = ?";
        String[] args = {String.valueOf(bean.bssid)};

        values.put(ConfigDao.CONFIG_TYPE_COLUMN, bean.configType);
        values.put(ConfigDao.SSID_COLUMN, bean.ssid);
        // Writing bssid back with the value it was matched on keeps the key unchanged.
        values.put(ConfigDao.BSSID_COLUMN, bean.bssid);

        if (bean.encrypt != -1) {
            values.put(ConfigDao.ENCRYPT_COLUMN, bean.encrypt);
        }

        values.put(ConfigDao.PASSWORD_COLUMN, bean.password);
        values.put(ConfigDao.EAP_IDENTITY_COLUMN, bean.eapIdentity);
        values.put(ConfigDao.EAP_ANONYMOUS_IDENTITY_COLUMN, bean.eapAnonymousIdentity);
        values.put(ConfigDao.SHARED_COLUMN, bean.shared);
        values.put(ConfigDao.ANNOTATION_COLUMN, bean.annotation);
        values.put(ConfigDao.BACKUP_COLUMN, bean.backup);
        values.put(ConfigDao.SIGN_COLUMN, bean.sign);
        values.put(ConfigDao.SYNC_SIGN_COLUMN, bean.synSign);
        if (bean.remark != null && !bean.remark.equals("0,0")) {
            values.put(ConfigDao.REMARK_COLUMN, bean.remark);
            values.put(ConfigDao.SYNC_REMARK_COLUMN, bean.synRemark);
        }

        resolver.update(CONTENT_URI, values, where, args);
    }

    /**
     * Same update as updateConfig plus the sync column, returning the number of rows changed;
     * insertConfig relies on that count to decide whether to return a URI.
     */
    public static int updateConfigRows(ConfigBean bean, ContentResolver resolver){
        ContentValues values = new ContentValues();

        Log.i(LOG_TAG, "[update],  mBean.ssid:" + bean.ssid
                + ", mBean.encrypt:" + bean.encrypt);

        String where = ConfigDao.BSSID_COLUMN + " = ?";
        String[] args = {String.valueOf(bean.bssid)};

        values.put(ConfigDao.CONFIG_TYPE_COLUMN, bean.configType);
        values.put(ConfigDao.SSID_COLUMN, bean.ssid);
        values.put(ConfigDao.BSSID_COLUMN, bean.bssid);

        if (bean.encrypt != -1) {
            values.put(ConfigDao.ENCRYPT_COLUMN, bean.encrypt);
        }

        values.put(ConfigDao.PASSWORD_COLUMN, bean.password);
        values.put(ConfigDao.EAP_IDENTITY_COLUMN, bean.eapIdentity);
        values.put(ConfigDao.EAP_ANONYMOUS_IDENTITY_COLUMN, bean.eapAnonymousIdentity);
        values.put(ConfigDao.SHARED_COLUMN, bean.shared);
        values.put(ConfigDao.ANNOTATION_COLUMN, bean.annotation);
        values.put(ConfigDao.BACKUP_COLUMN, bean.backup);
        values.put(ConfigDao.SIGN_COLUMN, bean.sign);
        values.put(ConfigDao.SYNC_SIGN_COLUMN, bean.synSign);
        values.put(ConfigDao.SYNC_COLUMN, bean.sync);
        if (bean.remark != null && !bean.remark.equals("0,0")) {
            values.put(ConfigDao.REMARK_COLUMN, bean.remark);
            values.put(ConfigDao.SYNC_REMARK_COLUMN, bean.synRemark);
        }

        return resolver.update(CONTENT_URI, values, where, args);
    }

    /**
     * 获取已共享的配置列表
     */
    public static ArrayList<ConfigBean> getSharedConfigList(ContentResolver ctx){

        // Reads rows with shared = 1 into new beans, filling the connection fields, shared,
        // annotation and backup; sign, remark and their sync flags stay at ConfigBean's defaults.
        // Returns an empty list when nothing matches or the query yields no cursor.
        ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();
        String selection = ConfigDao.SHARED_COLUMN + " = ?";
        String[] args = {String.valueOf(1)};
        Cursor cursor = null;
        try {
            cursor = ctx.query(ConfigDao.CONTENT_URI, null, selection, args, null);
            if (cursor != null) {
                // moveToFirst followed by exactly getCount() iterations of moveToNext visits each
                // row once. With zero rows the loop body never runs, so the failed moveToFirst has
                // no effect.
                cursor.moveToFirst();
                for (int index = 0; index < cursor.getCount(); ++index) {
                    ConfigBean configBean = new ConfigBean();

                    Log.i(LOG_TAG, "ssid:" + cursor.getString(SSID_INDEX) +", shared:" + cursor.getInt(SHARED_INDEX));
                    configBean.configType = cursor.getInt(CONFIG_TYPE_INDEX);;// Config Type
                    configBean.ssid = cursor.getString(SSID_INDEX);// SSID
                    configBean.bssid = cursor.getString(BSSID_INDEX);// BSSID
                    configBean.encrypt = cursor.getInt(ENCRYPT_INDEX);// Encryption
                    configBean.password = cursor.getString(PASSWORD_INDEX);// PSK
                    configBean.eapIdentity = cursor.getString(EAP_IDENTITY_INDEX);// EAP/IDENTITY
                    configBean.eapAnonymousIdentity = cursor.getString(EAP_ANONYMOUS_IDENTITY_INDEX);// EAP/ANONYMOUS IDENTITY
                    configBean.shared = cursor.getInt(SHARED_INDEX) == 1;// SHARED
                    configBean.annotation = cursor.getString(ANNOTATION_INDEX);// ANNOTATION
                    configBean.backup = cursor.getString(BACKUP_INDEX);// Backup

                    configList.add(configBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // An exception mid-loop is only logged, so the caller gets the beans built before it
            // rather than an error.
            Log.e(LOG_TAG, "[getSharedConfigList] e = " + e.toString());
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after an exception.
                cursor.close();
            }
        }

        Log.d(LOG_TAG, "getConfigList:" + configList.size());
        return configList;
    }

    /**
     * 获取sign配置,用于从数据库中获取全部数据
     */
    public static ArrayList<ConfigBean> getConfigList(ContentResolver ctx){

        // Reads every config row. Besides the fields getSharedConfigList fills, it also reads
        // sign, remark and their sync flags. sync is not read, so beans from this list carry
        // ConfigBean's default sync.
        ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();
        Cursor cursor = null;
        try {
            cursor = ctx.query(ConfigDao.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int index = 0; index < cursor.getCount(); ++index) {
                    ConfigBean configBean = new ConfigBean();

                    Log.i(LOG_TAG, "ssid:" + cursor.getString(SSID_INDEX) +", shared:" + cursor.getInt(SHARED_INDEX));
                    configBean.configType = cursor.getInt(CONFIG_TYPE_INDEX);;// Config Type
                    configBean.ssid = cursor.getString(SSID_INDEX);// SSID
                    configBean.bssid = cursor.getString(BSSID_INDEX);// BSSID
                    configBean.encrypt = cursor.getInt(ENCRYPT_INDEX);// Encryption
                    configBean.password = cursor.getString(PASSWORD_INDEX);// PSK
                    configBean.eapIdentity = cursor.getString(EAP_IDENTITY_INDEX);// EAP/IDENTITY
                    configBean.eapAnonymousIdentity = cursor.getString(EAP_ANONYMOUS_IDENTITY_INDEX);// EAP/ANONYMOUS IDENTITY
                    configBean.shared = cursor.getInt(SHARED_INDEX) == 1;// SHARED
                    configBean.annotation = cursor.getString(ANNOTATION_INDEX);// ANNOTATION
                    // sign and remark are read as strings, and their sync flags as ints.
                    configBean.sign = cursor.getString(SIGN_INDEX); // SIGN
                    configBean.synSign = cursor.getInt(SYNC_SIGN_INDEX); // SYNC_SIGN
                    configBean.remark = cursor.getString(REMARK_INDEX); //REMARK
                    configBean.synRemark = cursor.getInt(SYNC_REMARK_INDEX); // SYNC_REMARK
                    configBean.backup = cursor.getString(BACKUP_INDEX);// Backup

                    configList.add(configBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[getConfigList] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.d(LOG_TAG, "getConfigList:" + configList.size());
        return configList;
    }

    /**
     * 获取sign,remark配置发生变化,用于sync操作
     */
    public static ArrayList<ConfigBean> getSyncConfigList(ContentResolver ctx){

        // Picks rows where syn_sign or syn_remark equals 1; the selection has no arguments, so the
        // literal 1 is compared directly. It fills the same fields as getConfigList.
        ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();
        String selection = ConfigDao.SYNC_SIGN_COLUMN + " = 1" +  " or " + ConfigDao.SYNC_REMARK_COLUMN + " = 1";
        Cursor cursor = null;
        try {
            cursor = ctx.query(ConfigDao.CONTENT_URI, null, selection, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int index = 0; index < cursor.getCount(); ++index) {
                    ConfigBean configBean = new ConfigBean();

                    Log.i(LOG_TAG, "ssid:" + cursor.getString(SSID_INDEX) +", shared:" + cursor.getInt(SHARED_INDEX));
                    configBean.configType = cursor.getInt(CONFIG_TYPE_INDEX);;// Config Type
                    configBean.ssid = cursor.getString(SSID_INDEX);// SSID
                    configBean.bssid = cursor.getString(BSSID_INDEX);// BSSID
                    configBean.encrypt = cursor.getInt(ENCRYPT_INDEX);// Encryption
                    configBean.password = cursor.getString(PASSWORD_INDEX);// PSK
                    configBean.eapIdentity = cursor.getString(EAP_IDENTITY_INDEX);// EAP/IDENTITY
                    configBean.eapAnonymousIdentity = cursor.getString(EAP_ANONYMOUS_IDENTITY_INDEX);// EAP/ANONYMOUS IDENTITY
                    configBean.shared = cursor.getInt(SHARED_INDEX) == 1;// SHARED
                    configBean.annotation = cursor.getString(ANNOTATION_INDEX);// ANNOTATION
                    configBean.sign = cursor.getString(SIGN_INDEX); // SIGN
                    configBean.synSign = cursor.getInt(SYNC_SIGN_INDEX); // SYNC_SIGN
                    configBean.remark = cursor.getString(REMARK_INDEX); //REMARK
                    configBean.synRemark = cursor.getInt(SYNC_REMARK_INDEX); // SYNC_REMARK
                    configBean.backup = cursor.getString(BACKUP_INDEX);// Backup

                    configList.add(configBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[getConfigList] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.d(LOG_TAG, "getConfigList:" + configList.size());
        return configList;
    }

    /**
     * Delegates to isConfigExist with the bean's ssid and encrypt; the bean's bssid plays no part.
     */
    public static boolean isConfigExistForBean(ConfigBean bean, ContentResolver ctx) {

        return isConfigExist(bean.ssid, bean.encrypt, ctx);
    }

    /**
     * True when at least one row has this ssid and encrypt; false when none matches, no cursor
     * comes back or the query throws. encrypt is bound as a string, so 3 becomes "3".
     */
    public static boolean isConfigExist(String ssid, int encrypt, ContentResolver ctx){

        Cursor cursor = null;
        boolean exist = false;
        String selection = ConfigDao.SSID_COLUMN + " = ? AND " + ConfigDao.ENCRYPT_COLUMN + " = ?";
        String[] args = {ssid, String.valueOf(encrypt)};
        Log.d(LOG_TAG, "isConfigExist selection:" + selection +", args:" + args[0] + "," + args[1]);
        try {
            cursor = ctx.query(ConfigDao.CONTENT_URI, null, selection, args, null);
            if (null != cursor && cursor.getCount() > 0) {
                exist = true;
                Log.d(LOG_TAG, "isConfigExist TRUE");
            } else {
                exist = false;
                Log.d(LOG_TAG, "isConfigExist FALSE");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[isConfigExist] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exist;

    }


    /**
     * 通过bssid在数据库中查找配置项的id,找不到时返回-1
     */
    private static int queryConfigIdByBssid(String bssid, ContentResolver resolver){

        // When several rows share the bssid, only the first returned row's _id is used, in
        // whatever order the provider returns with a null sort order.
        Cursor cursor = null;
        int configId = -1;

        String selection = ConfigDao.BSSID_COLUMN + " = ?  ";
        String[] args = {bssid};

        try {
            cursor = resolver.query(CONTENT_URI, null, selection, args, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                configId = cursor.getInt(ID_INDEX);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[isConfigExist] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return configId;
    }

    /**
     * Returns the _id of the first mimetypes row whose label equals mimetype, or -1 when none
     * matches or the query fails. The projection holds only _id, so the id is read at column 0.
     */
    private static int queryMimetypeId(String mimetype, ContentResolver resolver){

        Cursor cursor = null;
        int mimetypeId = -1;

        String selection = Mimetypes.MIMETYPE_COLUMN + " = ?  ";
        String[] args = {mimetype};

        try {
            cursor = resolver.query(Mimetypes.CONTENT_URI, new String[] {Mimetypes.ID_COLUMN}, selection, args, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                mimetypeId = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[isConfigExist] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mimetypeId;
    }

    /**
     * Resolves bssid to a config id and the label to a mimetype id, then finds the data row
     * linking them. A lookup that fails gives -1, and that -1 is passed on unchanged as a query
     * argument; an unknown bssid, for example, searches for config_id = "-1".
     */
    public static int queryDataId(String bssid, String mimetype, ContentResolver resolver) {
        int configId;
        int mimetypeId;

        configId = queryConfigIdByBssid(bssid, resolver);
        mimetypeId = queryMimetypeId(mimetype, resolver);
        return queryDataIdByConfigAndMimetype(configId, mimetypeId, resolver);
    }

    /**
     * Projects only the data row's _id and reads it at column 0.
     */
    private static int queryDataIdByConfigAndMimetype(int configId, int mimetypeId, ContentResolver resolver){

        Cursor cursor = null;
        int dataId = -1;

        String selection = DataColumns.CONFIG_ID_COLUMN + " = ? "
                + " AND " + DataColumns.MIMETYPE_ID_COLUMN + " = ?";
        String[] args = {String.valueOf(configId), String.valueOf(mimetypeId)};

        try {
            cursor = resolver.query(Data.CONTENT_URI, new String[] {Data.ID_COLUMN}, selection, args, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dataId = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[isConfigExist] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dataId;
    }

    /**
     * Builds a bean from the first row matching ssid, encrypt and shared = 1. Returns null when
     * nothing matches, no cursor comes back or the query throws. Only the connection fields,
     * shared, annotation and backup are filled.
     */
    public static ConfigBean getSharedConfig(String ssid, int encrypt, ContentResolver ctx){

        Cursor cursor = null;
        ConfigBean configBean = null;
        String selection = ConfigDao.SSID_COLUMN + " = ? AND " + ConfigDao.ENCRYPT_COLUMN + " = ? AND " + ConfigDao.SHARED_COLUMN + " = ?";
        String[] args = {ssid, String.valueOf(encrypt), String.valueOf(1)};
        Log.d(LOG_TAG, "getSharedConfig  selection:" + selection + ", args:" + args[0] + "," + args[1] + "," + args[2]);
        try {
            cursor = ctx.query(ConfigDao.CONTENT_URI, null, selection, args, null);
            if (null != cursor) {
                // moveToFirst runs before the count check; with zero rows it fails, but the count
                // test then skips every read.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    configBean = new ConfigBean();

                    Log.i(LOG_TAG, "getSharedConfig ssid:" + cursor.getString(SSID_INDEX) +", shared:" + cursor.getInt(SHARED_INDEX));
                    configBean.configType = cursor.getInt(CONFIG_TYPE_INDEX);;// Config Type
                    configBean.ssid = cursor.getString(SSID_INDEX);// SSID
                    configBean.bssid = cursor.getString(BSSID_INDEX);// BSSID
                    configBean.encrypt = cursor.getInt(ENCRYPT_INDEX);// Encryption
                    configBean.password = cursor.getString(PASSWORD_INDEX);// PSK
                    configBean.eapIdentity = cursor.getString(EAP_IDENTITY_INDEX);// EAP/IDENTITY
                    configBean.eapAnonymousIdentity = cursor.getString(EAP_ANONYMOUS_IDENTITY_INDEX);// EAP/ANONYMOUS IDENTITY
                    configBean.shared = cursor.getInt(SHARED_INDEX) == 1;// SHARED
                    configBean.annotation = cursor.getString(ANNOTATION_INDEX);// ANNOTATION
                    configBean.backup = cursor.getString(BACKUP_INDEX);// Backup
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[getSharedConfig] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return configBean;
    }

    /**
     * Like getSharedConfig without the shared filter, and it also reads the sync column; matches
     * after the first row are ignored.
     */
    public static ConfigBean getConfig(String ssid, int encrypt, ContentResolver ctx){

        Cursor cursor = null;
        ConfigBean configBean = null;
        String selection = ConfigDao.SSID_COLUMN + " = ? AND " + ConfigDao.ENCRYPT_COLUMN + " = ?";
        String[] args = {ssid, String.valueOf(encrypt)};
        Log.d(LOG_TAG, "getConfig" + " selection = " +selection + ", args: " + args[0] + ", " + args[1] + ", ssid  = " + ssid);
        try {
            cursor = ctx.query(ConfigDao.CONTENT_URI, null, selection, args, null);
            if (null != cursor) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    configBean = new ConfigBean();
                    configBean.configType = cursor.getInt(CONFIG_TYPE_INDEX);;// Config Type
                    configBean.ssid = cursor.getString(SSID_INDEX);// SSID
                    configBean.bssid = cursor.getString(BSSID_INDEX);// BSSID
                    configBean.encrypt = cursor.getInt(ENCRYPT_INDEX);// Encryption
                    configBean.password = cursor.getString(PASSWORD_INDEX);// PSK
                    configBean.eapIdentity = cursor.getString(EAP_IDENTITY_INDEX);// EAP/IDENTITY
                    configBean.eapAnonymousIdentity = cursor.getString(EAP_ANONYMOUS_IDENTITY_INDEX);// EAP/ANONYMOUS IDENTITY
                    configBean.shared = cursor.getInt(SHARED_INDEX) == 1;// SHARED
                    configBean.annotation = cursor.getString(ANNOTATION_INDEX);// ANNOTATION
                    configBean.sync = cursor.getInt(SYNC_INDEX);// sync
                    configBean.backup = cursor.getString(BACKUP_INDEX);// Backup

                    Log.i(LOG_TAG, "getConfig ssid:" + configBean.ssid +", shared:" + configBean.shared);
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[getConfig] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return configBean;
    }

    /**
     * Looks up by ssid and bssid together, taking the first matching row or returning null; it
     * fills the same fields as getSharedConfig.
     */
    public static ConfigBean getConfigBySsidBssid(String ssid, String bssid, ContentResolver ctx){

        Cursor cursor = null;
        ConfigBean configBean = null;
        String selection = ConfigDao.SSID_COLUMN + " = ? AND " + ConfigDao.BSSID_COLUMN + " = ?";
        String[] args = {ssid, bssid};
        Log.d(LOG_TAG, "getConfig" + " selection = " +selection + ", args: " + args[0] + ", " + args[1] + ", ssid  = " + ssid);
        try {
            cursor = ctx.query(ConfigDao.CONTENT_URI, null, selection, args, null);
            if (null != cursor) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    configBean = new ConfigBean();

                    Log.i(LOG_TAG, "getConfig ssid:" + cursor.getString(SSID_INDEX) +", shared:" + cursor.getInt(SHARED_INDEX));
                    configBean.configType = cursor.getInt(CONFIG_TYPE_INDEX);;// Config Type
                    configBean.ssid = cursor.getString(SSID_INDEX);// SSID
                    configBean.bssid = cursor.getString(BSSID_INDEX);// BSSID
                    configBean.encrypt = cursor.getInt(ENCRYPT_INDEX);// Encryption
                    configBean.password = cursor.getString(PASSWORD_INDEX);// PSK
                    configBean.eapIdentity = cursor.getString(EAP_IDENTITY_INDEX);// EAP/IDENTITY
                    configBean.eapAnonymousIdentity = cursor.getString(EAP_ANONYMOUS_IDENTITY_INDEX);// EAP/ANONYMOUS IDENTITY
                    configBean.shared = cursor.getInt(SHARED_INDEX) == 1;// SHARED
                    configBean.annotation = cursor.getString(ANNOTATION_INDEX);// ANNOTATION
                    configBean.backup = cursor.getString(BACKUP_INDEX);// Backup
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "[getConfig] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return configBean;
    }

    /**
     * Columns of the Mimetypes table.
     */
    public interface MimetypesColumns {
        /**
         * The row id in the Mimetypes table.
         */
        public static final String ID_COLUMN = "_id";

        /**
         * Name of this data type.
         */
        public static final String MIMETYPE_COLUMN = "mimetype";
    }

    /**
     * <p>
     * Defines fields for the Mimetypes table, which maps MIME types
     * to database-internal IDs.
     * </p>
     */
    public static final class Mimetypes implements MimetypesColumns {

        /**
         * Table name used to build the qualified id column below.
         */
        public static final String TABLE_NAME = "mimetypes";

        /**
         * Target of insertMimetype and queryMimetypeId; the insert URIs it returns are parsed at
         * their second path segment for the new id.
         */
        public static final Uri CONTENT_URI =
                Uri.parse("content://zte.com.wilink/mimetypes");

        /**
         * String corresponding to a fully qualified {@link Mimetypes} ID column.
         */
        public static String QUALIFIED_ID = TABLE_NAME + "." + MimetypesColumns.ID_COLUMN;

        /**
         * Constants for one kind of data item. CONTENT_ITEM_TYPE is its mimetype string, and its
         * DATA constants reuse the generic data column names for the values it holds; this one
         * uses data1 and data2.
         */
        public static final class SpeedItem  {

            public static final int ITEM_TYPE = 1;

            public static final String CONTENT_ITEM_TYPE =
                    "zte.com.wilink.cursor.item/speed";

            public static final String DATA1_COLUMN = "data1";

            public static final String DATA2_COLUMN = "data2";
        }

        /**
         * Item kind with a single value column, data1, and its own mimetype string.
         */
        public static final class WebPortalItem {

            public static final int ITEM_TYPE = 1;

            public static final String CONTENT_ITEM_TYPE =
                    "zte.com.wilink.cursor.item/webportal";

            public static final String DATA1_COLUMN = "data1";

        }

        /**
         * Same shape as WebPortalItem, with a different mimetype string.
         */
        public static final class ChargeItem {

            public static final int ITEM_TYPE = 1;

            public static final String CONTENT_ITEM_TYPE =
                    "zte.com.wilink.cursor.item/charge";

            public static final String DATA1_COLUMN = "data1";

        }

        /**
         * Item kind using data1 through data3.
         */
        public static final class ConnectionItem {

            public static final int ITEM_TYPE = 1;

            public static final String CONTENT_ITEM_TYPE =
                    "zte.com.wilink.cursor.item/connection";

            public static final String DATA1_COLUMN = "data1";

            public static final String DATA2_COLUMN = "data2";

            public static final String DATA3_COLUMN = "data3";
        }

        /**
         * Item kind using data1 through data4.
         */
        public static final class LocationItem {

            public static final int ITEM_TYPE = 1;

            public static final String CONTENT_ITEM_TYPE =
                    "zte.com.wilink.cursor.item/location";

            public static final String DATA1_COLUMN = "data1";

            public static final String DATA2_COLUMN = "data2";

            public static final String DATA3_COLUMN = "data3";

            public static final String DATA4_COLUMN = "data4";
        }
    }

    /**
     * Columns of the Data table. Each row holds data of one mimetype for a config.
     */
    public interface DataColumns {
        /**
         * The row id in the Data table.
         */
        public static final String ID_COLUMN = "_id";

        /**
         * A reference to the row id in the Mimetypes table.
         */
        public static final String MIMETYPE_ID_COLUMN = "mimetype_id";

        /**
         * Links a data row to a config row's _id; the cleanup trigger deletes by this column, and
         * the data lookups match on it.
         */
        public static final String CONFIG_ID_COLUMN = "config_id";

        /**
         * Written from DataBean.version on every data insert.
         */
        public static final String DATA_VERSION_COLUMN = "data_version";

        /**
         * data1 to data10 are generic value slots; which value each holds depends on the row's
         * mimetype, as the item classes under Mimetypes show.
         */
        public static final String DATA1_COLUMN = "data1";

        public static final String DATA2_COLUMN = "data2";

        public static final String DATA3_COLUMN = "data3";

        public static final String DATA4_COLUMN = "data4";

        public static final String DATA5_COLUMN = "data5";

        public static final String DATA6_COLUMN = "data6";

        public static final String DATA7_COLUMN = "data7";

        public static final String DATA8_COLUMN = "data8";

        public static final String DATA9_COLUMN = "data9";

        public static final String DATA10_COLUMN = "data10";

        /**
         * Filled from DataBean.state on every data insert.
         */
        public static final String DATA_SYNC_COLUMN = "data_sync";
    }

    /**
     * Table name and URI for data rows; insertData and insertDataIfAbsent write here, and the
     * cleanup trigger deletes from TABLE_NAME.
     */
    public static final class Data implements DataColumns {

        public static final String TABLE_NAME = "data";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI =
                Uri.parse("content://zte.com.wilink/data");

        /**
         * String corresponding to a fully qualified {@link Data} ID column.
         */
        public static String QUALIFIED_ID = TABLE_NAME + "." + DataColumns.ID_COLUMN;
    }

    /**
     * Name, URI and columns of the config_view view.
     */
    public static final class ConfigView {

        /**
         * ConfigView's column constants reuse the names defined for the config, data and mimetypes
         * tables, so renaming one of those constants renames the matching view column name here
         * too.
         */
        public static final String VIEW_NAME = "config_view";

        public static final Uri CONTENT_URI =
                Uri.parse("content://zte.com.wilink/config_view");

        public static final String ID_COLUMN = ConfigDao.ID_COLUMN;

        public static final String DATA_VERSION_COLUMN = DataColumns.DATA_VERSION_COLUMN;

        public static final String DATA1_COLUMN = DataColumns.DATA1_COLUMN;

        public static final String DATA2_COLUMN = DataColumns.DATA2_COLUMN;

        public static final String DATA3_COLUMN = DataColumns.DATA3_COLUMN;

        public static final String DATA4_COLUMN = DataColumns.DATA4_COLUMN;

        public static final String DATA5_COLUMN = DataColumns.DATA5_COLUMN;

        public static final String DATA6_COLUMN = DataColumns.DATA6_COLUMN;

        public static final String DATA7_COLUMN = DataColumns.DATA7_COLUMN;

        public static final String DATA8_COLUMN = DataColumns.DATA8_COLUMN;

        public static final String DATA9_COLUMN = DataColumns.DATA9_COLUMN;

        public static final String DATA10_COLUMN = DataColumns.DATA10_COLUMN;

        public static final String DATA_SYNC_COLUMN = DataColumns.DATA_SYNC_COLUMN;

        public static final String SSID_COLUMN = ConfigDao.SSID_COLUMN;

        public static final String BSSID_COLUMN = ConfigDao.BSSID_COLUMN;

        public static final String ENCRYPT_COLUMN = ConfigDao.ENCRYPT_COLUMN;

        /**
         * The mimetype label column, taken from the mimetypes table definition.
         */
        public static final String MIMETYPE_COLUMN = ConfigDao.Mimetypes.MIMETYPE_COLUMN;
    }
}
