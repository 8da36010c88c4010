/*
 * Declares static native entry points with no Java body. They cover a local file server that
 * starts on a port, stops and takes a path. They also cover parsing friend data from JSON,
 * starting upload and download tasks and reporting their state, registering callback objects, and
 * reading, storing and checking passwords. The three TYPE_ constants are the distinct ints 1, 2
 * and 3.
 */
package zte.com.wilink.cloud;

public class Zcloud {

	public final static int TYPE_FRIENDACTIVITY = 1;
	public final static int TYPE_CLOUDACTIVITY = 2;
	public final static int TYPE_CLOUDHISTORYSERVICE = 3;

	public native static int startServer(String path, int port);

	public native static void stopServer();

	public native static void setPath(String path);

	public native static int getWebBitmap(String bitmap_path, String file_path);

	public native static void getFriendInfoList(String jsondata, int jsondatalenght);
	
	public native static void initConfig(int ifdebug);

	public native static void startDownloadTask(String taskid, String devicewilinkname, long filesize);

	public native static int notifyDownloadStatus(String taskid);

	public native static void startUploadTask(String url, String uploadname, long filesize);

	public native static int notifyState(String taskid, int state);

	public native static int getServerState();

	public native static int regCallBackFriendActivity(Object obj);

	public native static int regCallBackCloudActivity(Object obj);

	public native static int regCallBackHistoryService(Object obj);

	/**
	 * The int type is the only type code on this side, and the TYPE_ constants above are the only
	 * such values declared here.
	 */
	public native static void unRegCallBack(int type);

	public native static String getPasswordStatus();
	
	public native static void setPasswordStatus(String passwordStatus);

	public native static String getLoginPassword();
	
	public native static void setLoginPassword(String loginPassword);

	public native static void checkPassword(String password);
}
