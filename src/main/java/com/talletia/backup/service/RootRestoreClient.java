/*
 * Sends one operation string per instance to a privileged helper and records its integer result.
 * The transport is a binder client once `tryConnectBinder` has succeeded, otherwise a Unix-domain
 * socket at `SERVER_SOCKET` or a TCP socket on the local host; if neither connects, the string
 * runs through `RootCmdUtil` when root is available. The chosen transport is stored in the static
 * `socketType`, shared by every instance, so later instances keep using it. Below API 14 or after
 * `setUseRoot`, operations go straight to `RootCmdUtil.execCmd`. The constructor does all the work
 * and `getOperateResult` reads the outcome.
 */
package com.talletia.backup.service;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.StrictMode;

import com.talletia.backup.application.jni.AppsBinderClient;
import com.talletia.backup.common.CommonFunctions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class RootRestoreClient {
	
	public static final String SERVER_SOCKET = "/data/system/6939"; // socket通讯文件
	private static final int SOCKET_TYPE_FILE = 1;	// socket 通过 file
	private static final int SOCKET_TYPE_IP = 2;	// socket 通过 ip
	private static final int BINDER_TYPE = 3;	// 通过 binder 通讯
	private static final int SOCKET_TYPE_NOT_CONNECTED = 0;	//socket 没有连接
	/**
	 * Written by `connectSocket` and `tryConnectBinder`; `closeSocket` leaves it unchanged.
	 */
	private static int socketType = SOCKET_TYPE_NOT_CONNECTED;
	private Socket ipSocket = null;
	private LocalSocket fileSocket = null;
	private PrintWriter out;
	private BufferedReader in;
	/**
	 * Stays -1 when no transport ran the operation or an I/O error came before a result was read.
	 */
	private int iCopyResult = -1;
	static boolean useRoot = false;	// 是否直接用root执行命令
	public static void setUseRoot() {
		useRoot = true;
	}
	
	public RootRestoreClient(){
	}
	
	/**
	 * Each instance opens, uses and closes its own connection; the finally block below closes
	 * whatever `connectSocket` opened.
	 */
	public RootRestoreClient(Context context, String operateString) {
		try {
			if ((CommonFunctions.isApi14OrLater()) && !useRoot) {
				if (isConnectedBinder()) {	// binder 已连接，直接发命令
					iCopyResult = exeCmd_Binder(operateString);
				} else {
					
					connectSocket();	// 尝试连接 socket
					if (fileSocket != null) {
						out = new PrintWriter(fileSocket.getOutputStream(), true);
					} else if (ipSocket != null) {
						out = new PrintWriter(ipSocket.getOutputStream(), true);
					} 	
					
					// `out` is null only when neither socket connected.
					if (out != null){
						// Auto-flush is on, so `println` sends the line at once; the helper
						// answers with one line read by `getRestoreResult`.
						out.println(operateString);
						iCopyResult = getRestoreResult();
						out.close();
					} else {	// socket 未连接，尝试用root执行
						// The root fallback runs only if no transport was ever established; once a
						// socket type is remembered, a failed reconnect leaves the result at -1.
						if (socketType == SOCKET_TYPE_NOT_CONNECTED) { 
							if (RootCmdUtil.haveRoot()) {
								iCopyResult = RootCmdUtil.execCmd(operateString);		
							}
						}
					}
				}
				
			} else {
				iCopyResult = RootCmdUtil.execCmd(operateString);
			}			
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeSocket();
		}
	}
	
	/**
	 * 连接 socket
	 */
	private void connectSocket() {
		// The first call tries the file socket, then IP; later calls try only the remembered type,
		// retrying once after 500 ms, and never switch types.
		if (socketType == SOCKET_TYPE_NOT_CONNECTED) {	// 尚未连接过 socket, 先尝试连接 file 连接
			if (connectFileSocket()) {
				socketType = SOCKET_TYPE_FILE;
			} else if (connectIPSocket()) {	// 连接 file通讯 失败，尝试连接 ip通讯
				socketType = SOCKET_TYPE_IP;
			}					
		} else if (socketType == SOCKET_TYPE_FILE) {	// 当前已是 file通讯，尝试连接 file通讯
			if (!connectFileSocket()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				connectFileSocket();	// 再次尝试连接 file通讯 一次
			}
		} else if (socketType == SOCKET_TYPE_IP) {	// 当前已是 ip通讯，尝试连接 ip通讯
			if (!connectIPSocket()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				connectIPSocket();
			}											
		}		
	}
	
	/**
	 * ip通讯 socket	
	 * @return 是否连接成功
	 */
	private boolean connectIPSocket() {
		boolean isSuccess = false;
		try {
			ipSocket = new Socket(InetAddress.getLocalHost().getHostAddress(), 6939);
		} catch (Exception e) {
			e.printStackTrace();
			ipSocket = null;
		}
		
		if (ipSocket != null) {
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * file通讯 Socket
	 * @return 是否连接成功
	 */
	private boolean connectFileSocket() {
		boolean isSuccess = false;
		try {
			// The FILESYSTEM namespace makes `SERVER_SOCKET` a socket file on disk rather than an
			// abstract name.
			fileSocket = new LocalSocket();
			fileSocket.connect(new LocalSocketAddress(SERVER_SOCKET, LocalSocketAddress.Namespace.FILESYSTEM));
		} catch (Exception e) {
			e.printStackTrace();
			// A socket that failed to connect is closed before being dropped so its descriptor is
			// released.
			if (fileSocket != null) {
				try {
					fileSocket.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			fileSocket = null;
		}
		if (fileSocket != null) {
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * 关闭 Socket
	 */
	private void closeSocket() {
		if (fileSocket != null) {
			try {
				fileSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			fileSocket = null;
		}
		if (ipSocket != null) {
			try {
				ipSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ipSocket = null;
		}
	}
	
	/**
	 * Reads one line from whichever socket is open and parses it as the result code; a peer that
	 * closes without sending a line yields 0, and a non-numeric line throws
	 * `NumberFormatException`.
	 */
	public int getRestoreResult() throws IOException{
		String string = null;
		int returnCode = 0;
		if (fileSocket != null) {
			in = new BufferedReader(new InputStreamReader(fileSocket.getInputStream()));
		} else if (ipSocket != null) {
			in = new BufferedReader(new InputStreamReader(ipSocket.getInputStream()));
		}
		string = in.readLine();
		if (string != null)
			returnCode = Integer.parseInt(string);
		
		in.close();
		return returnCode;
	}
	
	/**
	 * 测试 socket 是否已连接
	 * @return boolean
	 */
	public boolean isSocketOpen() {
		// The StrictMode policies installed here outlast the call; the VM policy's penalty ends
		// the process when a leaked closable or SQLite object is later detected. The probe also
		// sets `socketType`, fixing the transport later instances use.
		boolean connectFlag = false;
		// 设置 StrictMode 策略
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
		try {
			connectSocket();
			if (fileSocket != null && fileSocket.isConnected()) {
				connectFlag = true;
			} else {
				if (ipSocket != null) {
					connectFlag = ipSocket.isConnected();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeSocket();	// 断开连接，防止占用资源
		}
		return connectFlag;
	}
	
	
	public int getOperateResult() {
		return iCopyResult;
	}
	

	/*
	 * BinderService通信
	 * */
	public boolean tryConnectBinder() {
		// Success switches every later instance to the binder path; failure leaves `socketType` as
		// it was.
		boolean bsuc = false;
		AppsBinderClient zacli = new AppsBinderClient();
		if (zacli.connect() >= 0) {
			socketType = BINDER_TYPE;
			bsuc = true;
		} else {
			bsuc = false;
		}
		return bsuc;
	}

	private boolean isConnectedBinder() {
		return socketType == BINDER_TYPE;
	}

	private int exeCmd_Binder(String shellCmd) {
		// A new client is made per command and its return value becomes the operation result.
		AppsBinderClient zacli = new AppsBinderClient();
		return zacli.send(shellCmd);
	}
}
