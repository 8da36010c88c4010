/*
 * Announces this device every 2 seconds until cancelled. Each round sends two datagrams to ip on
 * port 10096: an older five-field EXIST message (name, ip, password status, shared dir) and a
 * six-field EXIST_NEW message that adds filesDir. setPause and setResume gate the loop through
 * pauseLock. setCancel stops the loop once the current round ends. While cloudPathAvailable is
 * false, rounds skip sending but keep sleeping.
 */
package zte.com.wilink.cloud.service;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.UnknownHostException;

import zte.com.wilink.cloud.util.NetworkUtil;

public class FriendHeartbeatThread extends Thread {
	private Context context = null;
	private String ip = "";
	private  String myName = CloudConfig.defaultName;
	/**
	 * volatile, so the loop sees setCancel called from another thread. The flag is read once per
	 * round, so stopping can take up to one interval plus a send.
	 */
	private volatile Boolean cancelled = false;
	private long interval = 2000; // milliseconds
	
	private Object pauseLock;
	private boolean pauseFlag;	
	
	public FriendHeartbeatThread(Context context,String ip) {
		this.context = context;
		this.ip = ip;
		pauseLock = new Object();
		pauseFlag = false;
		myName = CloudConfig.defaultName;
	}	
	
	/**
	 * 
	 * Sends the message as a UDP datagram to ip
	 * 
	 * @param msg
	 * @throws IOException
	 */
	private void broadcastMsg(String msg) throws IOException {
		// Each call opens its own DatagramSocket and closes it in finally, even if send throws. No
		// socket is kept between heartbeats.
		if (ip == null) {
			Log.e("FriendHeartbeatThreadLinkZone", " mIp == null");
			return;
		} else {	    	
			Log.v("FriendHeartbeatThreadLinkZone", " broadcastMsg msg : " + msg);
			// Keeps the & separators unencoded so the receiver can split the fields after
			// Uri.decode.
			msg = Uri.encode(msg, "/:?&=.'%");
			byte[] buf = msg.getBytes();
			int len = buf.length;
			DatagramPacket dp = new DatagramPacket(buf, len, NetworkUtil.toInetAddress(ip), 10096);
			DatagramSocket sendDS = new DatagramSocket();
			try {
				if (sendDS == null || sendDS.isClosed()) {
					Log.v("FriendHeartbeatThreadLinkZone", "sendDS == null || sendDS.isClosed()");
				} else {
					sendDS.send(dp);
				}
			} finally {
				sendDS.close();
			}
		}
	}
	
	/**
	 * 
	 * 阻塞等待
	 * 
	 */
	private void waitIfPaused() {
		synchronized (pauseLock) {
			// Blocks only if a pause was requested before this check. setResume clears the flag
			// and wakes the thread.
			if(pauseFlag) {
				try {
					Log.v("FriendHeartbeatThreadLinkZone", "mPauseLock.wait() 1");
					pauseLock.wait();
					Log.v("FriendHeartbeatThreadLinkZone", "mPauseLock.wait()   2 ");
				} catch (Exception e) {
					Log.v("thread", "fails");
				}
			}
		}
	}
	
	/**
	 * Takes effect only at the next waitIfPaused, so a round already sending or sleeping finishes
	 * first.
	 */
	public void setPause() {
		synchronized (pauseLock) {
			pauseFlag = true;
		}
	}
	
	
	public void setCancel(Boolean cancelFlag) {
		Log.v("FriendHeartbeatThreadLinkZone", "setCancel:" + cancelFlag);
		cancelled = cancelFlag;
	}
	

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setResume() {
		Log.i("FriendHeartbeatThreadLinkZone", "setResume...");
		synchronized (pauseLock) {
			pauseFlag = false;
			pauseLock.notifyAll();
			Log.i("FriendHeartbeatThreadLinkZone", "setResume");
		}
	}
	
	/**
	 * An empty ip is filled from the local address and stored in the field, so later rounds reuse
	 * it. Example message: FRIEND_CMD_BR_EXIST&name&ip&status&dir. The receiver parses the fourth
	 * field as an integer.
	 */
	public void sendExistBroadcast() {
		// get ip address
		if (ip == null || ip.equals("")) {
			ip = NetworkUtil.getLocalIp();
		}
		try {
			// Both formats are sent so receivers that handle either one list this device. An
			// exception from the first send skips the second.
			broadcastMsg("FRIEND_CMD_BR_EXIST"+ "&" + myName +"&"+ ip+"&"+ CloudConfig.passwordStatus+"&"+ CloudConfig.sharedDir );
			broadcastMsg("FRIEND_CMD_BR_EXIST_NEW"+ "&" + myName +"&"+ ip+"&"+ CloudConfig.passwordStatus+"&"+ CloudConfig.sharedDir+"&"+ CloudConfig.filesDir);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		while (!cancelled) {
			waitIfPaused();
			if (CloudConfig.cloudPathAvailable) {
				sendExistBroadcast();
			}
			try {
				// An interrupt is only printed and the loop continues, so stopping has to go
				// through setCancel.
				sleep(interval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.v("FriendHeartbeatThreadLinkZone", "FriendHeartbeatRunnable  over");
	}
}
