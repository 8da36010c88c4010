package zte.com.wilink.service.sync;

/**
 * One kind of data kept in step with the sync server. TacticDataSyncEngine calls these steps in
 * order: reset, fetchFromServer, then (with server data) buildLocalAddedList, deleteStaleLocal,
 * insertServerData, and last collectLocalData and uploadLocalData.
 */
public interface SyncElement {
    void reset();

    boolean fetchFromServer();

    boolean hasServerData();

    void prepare();

    void buildLocalAddedList();

    void collectLocalData();

    void deleteStaleLocal();

    void insertServerData();

    void uploadLocalData();
}
