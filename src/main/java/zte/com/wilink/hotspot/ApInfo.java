/*
 * Plain mutable holder for one access point: identity (ssid, mac), security (encryptionType code,
 * encryptionName, password), sharing state (shared, sharedTime, broadcast), address text and the
 * configured and canConnect flags. Each getter or setter reads or writes one field with no checks,
 * and setBroadcast stores its argument as broadcast.
 */
package zte.com.wilink.hotspot;

/**
 * 对可用接入点的信息进行封装的类，包括了SSID，Mac码，连接加密方式，密码等信息
 * */
public class ApInfo {

    /**
     * Starts true, so a new instance counts as shared until setShared says otherwise.
     */
    private boolean shared = true;

    /**
     * String fields default to empty rather than null, so reading them before any setter runs
     * gives empty text.
     */
    private String ssid = "";

    private String mac = "";

    /**
     * Stays -1 until set; HotspotInfoActivity builds a connection only for codes 1 and 2.
     */
    private int encryptionType = -1;

    private String password = "";
    
    private String sharedTime="";
    
    private boolean configured = false;
    
    private String address = "";
    
    private String encryptionName="";
    
    /**
     * Copied into the detail list at index 9, where it decides whether the connect button may
     * show.
     */
    private boolean canConnect=false;
    
    private String broadcast="";

    public String getSsid() {
        return ssid;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    public String getSharedTime(){
    	return sharedTime;
    }
    
    public void setSharedTime(String sharedTime){
    	this.sharedTime=sharedTime;
    }

	public boolean isConfigured() {
		return configured;
	}

	public void setConfigured(boolean configured) {
		this.configured = configured;
	}
    
	public String getAddress(){
		return address;
	}
	
	public void setAddress(String address){
		this.address=address;
	}
	
	public String getEncryptionName(){
		return encryptionName;
	}
	
	public void setEncryptionName(String encryptionName){
		this.encryptionName=encryptionName;
	}

    public boolean isCanConnect() {
        return canConnect;
    }

    public void setCanConnect(boolean canConnect) {
        this.canConnect = canConnect;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String uid) {
        this.broadcast = uid;
    }
    
}
