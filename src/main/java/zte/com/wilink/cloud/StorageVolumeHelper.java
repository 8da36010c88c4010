/*
 * Looks up storage paths through StorageManager's getVolumeList and each volume's getPath and
 * isRemovable, all called by reflection. The volume array is loaded on first use and then cached.
 * getVirtualStorageDirectory returns the last non-removable volume's path and
 * getRemovableStorageDirectory the first removable one's. Reflection errors are logged and turn
 * into null or false results rather than thrown exceptions.
 */
package zte.com.wilink.cloud;

import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StorageVolumeHelper {

	static Field volumeListField = null;
	private Object[] volumes = null;

    private Context context;

	public StorageVolumeHelper(Context context) {
		this.context = context;
	}

    /**
     * A null volume gives "", but a failed reflective getPath call gives null.
     */
    private String getVolumePath(Object storageVolume) {
        if (null == storageVolume) {
            return "";
        }
        String storage_path = null;
        try {
            Class<?> cls = storageVolume.getClass();
            Method method = cls.getMethod("getPath");
            storage_path = (String) method.invoke(storageVolume);
        } catch (Exception e) {
            Log.d("StorageStandard", "Storage_Standard_getVolumePath", e);
        }
        return storage_path;
    }

    /**
     * Any failure, including a null volume, reads as not removable, so getVirtualStorageDirectory
     * treats such a volume as non-removable.
     */
    private boolean isVolumeRemovable(Object storageVolume) {
        boolean bVolumeRemovable = false;

        try {
            if (null == storageVolume) {
                Log.d("StorageStandard",
                        "null == storageVolume failed in isVolumeRemoveble");
                return false;
            }
            Method method = storageVolume.getClass().getMethod("isRemovable");
            bVolumeRemovable = (Boolean) method.invoke(storageVolume);
        } catch (Exception storageStandardException) {
            Log.d("StorageStandard", "Storage_Standard.isVolumeRemoveble()",
                    storageStandardException);
        }

        return bVolumeRemovable;
    }

    /**
     * If anything here fails, volumes stays null and the next getter call tries to load again.
     */
    private void loadVolumeList() {
        try {
            if (null == storageManager)
                storageManager = (StorageManager) context.getSystemService("storage");
            Method method = storageManager.getClass()
                    .getMethod("getVolumeList");
            volumes = (Object[]) method.invoke(storageManager);
        } catch (Exception e) {
            Log.d("StorageStandard", "Storage_standard getStorageVolumeList failed!",
                    e);
        }
    }
    /**
     * Cached StorageManager, filled by the first loadVolumeList call.
     */
    private Object storageManager = null;

    /**
     * Needs the volumes already loaded by a getter; with a null list the loop throws.
     */
    public void logVolumes(){
        for (Object obj : this.volumes) {
            Log.i("StorageStandard", "obj:" + obj.toString());
        }
    }

    public String getVirtualStorageDirectory() {
        if (this.volumes == null) {
            loadVolumeList();
        }
        String virtual_storage_directory = null;
        try {
            // There is no early exit, so each non-removable volume overwrites the result and the
            // last one wins. For example, [internal A, sd, internal B] gives B's path.
            for (int i = 0; i < this.volumes.length; i += 1) {
                if (!isVolumeRemovable(this.volumes[i])) {
                    virtual_storage_directory = getVolumePath(this.volumes[i]);
                }
            }
        } catch (Exception e) {

            // A null volume list makes the loop throw NullPointerException, which lands here, so
            // the method returns null.
            Log.d("StorageStandard", "Storage_Standard.getICSVirtualStorageDirectory()",
                    e);
        }

        return virtual_storage_directory;
    }

    public String getRemovableStorageDirectory(){
        if(this.volumes==null){
            loadVolumeList();
        }
        String removable_storage_directory=null;
        try{
            for(int i=0;i<this.volumes.length;i++){
                if(isVolumeRemovable(this.volumes[i])){
                    removable_storage_directory=getVolumePath(this.volumes[i]);
                    return removable_storage_directory;//by default,use the first removable storage card
                }
            }
        }catch(Exception e){

            Log.d("StorageStandard", "Storage_Standard.getICSVirtualStorageDirectory()", e);
        }

        // Returns null when no volume is removable or the list could not be loaded.
        return removable_storage_directory;
    }
}
