/*
 * Sends one message as a single UDP datagram to port 10096 at the address in the receiver's ip
 * field, running on its own thread. The socket is opened when the task is built and closed when
 * run finishes. Nothing is sent while CloudConfig.cloudPathAvailable is false.
 */
package zte.com.wilink.cloud.service;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import zte.com.wilink.cloud.util.NetworkUtil;

/**
 * 异步广播任务
 *
 */
class FriendBroadcastTask implements Runnable {
	final FriendReceiverThread receiver;
	private final String message;
	DatagramSocket socket;
	
	/**
	 * The socket is opened here, on the calling thread, so a SocketException reaches the caller
	 * before any thread starts. run closes the socket afterwards, so each task sends at most once.
	 */
	FriendBroadcastTask(FriendReceiverThread receiver, String message) throws SocketException {
		this.receiver = receiver;
		this.message = message;
		this.socket = new DatagramSocket();
	}
	
	@Override
	public void run() {
		try {
			String msg = message;
				Log.v("FriendReceiverThreadLinkZone", " broadcastMsg msg : " + message);
				// Encoding keeps /:?&=.'% as they are, so the & field separators survive and the
				// receiver can Uri.decode before splitting. The encoded text is plain ASCII, so
				// the default charset here and the receiver's UTF-8 decoding agree.
				byte[] buf = Uri.encode(message, "/:?&=.'%").getBytes();
				int len = buf.length;
				if(receiver.ip != null){
					Log.v("FriendReceiverThreadLinkZone", "mIp != null");
					DatagramPacket dp = new DatagramPacket(buf, len, NetworkUtil.toInetAddress(receiver.ip), 10096);
					// When the flag is false, the message is dropped, not queued.
					if(CloudConfig.cloudPathAvailable){
						if (socket == null || socket.isClosed()) {
							Log.e("FriendReceiverThreadLinkZone", "sendDS == null || sendDS.isClosed()");
						} else {
							Log.v("FriendReceiverThreadLinkZone", " broadcastMsg sendDS.send(dp) ");
							socket.send(dp);
						}
					} else {
						Log.v("FriendReceiverThreadLinkZone", "!Environment.MEDIA_MOUNTED");
					}	
				}else{
					Log.e("FriendReceiverThreadLinkZone", "mIp == null ");
				}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Runs on every path, including when no send happened or the send threw.
			if(socket!=null && !socket.isClosed()){
					Log.v("FriendReceiverThreadLinkZone", " broadcastMsg sendDS.send(dp) ");
					socket.close();
				socket=null;
			}
		}
	}
}
