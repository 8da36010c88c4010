/*
 * Runs a local Android socket server under socketName and handles one client at a time. It reads a
 * single command of up to 1024 bytes from each connection, URL-decodes it, and turns it into
 * broadcast intents. Commands are matched by substring in a fixed order, so the first match wins.
 * stop_thread closes the server and ends the thread, and so does any IOException from creating the
 * server or accepting a client.
 */
package zte.com.wilink.cloud.service;

import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class LocalSocketListener extends Thread {
	
	private LocalServerSocket serverSocket;
	
	/**
	 * Clients find the server by this name. The command fields below are the substrings run looks
	 * for in each message.
	 */
	public final String socketName = "zte.com.wilink.localsocket";
	public final String serverRunningCmd = "server_running";
	public final String loadedFileCmd = "loaded_file";
	public final String deletedFileCmd = "deleted_file";
	public final String stopThreadCmd = "stop_thread";
	public final String getFileListCmd = "get_filelist";
	public final String startUploadCmd = "start_upload";
	
	private Context context = null;
	
	public LocalSocketListener(Context context) {
		this.context = context;
	}
	
	/**
	 * Sends a folder refresh, then an upload-success intent carrying the full command text.
	 */
	private void sendLoadedBroadcast(String cmd) {
		Intent intent = new Intent("zte.com.linkzone.local.folder.update");
		context.sendBroadcast(intent);
		
		Intent backIntent = new Intent("talletia.com.cn.zcloud.history.friend.upload.sucess");
		backIntent.putExtra("loadfile_msg", cmd);
		context.sendBroadcast(backIntent);
	}

	private void handleDeleteFile(String cmd) {
		// The path is the second &-field and is only logged; the broadcast is the same folder
		// refresh in every case.
		String[] cmds = cmd.split("&");
		String path = "";
		if(cmds.length>1) {
			path = cmds[1];
		}
		
		Log.e("SocketListener", "cmdDeleteFile path : "+path);
		Intent intent = new Intent("zte.com.linkzone.local.folder.update");
		context.sendBroadcast(intent);
	}
	
	/**
	 * Only logs each &-field; nothing is sent back to the client.
	 */
	private void handleGetFileList(String cmd) {
		String[] cmds = cmd.split("&");
		int len = cmds.length;
		for(int i=0;i<cmds.length;i++) {
			Log.e("SocketListener", "cmdGetFileList : "+cmds[i]);
		}
	}

	private void handleStartUpload(String cmd) {
		Log.e("SocketListener", "cmdStartUpload cmd : "+cmd);
		Intent intent = new Intent("talletia.com.cn.zcloud.history.friend.upload");
		intent.putExtra("loadfile_msg", cmd);
		context.sendBroadcast(intent);
	}
	
	private void handleNotifyDownload(String cmd) {
		Log.e("SocketListener", "cmdNotifyDownload cmd : "+cmd);
		Intent intent = new Intent("talletia.com.cn.zcloud.history.friend.download");
		intent.putExtra("friend_download_msg", cmd);
		context.sendBroadcast(intent);
	}

	@Override
	public void run() {		
		try {
			Log.e("SocketListener", "SocketListener run");
			// Fails with an IOException if the name is already taken, which ends the thread
			// through the outer catch.
			serverSocket = new LocalServerSocket(socketName);
			while(true) {
				Log.e("SocketListener", "SocketListener before accept");
				LocalSocket sock = serverSocket.accept();
				Log.e("SocketListener", "SocketListener after accept");
				if(sock != null) {
					try {
					InputStream is = sock.getInputStream();
					Log.e("SocketListener", "cmd size : "+sock.getSendBufferSize());
					byte[] buf = new byte[1024];
					// A single read, so a command longer than the buffer or split across writes is
					// cut short. -1 means the client closed without sending anything.
					int len = is.read(buf);
					Log.e("SocketListener", "cmd readed : "+len);
					if(len >= 0) {
						String cmd = new String(buf,0,len);
						cmd = Uri.decode(cmd);
						Log.e("SocketListener", "cmd : "+cmd);
						// Checked first and ignored, so a message containing server_running never
						// reaches the later branches.
						if(cmd.contains(serverRunningCmd)) {
							//服务启动后，客户端可以通过该命令通知服务端
						}
						else if(cmd.contains(loadedFileCmd)) {
							sendLoadedBroadcast(cmd);
						}
						else if(cmd.contains(deletedFileCmd)) {
							handleDeleteFile(cmd);
						}
						else if(cmd.contains(getFileListCmd)) {
							handleGetFileList(cmd);
						}
						else if(cmd.contains(startUploadCmd)) {
							handleStartUpload(cmd);
						}
						else if(cmd.contains("FRIEND_CMD_START_DOWNLOAD")
										|| cmd.contains("FRIEND_CMD_ERROR_DOWNLOAD")
										|| cmd.contains("FRIEND_CMD_END_DOWNLOAD")) {
							// The three download markers share one intent, which passes the full
							// text on for the receiver to tell them apart.
							handleNotifyDownload(cmd);
						}
						else if(cmd.contains(stopThreadCmd)) {
							//停止socket
							Log.e("SocketListener", stopThreadCmd);
							// Returning here still runs the inner finally, which closes the client
							// socket.
							serverSocket.close();
							return;
						}
					}
					} catch (IOException e) {
						Log.e("SocketListener", "client IOException:" + e);
					} finally {
						try {
							// Each client connection is closed after one command, so a client
							// sends one command per connection.
							sock.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("SocketListener", "IOException:" + e);
		}finally{
			if(serverSocket!=null){
				try {
					serverSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		super.run();
	}
	
}
