/*
 * Listens on UDP port 10096 for &-separated friend commands, keeps CloudConfig.friendList up to
 * date from them, and tells the UI through broadcast intents. run loops until cancelled. Each pass
 * it waits while paused, sleeps 500 ms while the cloud path is unavailable, and otherwise blocks
 * in receive, decodes the packet and hands it to processCmd. Entry requests are answered with a
 * reply sent on a separate FriendBroadcastTask thread. The socket stays null until openSocket
 * runs, which setResume does, so nothing is received before that.
 */
package zte.com.wilink.cloud.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.util.FileUtil;
import zte.com.wilink.cloud.util.FriendInfo;
import zte.com.wilink.cloud.util.NetworkUtil;

public class FriendReceiverThread extends Thread {
	private Context context = null;
	/**
	 * Package-visible because FriendBroadcastTask reads it as the send destination. processCmd
	 * also compares senders against it to skip this device's own messages.
	 */
	String ip = "";
	private DatagramSocket socket = null;
	private String myName = CloudConfig.defaultName;

	/**
	 * volatile, so setCancel from another thread is seen at the next loop check.
	 */
	private volatile Boolean cancelled = false;
	
	private Object pauseLock;
	private boolean pauseFlag;	

	public FriendReceiverThread(Context context,String ip) {
		this.context = context;
		this.ip = ip;
		pauseLock = new Object();
		pauseFlag = false;
		myName = CloudConfig.defaultName;
		Log.v("FriendReceiverThreadLinkZone", "FriendReceiverThread   mMyName = " + myName);
	}

	/**
	 * Looks friends up by IP. An existing entry is replaced at the same position with a fresh
	 * FriendInfo, so every message refreshes its timestamp, but the add intent is sent only when
	 * the details changed.
	 */
	private void addFriend(String ip, String name, int isEncypted,String path,String packageName) {
		FriendInfo friendInfo = new FriendInfo();
		friendInfo.setIp(ip);
		friendInfo.setName(name);
		friendInfo.setTimestamp(System.currentTimeMillis());
		friendInfo.setEncrypted(isEncypted);
		friendInfo.setRemoteDir(path);
		friendInfo.setPackageName(packageName);
		/*
		 * 更新朋友列表
		 */
		for (int i = 0; i < CloudConfig.friendList.size(); i++) {
			if (CloudConfig.friendList.get(i).getIp().equals(ip)) {
				//已展示过，更新朋友列表，并通知UI部分进行更新
				Log.d("FriendReceiverThreadLinkZone", "addFriend IP EXIST ip=" + ip + ",name=" + name + ", path=:"+path+",isEnc=" + isEncypted+", packageName="+packageName);
				FriendInfo occupationFriendInfo = CloudConfig.friendList.get(i);
				CloudConfig.friendList.remove(i);
				CloudConfig.friendList.add(i, friendInfo);
				Log.d("FriendReceiverThreadLinkZone", "friendInfo, ip=" + occupationFriendInfo.getIp()+ ", name=" + occupationFriendInfo.getName()+",isEnc="+occupationFriendInfo.getEncrypted());
				// An intent is sent if the name, the encryption flag or the remote dir differ, or
				// if the old package name was empty and the new one is not. Example: old "" and
				// new "pkg" gives inner true, negated false, so the intent is sent. Both "" with
				// everything else equal sends nothing.
				if(!(name.equals(occupationFriendInfo.getName()) && isEncypted == occupationFriendInfo.getEncrypted() && path.equals(occupationFriendInfo.getRemoteDir()) && (!(occupationFriendInfo.getPackageName().equals("") && !packageName.equals(""))) ))
				{
					Log.d("FriendReceiverThreadLinkZone", "friend msg changed!");
					Intent intent = new Intent("zte.com.linkzone.friend.add");
					intent.putExtra("ip", ip);
					intent.putExtra("name", name);
                    intent.putExtra("isEncypted", isEncypted);
                    intent.putExtra("packageName", packageName);
                    context.sendBroadcast(intent);
				}
				// Stops at the first IP match. Since new entries are added only when no entry
				// matches, the list never holds two entries for one IP through this method.
				return;
			}
		}

		/*
		 * 朋友没有展示过，将其加到朋友列表，并通知UI部分进行展示
		 */
		Log.d("FriendReceiverThreadLinkZone", "add new friend msg");
		CloudConfig.friendList.add(friendInfo);
		Intent intent = new Intent("zte.com.linkzone.friend.add");
		intent.putExtra("ip", ip);
		intent.putExtra("name", name);
        intent.putExtra("isEncypted", isEncypted);
        intent.putExtra("packageName", packageName);
        context.sendBroadcast(intent);	
	}

	/**
	 * Removes the entry for ip and cancels that friend's transfers through FileUtil. The exit
	 * intent is sent only when a match is found.
	 */
	private void deleteFriend(String ip) {
		for (int i = 0; i < CloudConfig.friendList.size(); i++) {
			if (CloudConfig.friendList.get(i).getIp().equals(ip)) {
				Log.v("FriendReceiverThreadLinkZone", " deleteFriend ip : " + ip);
				Log.v("FriendReceiverThreadLinkZone", " mFriendMap : " + CloudConfig.friendList.size());
				if (ip != null) {
					CloudConfig.friendList.remove(i);
					FileUtil.cancelTasksByIp(ip, context.getContentResolver(), context);
				}

				Intent intent = new Intent("zte.com.linkzone.friend.exit");
				intent.putExtra("ip", ip);
				context.sendBroadcast(intent);
			}
		}
	}


	/*
	 * 异步广播
	 */
	private void sendAsyncBroadcast(String msg) throws SocketException {
		// Each message gets its own thread and socket. A SocketException from opening the socket
		// is thrown here, before the thread starts.
		new Thread(new FriendBroadcastTask(this,msg)).start();
	}

	private void processCmd(String data) throws SocketException {
		// Example: FRIEND_CMD_BR_ENTRY_NEW&name&ip&1&dir&files splits into six fields. split drops
		// trailing empty fields, so an empty shared dir or files dir shortens the array and the
		// length checks below then skip addFriend.
		String command[] = data.split("&");
		if (command.length < 3) {
			Log.e("FriendReceiverThreadLinkZone", "processCmd malformed data: " + data);
			return;
		}
		String cmd = command[0];
		String name = command[1];
		String fromIp = command[2];

		// 获得IP地址
		if (ip == null || ip.equals("")) {
			ip = NetworkUtil.getLocalIp();
		}

		// Messages whose sender field equals this device's ip are ignored, so its own
		// announcements are never listed as friends.
		if (!fromIp.equals(ip)) {
			try {
				if (cmd.equals("FRIEND_CMD_BR_ENTRY")) {				
					// A reply goes out only while the cloud server has started. The sender is
					// added either way if enough fields are present.
					if (WiLink.cloudServerStarted) {
						sendAsyncBroadcast("FRIEND_CMD_BR_ENTRY_RSP" + "&"
								+ myName +"&"+ ip+"&"+ CloudConfig.passwordStatus+"&"+ CloudConfig.sharedDir);
					}
					if (command.length >= 5) {
						// A non-numeric fourth field throws NumberFormatException, which is caught
						// below and drops the message. Older-format messages store an empty
						// package name.
						addFriend(fromIp, name, Integer.valueOf(command[3]),command[4],"");
					}
				} else if (cmd.equals("FRIEND_CMD_BR_ENTRY_RSP")) {
					if (command.length >= 5) {
						addFriend(fromIp, name, Integer.valueOf(command[3]),command[4],"");
					}
				} else if (cmd.equals("FRIEND_CMD_BR_EXIT")) {
					// Exit needs only the three fields checked above.
					deleteFriend(fromIp);
				} else if (cmd.equals("FRIEND_CMD_BR_EXIST")) {
					if (command.length >= 5) {
						addFriend(fromIp, name, Integer.valueOf(command[3]),command[4],"");
					}
				}else if (cmd.equals("FRIEND_CMD_BR_ENTRY_RSP_NEW")) {
					if (command.length >= 6) {
						addFriend(fromIp, name, Integer.valueOf(command[3]),command[4],command[5]);
					}
				}else if (cmd.equals("FRIEND_CMD_BR_ENTRY_NEW")) {
					if (WiLink.cloudServerStarted) {
						sendAsyncBroadcast("FRIEND_CMD_BR_ENTRY_RSP_NEW" + "&"
								+ myName +"&"+ ip+"&"+ CloudConfig.passwordStatus+"&"+ CloudConfig.sharedDir+"&"+CloudConfig.filesDir);
					}
					if (command.length >= 6) {
						addFriend(fromIp, name, Integer.valueOf(command[3]),command[4],command[5]);
					}
				} else if (cmd.equals("FRIEND_CMD_BR_EXIST_NEW")) {
					if (command.length >= 6) {
						addFriend(fromIp, name, Integer.valueOf(command[3]),command[4],command[5]);
					}
				}
			} catch (NumberFormatException e) {
				Log.e("FriendReceiverThreadLinkZone", "processCmd malformed data: " + data);
			}
		}
	}

	
	/**
	 * The while loop rechecks the flag after every wake, so it returns only once setResume has
	 * cleared it.
	 */
	private void waitIfPaused() {
		Log.i("FriendReceiverThreadLinkZone", "pauseThread,mPauseFlag =" + pauseFlag);
		synchronized (pauseLock) {
			while (pauseFlag) {
				try {
					Log.v("FriendReceiverThreadLinkZone", "mPauseLock.wait() 1");
					pauseLock.wait();
					Log.v("FriendReceiverThreadLinkZone", "mPauseLock.wait()   2 ");
				} catch (Exception e) {
					Log.v("thread", "fails");
				}
			}
		}
	}

	public void setPause() {
		Log.i("FriendReceiverThreadLinkZone", "setPause...");
		synchronized (pauseLock) {
			pauseFlag = true;
			// Closing the socket makes a receive blocked in run throw an IOException, which is
			// logged. The next pass then parks in waitIfPaused.
			closeSocket();
			Log.i("FriendReceiverThreadLinkZone", "setPause");
		}
	}
	
	public void setCancel(Boolean cancelFlag) {
		Log.v("FriendReceiverThreadLinkZone", "setCancel:" + cancelFlag);
		cancelled = cancelFlag;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	

	public void setResume() {
		Log.i("FriendReceiverThreadLinkZone", "setResume...");
		synchronized (pauseLock) {
			// The socket is opened before the flag is cleared, so the woken loop finds it ready.
			openSocket();
			pauseFlag = false;
			pauseLock.notifyAll();
			Log.i("FriendReceiverThreadLinkZone", "setResume");
		}
		// tell the others this device listens again, so those sharing answer
		sendEntryBroadcast();
	}
	
	public void openSocket(){
		try {
			// Created unbound so that reuse-address and broadcast can be set before binding to
			// 10096. On failure the exception is only printed.
			socket = new DatagramSocket(null);
			socket.setBroadcast(true);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(10096));
			Log.d("FriendReceiverThreadLinkZone", "set socket");
		} catch (SocketException e) {
			e.printStackTrace();
		}		
	}
	
	public void closeSocket(){
		if(socket != null){
			// The field still refers to the closed socket afterwards. run treats a closed socket
			// the same as a null one.
			socket.close();
			Log.d("FriendReceiverThreadLinkZone", "close socket");
		}
	}
	
	public void sendExitBroadcast(){
		// get ip address
		if (ip == null || ip.equals("")) {
			ip = NetworkUtil.getLocalIp();
		}
		try {
			// Peers that receive this remove the entry for this ip and cancel its transfers.
			sendAsyncBroadcast("FRIEND_CMD_BR_EXIT"	+ "&"	+ myName +"&"+ ip+"&"+ CloudConfig.passwordStatus+"&"+ CloudConfig.sharedDir );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void sendEntryBroadcast(){
		if (ip == null || ip.equals("")) {
			ip = NetworkUtil.getLocalIp();
		}
		try {
			sendAsyncBroadcast("FRIEND_CMD_BR_ENTRY"	 + "&"	+ myName +"&"+ ip+"&"+ CloudConfig.passwordStatus+"&"+ CloudConfig.sharedDir );
			// Both formats are sent. Peers answer with ENTRY_RSP or ENTRY_RSP_NEW, which
			// processCmd adds to the list.
			sendAsyncBroadcast("FRIEND_CMD_BR_ENTRY_NEW" + "&"	+ myName +"&"+ ip+"&"+ CloudConfig.passwordStatus+"&"+ CloudConfig.sharedDir+"&"+ CloudConfig.filesDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties the whole shared list and sends one clear intent; no per-friend exit intents are
	 * sent.
	 */
	public void clearFriends() {
		CloudConfig.friendList.clear();
		Intent intent = new Intent("zte.com.linkzone.friend.clear");
		context.sendBroadcast(intent);
	}
	
	@Override
	public void run() {
		try{
			Log.v("FriendReceiverThreadLinkZone", "run id" + Thread.currentThread().getId());
			while(!cancelled) {
				waitIfPaused();
				if(!CloudConfig.cloudPathAvailable){
					Log.e("FriendReceiverThreadLinkZone", "!CloudUtilForService.cloudPathaviliable continue...");
					// wait for a shared folder instead of spinning
					try {
						// Unlike the heartbeat thread, an interrupt here ends run, and finally
						// closes the socket.
						sleep(500);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				//开始收听广播
				byte[] data = new byte[1024];
				// Datagrams longer than 1024 bytes are cut to the buffer size, so trailing fields
				// can be lost.
				DatagramPacket pack = new DatagramPacket(data, data.length);
				try {
					// This branch returns straight to the loop without blocking, so it repeats
					// until a socket is opened or a pause is set.
					if (socket == null || socket.isClosed()) {
						Log.d("FriendReceiverThreadLinkZone", "ds == null || ds.isClosed()");
					} else{
						//----------收听广播-----------//
						socket.receive(pack);
						// Only the received length is decoded. Uri.decode then reverses the
						// sender's encoding before the & split.
						String data1 = new String(pack.getData(), 0, pack.getLength(),"utf-8");
						data1 = Uri.decode(data1);
						Log.v("FriendReceiverThreadLinkZone", "data: processCmd" + data1);
						processCmd(data1);
						Log.v("FriendReceiverThreadLinkZone", "data: processCmd over");
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("FriendReceiverThreadLinkZone", "" + e);
				}
			}
			Log.v("FriendReceiverThreadLinkZone", "FriendReceiverThread  over");	
		}finally{
			if(socket!=null && !socket.isClosed()){
				socket.close();
			}
		}
	}
}
