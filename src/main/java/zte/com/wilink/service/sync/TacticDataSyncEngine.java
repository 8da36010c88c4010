/*
 * Runs the sync for timer tactics, then for location tactics, one element at a time. Each element
 * fetches server rows, merges them into local storage, then uploads its full local set.
 */
package zte.com.wilink.service.sync;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class TacticDataSyncEngine {
    private static final String TAG = "TacticDataSyncEngine";
    private ArrayList<SyncElement> elements = new ArrayList<>();

    public TacticDataSyncEngine(Context applicationContext) {
        elements.clear();
        elements.add(new TacticTimerSyncElement(applicationContext));
        elements.add(new TacticLocationSyncElement(applicationContext));
    }

    /**
     * The list is cleared afterward, so a second call on the same engine does nothing.
     */
    public void runSync() {
        Log.d(TAG, "syncEngine begin");
        for (SyncElement ele : elements) {
            syncElement(ele);
        }
        elements.clear();
    }

    /**
     * reset first drops the lists from any earlier run. A failed fetch skips both the merge and
     * the upload for this element.
     */
    private void syncElement(SyncElement element) {
        element.reset();
        //step 1: fetch data from server
        if (element.fetchFromServer()) {
            //step 2: insert data into db
            processServerData(element);
            //step 3: upload all data to server
            uploadLocalData(element);
        }
    }

    private void uploadLocalData(SyncElement element) {
        //step 3: upload all data to server
        element.collectLocalData();
        element.uploadLocalData();
    }

    private void processServerData(SyncElement element) {
        // With no server rows, nothing is deleted or inserted, but the caller still goes on to the
        // upload.
        if (!element.hasServerData()) return;
        element.buildLocalAddedList();
        element.deleteStaleLocal();
        element.insertServerData();
    }
}
