/*
 * Syncs timer tactics between the server and the plan table. The engine calls reset and
 * fetchFromServer; when rows came back it then calls buildLocalAddedList, deleteStaleLocal and
 * insertServerData; last it calls collectLocalData and uploadLocalData. The response handler fills
 * serverTimers. A timer is matched on all five columns in the lookup, in the deleted-table check
 * and in the delete selection. New rows go in as one batch, and the upload list is read back from
 * the plan table after the merge.
 */
package zte.com.wilink.service.sync;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zte.com.wilink.location.PlanManager;

public class TacticTimerSyncElement implements SyncElement {
    private static final String TAG = "TacticTimerSyncElement";
    private Context context;
    private static final String GET_PATH = "/linkzone/getTacticTimer.html";
    private static final String POST_PATH = "/linkzone/postTacticTimer.html";
    /**
     * Package-visible so that TacticTimerResponseHandler can append the timers it parses.
     */
    ArrayList<TacticTimer> serverTimers = new ArrayList<>();
    private ArrayList<TacticTimer> localAddedTimers = new ArrayList<>();
    private ArrayList<JSONObject> uploadList = new ArrayList<>();
    private SyncHelper.ResponseCallback responseHandler = new TacticTimerResponseHandler(this);

    public TacticTimerSyncElement(Context applicationContext) {
        context = applicationContext;
    }

    @Override
    public void reset() {
        // Clearing all three lists keeps rows from a previous run out of this one.
        serverTimers.clear();
        localAddedTimers.clear();
        uploadList.clear();
    }

    @Override
    public boolean fetchFromServer() {
        // A false return makes the engine skip both the merge and the upload for timers.
        return SyncHelper.requestUserList(SyncHelper.BASE_URL + GET_PATH, context, responseHandler);
    }

    @Override
    public boolean hasServerData() {
        return serverTimers.size() > 0;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void buildLocalAddedList() {
        Log.d(TAG, "buildLocalAddedTimerGroup " + serverTimers.size());
        for (TacticTimer r : serverTimers) {
            // A server timer is added only when the plan table has no row with the same five
            // fields and the deleted-plan table has none either, so a timer recorded as deleted is
            // not restored.
            if (!existsInLocalStorage(r) && !isInDeletedStorage(r)) {
                localAddedTimers.add(r);
            }
        }
    }

    private boolean existsInLocalStorage(TacticTimer element) {
        boolean found = false;
        Uri CONTENT_URI = PlanManager.PlanColumns.CONTENT_URI;
        String[] projections = new String[]{"_id"};
        // All five values are bound as strings through the ? placeholders.
        String where = "start_hour=? AND start_minutes=? AND end_hour=? AND end_minutes=? AND daysofweek=?";
        String[] args = new String[5];
        args[0] = String.valueOf(element.startHour);
        args[1] = String.valueOf(element.startMinutes);
        args[2] = String.valueOf(element.endHour);
        args[3] = String.valueOf(element.endMinutes);
        args[4] = String.valueOf(element.daysOfWeek);
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, projections, where, args, null);
        // When there is no cursor, the timer counts as not stored locally.
        if (cursor == null) {
            return found;
        }
        int count = cursor.getCount();
        if (count > 0) {
            Log.d(TAG, "isInLocalTimerStorage " + count);
            found = true;
        }
        cursor.close();
        return found;
    }

    private boolean isInDeletedStorage(TacticTimer element) {
        boolean found = false;
        Uri CONTENT_URI = PlanManager.DeletedPlanColumns.CONTENT_URI;
        String[] projections = new String[]{"_id"};
        String where = "start_hour=? AND start_minutes=? AND end_hour=? AND end_minutes=? AND daysofweek=?";
        String[] args = new String[5];
        args[0] = String.valueOf(element.startHour);
        args[1] = String.valueOf(element.startMinutes);
        args[2] = String.valueOf(element.endHour);
        args[3] = String.valueOf(element.endMinutes);
        args[4] = String.valueOf(element.daysOfWeek);
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, projections, where, args, null);
        // When there is no cursor, the timer counts as not deleted.
        if (cursor == null) {
            return found;
        }
        int count = cursor.getCount();
        if (count > 0) {
            Log.d(TAG, "isInLocalDeletedTimerStorage " + count);
            found = true;
        }
        cursor.close();
        return found;
    }

    @Override
    public void collectLocalData() {

        Uri CONTENT_URI = PlanManager.PlanColumns.CONTENT_URI;
        String[] projections = new String[]{
                "start_hour",
                "start_minutes",
                "end_hour",
                "end_minutes",
                "daysofweek"};
        String where = null;
        // Reads every row of the plan table with no filter. It runs after the merge, so the upload
        // reflects the merged data.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, projections, where, null, null);
        if (cursor == null) {
            return;
        }

        // The finally block closes the cursor even if a row fails to parse.
        try {
            while (cursor.moveToNext()) {
                int startHour = cursor.getInt(cursor.getColumnIndex("start_hour"));
                int startMinutes = cursor.getInt(cursor.getColumnIndex("start_minutes"));
                int endHour = cursor.getInt(cursor.getColumnIndex("end_hour"));
                int endMinutes = cursor.getInt(cursor.getColumnIndex("end_minutes"));
                // daysofweek is read as text and then parsed. A non-numeric value throws
                // NumberFormatException, which passes out of the method after the finally block
                // closes the cursor.
                Integer daysOfWeek = Integer.valueOf(cursor.getString(cursor.getColumnIndex("daysofweek")));
                JSONObject tm = new TacticTimer.TacticTimerBuilder()
                        .setStartHour(startHour)
                        .setStartMinutes(startMinutes)
                        .setEndHour(endHour)
                        .setEndMinutes(endMinutes)
                        .setDaysOfWeek(daysOfWeek)
                        .toJson();
                uploadList.add(tm);
            }
        } finally {
            cursor.close();
        }

    }

    @Override
    public void deleteStaleLocal() {
        Uri CONTENT_URI = PlanManager.PlanColumns.CONTENT_URI;
        CONTENT_URI = CONTENT_URI.buildUpon().
                appendQueryParameter("deletedCompletely", "true").
                appendQueryParameter("do_not_notify", "false").
                build();
        String deleteSelection = null;
        String[] deleteSelectionArgs = null;
        // with server data, delete local timers matching no server timer; without, delete all
        if (serverTimers.size() > 0) {
            StringBuilder sbTimers = new StringBuilder();
            for (TacticTimer lb : serverTimers) {
                // Example: a server timer from 8:00 to 9:30 with daysOfWeek 3 adds "(start_hour=8
                // and start_minutes=0 and end_hour=9 and end_minutes=30 and daysofweek='3') or ".
                // The numbers are written bare, and daysofweek is quoted to match its text
                // storage.
                sbTimers.append("(start_hour=").append(lb.startHour)
                        .append(" and start_minutes=").append(lb.startMinutes)
                        .append(" and end_hour=").append(lb.endHour)
                        .append(" and end_minutes=").append(lb.endMinutes)
                        .append(" and daysofweek='").append(lb.daysOfWeek).append("') or ");
            }
            // Drops the trailing " or ". The list is non-empty in this branch, so there is always
            // one to drop. All five columns are tested together. For example, server timers
            // 8:00-9:00 and 10:30-11:15 on the same days do not keep a local 8:30-9:15, since no
            // single server timer matches it.
            deleteSelection = "not (" + sbTimers.substring(0, sbTimers.length() - 4) + ")";
        }
        // Selection args stay null because the values are written into the selection text.
        context.getContentResolver().delete(CONTENT_URI, deleteSelection, deleteSelectionArgs);
    }

    @Override
    public void insertServerData() {
        Log.d(TAG, "addServerDataToLocalStorage " + localAddedTimers.size());
        Uri CONTENT_URI = PlanManager.PlanColumns.CONTENT_URI;
        // Unlike the delete URI, this one carries only do_not_notify.
        CONTENT_URI = CONTENT_URI.buildUpon().
                appendQueryParameter("do_not_notify", "false").
                build();
        ArrayList<ContentProviderOperation> operationList =
                new ArrayList<ContentProviderOperation>();
        // One ContentValues is reused for every timer. clear empties it on each pass, so no column
        // carries over from one timer to the next.
        ContentValues cv = new ContentValues();
        for (TacticTimer e : localAddedTimers) {
            cv.clear();
            cv.put("start_hour", e.startHour);
            cv.put("start_minutes", e.startMinutes);
            cv.put("end_hour", e.endHour);
            cv.put("end_minutes", e.endMinutes);
            // daysofweek is stored as text, which collectLocalData later parses back with
            // Integer.valueOf.
            cv.put("daysofweek", String.valueOf(e.daysOfWeek));

            operationList.add(ContentProviderOperation.newInsert(CONTENT_URI)
                    .withValues(cv)
                    .build());
        }

        try {
            // All inserts go in one applyBatch call to the provider named by the URI's authority.
            // Either exception is printed, and the method then returns normally.
            context.getContentResolver().applyBatch(CONTENT_URI.getAuthority(), operationList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadLocalData() {
        // Nothing is sent when the plan table gave no rows, and the return code is only logged.
        if (uploadList.size() > 0) {
            JSONArray jsonArray = SyncHelper.toJsonArray(uploadList);
            int ret = SyncHelper.uploadList(SyncHelper.BASE_URL + POST_PATH, context, jsonArray);
            Log.d(TAG, "uploadUserArrayDataFromServer return code: " + ret);
        }
    }
}
