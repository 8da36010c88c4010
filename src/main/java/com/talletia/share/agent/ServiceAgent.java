/*
 * Runs one device's side of a peer-to-peer sharing session. It keeps a list of linked peers,
 * answers the commands they send, and starts file transfers and chat. DeviceMonitor reports
 * addresses it finds or loses, and CommandServer and CommandDispatcher carry commands, which come
 * back through onCommand. FileSender and FileServer report transfer progress, and this agent is
 * registered as the listener of each of these. The peer list is the shared state: readers get a
 * copy made under its lock, membership changes only under that lock, and two timers send
 * heartbeats and drop silent peers. startService must run before URIs are queued or peers are
 * handled, since it creates the lists used later.
 */
package com.talletia.share.agent;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.talletia.share.command.AsCommand;
import com.talletia.share.command.CommandDispatcher;
import com.talletia.share.command.CommandListener;
import com.talletia.share.command.ConnectFailCommand;
import com.talletia.share.command.HandshakeCommand;
import com.talletia.share.command.HeartbeatCommand;
import com.talletia.share.command.KickPersonCommand;
import com.talletia.share.command.LeaveCommand;
import com.talletia.share.command.CommandServer;
import com.talletia.share.command.CommandReceivedListener;
import com.talletia.share.command.FileRequestCommand;
import com.talletia.share.command.FileResponseCommand;
import com.talletia.share.command.TalkCommand;
import com.talletia.share.config.AppConstants;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.info.DeviceInfo;
import com.talletia.share.info.FileInfo;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.service.DeviceListener;
import com.talletia.share.service.DeviceMonitor;
import com.talletia.share.prefs.SharePrefs;
import com.talletia.share.transfer.FileSender;
import com.talletia.share.transfer.FileServer;
import com.talletia.share.transfer.ReceiveCallback;
import com.talletia.share.transfer.SendCallback;
import com.talletia.share.loader.HistoryRecordProvider;
import com.talletia.share.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceAgent extends Thread implements CommandListener,
		CommandReceivedListener, SendCallback, ReceiveCallback, DeviceListener {
	private static final String TAG = "ASserviceAgent";

	/**
	 * URIs queued by addSelectedUri until sendSelectedUris sends and clears them; the list is
	 * created by startService, so adding before that throws a NullPointerException.
	 */
	private ArrayList<Uri> selectedUris = null;
	private CommandDispatcher messageSender = null;
	private CommandServer connectionManager = null;
	private FileSender transferController = null;
	private FileServer dataServer = null;
	private DeviceMonitor connectionMonitor = null;
	/**
	 * Linked peers, created lazily by getNodeList. The list object is also the lock for every
	 * change and lookup, so hasNode, addNode, removeNode, findNode and clearNodeList need
	 * getNodeList or startService to have run first.
	 */
	private ArrayList<DeviceInfo> nodeList = null;
	private Context context = null;
	/**
	 * Receives user online, offline, kicked and connection-failed events; every sender checks for
	 * null, so with no handler registered those events are dropped.
	 */
	private Handler connectionHandler = null;
	/**
	 * Gets percent and finished messages only for transfers whose thumbnail is "changePhone".
	 */
	private Handler progressHandler = null;
	private Timer heartbeatTimer = null;

	/**
	 * Peer cap, compared with the list size on handshake and on discovery; setUserState keeps it
	 * at 1 or 3.
	 */
	private int userState = 1;

	public ServiceAgent(Context context) {
		this.context = context;
	}

	/**
	 * LocalInfo is initialised before any listener starts. Creating the peer list here makes the
	 * lock object exist before the first callback synchronizes on it.
	 */
	public void startService() {
		LocalInfo.init(context);

		getConnectionMonitor().startListening();
		getConnectionManager().startServer();
		getDataServer().startServer();

		getNodeList();
		selectedUris = new ArrayList<Uri>();

		startHeartbeatTimer();

		userState = 1;
	}

	/**
	 * Shuts the three listeners and cancels the heartbeat send timer; the peer list and
	 * heartbeatCheckTimer are left as they are.
	 */
	public void stopService() {
		getConnectionMonitor().closeSocket();
		getConnectionManager().shutdown();
		getDataServer().shutdown();
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
	}

	public void registerUserStateHandler(Handler handler) {
		ShareLogger.info(TAG, "registerUserStateChangeHandler enter");
		// The monitor already has this agent as its listener from getConnectionMonitor; setting it
		// again restores it after unregisterUserStateHandler cleared it.
		getConnectionMonitor().setListener(this);
		connectionHandler = handler;
	}

	public void unregisterUserStateHandler() {
		ShareLogger.info(TAG, "unRegisterUserStateChangeHandler enter");
		// Clears the monitor's listener together with the handler, so this agent stops being the
		// monitor's callback target.
		getConnectionMonitor().setListener(null);
		connectionHandler = null;
	}

	public void setProgressHandler(Handler handler) {
		progressHandler = handler;
	}

	public void clearProgressHandler() {
		progressHandler = null;
	}

	public void setUserState(int state) {
		// Any state other than 1 becomes 3; for example, 2 and 0 both set a cap of 3.
		if (1 == state) {
			this.userState = 1;
		} else {
			this.userState = 3;
		}
	}

	public void addSelectedUri(Uri uri) {
		selectedUris.add(uri);
	}

	public void sendSelectedUris() {
		// Each queued URI is sent by its path to every linked peer, with no display name and an
		// empty thumbnail; then the queue is emptied.
		for (int i = 0; i < selectedUris.size(); i++) {
			String filePath = selectedUris.get(i).getPath();
			sendFile(filePath, null);
		}
		selectedUris.clear();
	}

	/**
	 * 发送文件入口
	 * 
	 * @param filePath
	 *            文件绝对路径
	 * @param fileName
	 *            文件名
	 * @param miniThumbnailUrl
	 *            缩略图
	 */
	public void sendFileEntry(String filePath, String fileName,
			String miniThumbnailUrl) {
		// One FileInfo is built and offered to every linked peer, so all peers' history records
		// and requests share the same object and the same setSize stamp. Time holds the byte
		// length, or the item count, which later serves as the progress total. Size holds the
		// current millisecond time, which the progress and status updates pass back to
		// HistoryRecordProvider.
		FileInfo fileInfo = new FileInfo();
		fileInfo.setPath(filePath);
		fileInfo.setThumbnail(miniThumbnailUrl);
		File f = new File(filePath);

		if (fileName != null && !fileName.equals("")) {
			fileInfo.setName(fileName);
		} else {
			fileInfo.setName(f.getName());
		}

		// Directories get their total from prepareFolderInfo, which sets the type to "onlyFolder"
		// when the tree holds no bytes.
		if (f.isDirectory()) {
			fileInfo.setType("folder");
			prepareFolderInfo(fileInfo);
		} else {
			fileInfo.setName(FileUtils.getFileName(fileInfo.getPath()));
			fileInfo.setTime(f.length());
		}
		fileInfo.setSize(System.currentTimeMillis());

		// getNodeList returns a copy, so peers that join or leave during the loop do not affect
		// it; with no peers, nothing is recorded or sent.
		for (DeviceInfo node : getNodeList()) {
			sendFileToNode(fileInfo, node);
		}
	}

	/**
	 * 发送文件
	 * 
	 * @param filePath
	 *            文件绝对路径
	 * @param fileName
	 *            文件名
	 */
	public void sendFile(String filePath, String fileName) {
		// With an empty thumbnail these transfers never match "changePhone", so progressHandler
		// gets no messages for them.
		sendFileEntry(filePath, fileName, "");
	}

	private void sendFileToNode(FileInfo fileInfo, DeviceInfo node) {
		// The history record is written before the request goes out. Data moves only later, when
		// the peer's file response arrives in onFileResponseArrived with shareable set to "yes".
		HistoryRecordProvider.insertRecord(fileInfo, node.getIp(),
				"out", node.getDeviceName(), SharePrefs.getImageId());

		FileRequestCommand request = new FileRequestCommand();
		request.setFileInfo(fileInfo);
		request.setRemoteIp(node.getIp());
		getMessageSender().sendCommand(request);
	}

	// 文件夹元数据累加长度
	long folderSize = 0;
	// 文件夹元数据文件个数累加
	long folderCount = 0;

	// 计算传输文件的长度
	private void prepareFolderInfo(FileInfo info) {

		// Both accumulators are fields that the recursive walks add to, so they must be zeroed
		// before each folder; otherwise a second folder's total would include the first's.
		this.folderSize = 0;
		this.folderCount = 0;

		long size = 0;

		// 选取的传送内容是文件夹，计算文件夹的大小
		size = computeFolderSize(info.getPath());

		// A tree with no bytes, such as a root holding two empty subfolders, falls back to
		// counting entries. That example gives a count of 3, because the root itself is counted,
		// and the type "onlyFolder".
		if (size == 0) {
			// 计算文件夹文件个数
			size = countFolderItems(info.getPath());
			info.setType("onlyFolder");
		}

		info.setTime(size);
	}

	// 计算文件夹下的文件大小
	private long computeFolderSize(String path) {

		// Adds each regular file's length to folderSize and recurses into directory entries. The
		// return values of the recursive calls are ignored because the field holds the running
		// total; for example, files of 10 and 20 bytes in nested folders give 30. When list()
		// returns null, nothing is added.
		File fp = new File(path);

		if (fp.isFile())
			this.folderSize += fp.length();
		else {
			String[] subitems = fp.list();
			if (subitems != null) {
				for (int i = 0; i < subitems.length; i++) {
					String temp = path + "/" + subitems[i];
					computeFolderSize(temp);
				}
			}
		}
		ShareLogger.info(TAG, " folderSize=" + folderSize);
		return this.folderSize;
	}

	// 计算文件夹下的文件个数
	private long countFolderItems(String path) {
		// Every path visited is counted into folderCount, directories and files alike, including
		// the starting folder.
		this.folderCount++;

		File fp = new File(path);

		if (fp.isDirectory()) {
			String[] subitems = fp.list();
			if (subitems != null) {
				for (int i = 0; i < subitems.length; i++) {
					String temp = path + "/" + subitems[i];
					countFolderItems(temp);
				}
			}
		}

		ShareLogger.info(TAG, " folderCount=" + folderCount);
		return this.folderCount;
	}

	/**
	 * Each getter creates its collaborator on first use and registers this agent as its listener,
	 * so command, transfer and discovery callbacks all come back here.
	 */
	public CommandDispatcher getMessageSender() {
		if (this.messageSender == null) {
			this.messageSender = new CommandDispatcher();
			this.messageSender.setListener(this);
		}
		return this.messageSender;
	}

	public CommandServer getConnectionManager() {
		if (this.connectionManager == null) {
			this.connectionManager = new CommandServer();
			this.connectionManager.setListener(this);
		}
		return this.connectionManager;
	}

	public FileSender getTransferController() {
		if (this.transferController == null) {
			this.transferController = new FileSender();
			this.transferController.setListener(this);
		}
		return this.transferController;
	}

	public FileServer getDataServer() {
		if (this.dataServer == null) {
			this.dataServer = new FileServer();
			this.dataServer.setListener(this);
		}
		return this.dataServer;
	}

	public DeviceMonitor getConnectionMonitor() {
		if (this.connectionMonitor == null) {
			this.connectionMonitor = new DeviceMonitor();
			this.connectionMonitor.setListener(this);
		}
		return this.connectionMonitor;
	}

	/**
	 * Returns a new list holding the current peers, copied under the lock. Callers can iterate it
	 * while other threads add or remove peers, but the DeviceInfo objects themselves are shared.
	 */
	public ArrayList<DeviceInfo> getNodeList() {
		if (nodeList == null) {
			nodeList = new ArrayList<DeviceInfo>();
		}
		ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
		synchronized (nodeList) {
			for (DeviceInfo node : nodeList) {
				list.add(node);
			}
			return list;
		}
	}

	/**
	 * 处理握手消息 1.当前联网人数已经达到上限，会通知请求连接的node无法建立连接.
	 * 2.检测到节点已被添加，则不需要重复添加.
	 */
	public void onHandshakeArrived(AsCommand msg) {

		// Once the list holds userState nodes or more, new peers are refused with reason 1. For
		// example, a cap of 3 refuses the fourth peer.
		if (getNodeList().size() >= userState) {
			// The refusal carries reason 1; on a receiving device, onConnectFailArrived forwards
			// that reason as arg1.
			sendConnectionFullMessage(msg.getRemoteIp());
		} else if (hasNode(msg.getRemoteIp())) {
			ShareLogger.info(TAG,"onHandshakeArrived hadRemoteNode " + true);
			ShareLogger.info(TAG,"onHandshakeArrived hadRemoteNode curr count="
					+ getNodeList().size());
		} else {
			// The sender is listed and its handshake is sent back unchanged. If both sides run
			// this code: A finds B and sends a handshake without listing B; B lists A and replies;
			// A lists B and replies; B already has A, so the exchange stops.
			DeviceInfo node = ((HandshakeCommand) msg).getRemoteNode();

			addNode(node);

			ShareLogger.info(TAG,"onHandshakeArrived. response handshake");

			getMessageSender().sendCommand(msg);
		}
	}

	/**
	 * 发出kicked提示信息
	 * 
	 * @param remoteIp
	 */
	public void sendRemoveNotice(String remoteIp) {

		// A peer that receives this runs onKickPersonArrived; nothing changes in the local peer
		// list here.
		KickPersonCommand kickPerson = new KickPersonCommand();
		kickPerson.setRemoteIp(remoteIp);

		getMessageSender().sendCommand(kickPerson);
	}

	public void onKickPersonArrived(AsCommand msg) {
		ShareLogger.info(TAG,"onkickPersonArrived");

		// Leave goes to every peer before the handler is told. The local list is kept; peers drop
		// this device in their own onLeaveArrived.
		sendLeaveMessage();
		notifyKicked();
	}

	public void onFileRequestArrived(AsCommand msg) {
		ShareLogger.info(TAG,"onTSFileReqArrived");

		FileInfo fileInfo = ((FileRequestCommand) msg).getFileInfo();
		DeviceInfo node = findNode(msg.getRemoteIp());
		// Requests from addresses not in the peer list are ignored without a reply, so a handshake
		// must have linked the sender first.
		if (node == null) {
			ShareLogger.info(TAG,"onTSFileReqArrived unknown node ip=" + msg.getRemoteIp());
			return;
		}

		HistoryRecordProvider.insertRecord(fileInfo, msg.getRemoteIp(),
				"in", node.getDeviceName(), node.getPort());

		// The request is answered only in receive mode, using the same FileInfo marked shareable
		// "yes"; otherwise no response is sent and the sender's transfer does not start.
		if (SharePrefs.getReceiveMode()) {
			FileResponseCommand fileResponse = new FileResponseCommand();
			fileResponse.setFileInfo(fileInfo);
			fileResponse.getFileInfo().setShareable("yes");
			fileResponse.setRemoteIp(msg.getRemoteIp());

			getMessageSender().sendCommand(fileResponse);
		}
	}

	public void onFileResponseArrived(AsCommand msg) {
		ShareLogger.info(TAG,"onTSFileRespArrived");

		FileInfo fileInfo = ((FileResponseCommand) msg).getFileInfo();
		DeviceInfo recvNode = findNode(msg.getRemoteIp());
		if (recvNode == null) {
			ShareLogger.info(TAG,"onTSFileRespArrived unknown node ip=" + msg.getRemoteIp());
			return;
		}

		// A missing or different shareable value counts as a refusal, and the record with that
		// size stamp gets status 1. Type "file" goes to sendFile; "folder", "onlyFolder" and any
		// other type go to sendFolder.
		if (fileInfo.isShareable() != null && fileInfo.isShareable().equals("yes")) {
			if (fileInfo.getType().equals("file")) {
				getTransferController().sendFile(recvNode, fileInfo);
			} else {
				getTransferController().sendFolder(recvNode, fileInfo);
			}
		} else {
			HistoryRecordProvider.updateStatus(fileInfo.getSize(), 1);
		}
	}

	public void onHeartbeatArrived(AsCommand msg) {
		DeviceInfo node = findNode(msg.getRemoteIp());
		if (node != null) {
			// Heartbeats only set the online flag. HeartbeatCheckTask clears it on each run and
			// removes a node whose flag is still cleared on the next run. For example, a node that
			// stops just before a check is marked offline there and removed at the following
			// check, one to two periods after its last heartbeat.
			node.setOnline(true);
		}
	}

	public void onLeaveArrived(AsCommand msg) {
		ShareLogger.info(TAG,"onLeaveArrived");
		// The peer's departure goes through removeNode, which also tells the handler and closes
		// the dispatcher's link to that address.
		removeNode(msg.getRemoteIp());
	}

	///////////////////////聊天信息/////////////////////////////////////
	public void onTalkArrived(AsCommand msg){
		ShareLogger.info(TAG,"onTalkArrived");
		// Talk from unlisted addresses is dropped; talk from listed peers is stored as an "in"
		// record.
		DeviceInfo node = findNode(msg.getRemoteIp());
		if (node == null) {
			ShareLogger.info(TAG,"onTalkArrived unknown node ip=" + msg.getRemoteIp());
			return;
		}
		HistoryRecordProvider.insertTalkRecord(((TalkCommand)msg).getText(),"in"
				,node.getDeviceName(),node.getPort());
	}
	
	public void sendTalk(String talk,DeviceInfo node) {
		ShareLogger.info(TAG,"talk");
		// The "out" record is written before the command is handed to the dispatcher.
		HistoryRecordProvider.insertTalkRecord(talk, "out",
				node.getDeviceName(), SharePrefs.getImageId());
		TalkCommand talkCommand = new TalkCommand();
		talkCommand.setRemoteIp(node.getIp());
		talkCommand.setText(talk);
		getMessageSender().sendCommand(talkCommand);
	}

	private void onConnectFailArrived(AsCommand msg) {
		// The cast relies on onCommand routing only TYPE_CONNECT_FAIL here; the reason reaches the
		// handler as arg1, for example 1 from sendConnectionFullMessage.
		ConnectFailCommand connectionMsg = (ConnectFailCommand) msg;

		if (connectionHandler != null) {
			// 发送连接失败的提示消息
			Message message = Message.obtain();
			message.what = AppConstants.EVENT_CONNECT_FAILED;
			message.arg1 = connectionMsg.getReason();
			connectionHandler.sendMessage(message);
			ShareLogger.info(TAG,"[onConnectFailArrived] send connection fail message!");
		}
	}

	@Override
	public void onCommand(AsCommand msg) {
		// Routes by type: talk arrives as TYPE_SYSTEM, file request and response use AppConstants
		// codes, and unknown types are ignored.
		switch (msg.getType()) {
		case AsCommand.TYPE_CONNECT_FAIL:
			onConnectFailArrived(msg);
			break;
		case AsCommand.TYPE_HANDSHAKE:
			onHandshakeArrived(msg);
			break;
		case AsCommand.TYPE_HEARTBEAT:
			onHeartbeatArrived(msg);
			break;
		case AsCommand.TYPE_LEAVE:
			onLeaveArrived(msg);
			break;
		case AppConstants.CMD_TYPE_TS_FILE_REQ:
			onFileRequestArrived(msg);
			break;
		case AppConstants.CMD_TYPE_TS_FILE_RESP:
			onFileResponseArrived(msg);
			break;
		case AsCommand.TYPE_KICK_PERSON:
			onKickPersonArrived(msg);
			break;
		case AsCommand.TYPE_SYSTEM:
			onTalkArrived(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * 发送端：更新进度
	 */
	@Override
	public void onSendProgress(FileInfo fileInfo, long size) {
		// Record progress is keyed by the size stamp, with getTime as the total. The percentage
		// divides by that total, so 512 of 2048 bytes gives 25. A zero total makes the long
		// division throw ArithmeticException.
		HistoryRecordProvider.updateTransferProgress(fileInfo.getSize(),
				fileInfo.getTime(), size);
		// getThumbnail must be non-null here; sendFile passes "", so ordinary sends skip this
		// branch.
		if (fileInfo.getThumbnail().equals("changePhone")) {
			if (progressHandler != null) {
				// 发送更新进度的通知
				Message message = Message.obtain();
				message.what = AppConstants.MSG_SEND_PROGRESS;
				message.arg1 = (int) (100 * size / fileInfo.getTime());
				progressHandler.sendMessage(message);
			} 
		}
	}

	/**
	 * 发送端：发送结束
	 */
	@Override
	public void onSendResult(FileInfo fileInfo, int result) {

		// Result 0 means success and leaves the record alone; any other value sets status 4.
		if (result == 0) {
			ShareLogger.info(TAG,"onDataClientOver succ 100%");
		} else {
			HistoryRecordProvider.updateStatus(fileInfo.getSize(), 4);
		}

		if (fileInfo.getThumbnail().equals("changePhone")) {
			if (progressHandler != null) {
				// 发送发送结束的通知
				Message message = Message.obtain();
				message.what = AppConstants.MSG_SEND_FINISHED;
				// arg1 carries the raw result, so 0 tells the handler the send succeeded.
				message.arg1 = result;
				progressHandler.sendMessage(message);
			} 
		}
	}

	@Override
	public void onReceiveProgress(FileInfo fileInfo, long size) {
		// Mirrors onSendProgress for the receiving side, using the FileInfo that FileServer
		// reports.
		HistoryRecordProvider.updateTransferProgress(fileInfo.getSize(),
				fileInfo.getTime(), size);
		if (fileInfo.getThumbnail().equals("changePhone")) {
			if (progressHandler != null) {
				// 发送更新进度的通知
				Message message = Message.obtain();
				message.what = AppConstants.MSG_RECEIVE_PROGRESS;
				message.arg1 = (int) (100 * size / fileInfo.getTime());
				progressHandler.sendMessage(message);
			} 
		}
	}
	
	/**
	 * 接收端：接收结束
	 */
	@Override
	public void onReceiveResult(FileInfo fileInfo, int result) {
		ShareLogger.info(TAG,"onDataServerOver result=" + result);
		if (result == 0) {
			ShareLogger.info(TAG,"onDataServerOver succ 100%");
		} else {
			HistoryRecordProvider.updateStatus(fileInfo.getSize(), 4);
		}
		if (fileInfo.getThumbnail().equals("changePhone")) {

			if (progressHandler != null) {
				// 发送发送结束的通知
				Message message = Message.obtain();
				message.what = AppConstants.MSG_RECEIVE_FINISHED;
				// As on the sending side, a result of 0 reports success.
				message.arg1 = result;
				progressHandler.sendMessage(message);
			} 
		}
	}

	/**
	 * 文件接收开始
	 */
	@Override
	public void onFileStart(long size, FileInfo fileInfo) {
		// Called when a receive begins; hands the reported length and the file details to
		// HistoryRecordProvider.
		HistoryRecordProvider.updateFileInfo(size, fileInfo);
	}

	/**
	 * monitor callback功能 检测到有新节点连接，发送handshake请求
	 */
	@Override
	public void onDeviceFound(String remoteIp, String remoteNode) {
		ShareLogger.info(TAG,"onMonitor called remoteIP=" + remoteIp);
		// 已经达到最大连接数
		if (userState == getNodeList().size()) {
			sendConnectionFullMessage(remoteIp);
		} else {
			AsCommand handshake = new HandshakeCommand();
			handshake.setRemoteIp(remoteIp);
			getMessageSender().sendCommand(handshake);
		}
	}

	/**
	 * monitor list callback功能 对于ip connect失败的node，移除该node，
	 */
	@Override
	public void onResult(int result, String remoteIp) {
		// TYPE_DISCONNECT is handled by building a Leave command, which reuses the normal removal path.
		if (result == AsCommand.TYPE_DISCONNECT) {
			ShareLogger.info(TAG,"onCMDErrorOccur called ip = " + remoteIp);

			AsCommand leave = new LeaveCommand();
			leave.setRemoteIp(remoteIp);
			onLeaveArrived(leave);
		}
	}

	public void sendLeaveMessage() {
		ShareLogger.info(TAG,"[sendLeaveMessage] enter");

		// A single LeaveCommand is reused, and its address is reset before each send, one send per
		// listed peer.
		LeaveCommand leaveMessage = new LeaveCommand();

		for (DeviceInfo node : getNodeList()) {
			leaveMessage.setRemoteIp(node.getIp());
			getMessageSender().sendCommand(leaveMessage);
		}
	}

	private void sendConnectionFullMessage(String remoteIp) {
		ShareLogger.info(TAG,"[sendConnectionFullMessage] send message to ip = "
				+ remoteIp);

		ConnectFailCommand connectionFull = new ConnectFailCommand();
		connectionFull.setReason(1);
		connectionFull.setRemoteIp(remoteIp);

		getMessageSender().sendCommand(connectionFull);
	}

	private boolean hasNode(String ip) {
		// Matches peers by exact IP string.
		synchronized (nodeList) {
			for (DeviceInfo node : nodeList) {
				if (node.getIp().equals(ip)) {
					return true;
				}
			}
		}
		return false;
	}

	private void addNode(DeviceInfo node) {
		synchronized (nodeList) {
			// contains uses DeviceInfo.equals, while hasNode compares IPs; onHandshakeArrived
			// checks hasNode first. The online event is sent while the lock is held and carries
			// the node itself.
			if (nodeList.contains(node) == false) {
				ShareLogger.info(TAG,"addNodeToNodeList  true");
				nodeList.add(node);

				if (connectionHandler != null) {
					// 发送用户上线的提示消息
					Message message = Message.obtain();
					message.what = AppConstants.EVENT_USER_ONLINE;
					message.obj = node;
					connectionHandler.sendMessage(message);
					ShareLogger.info(TAG,"[addNodeToNodeList] send user online message!");
				} else {
					ShareLogger.info(TAG,"[addNodeToNodeList] connectionHandler is null");
				}
			} else {
				ShareLogger.info(TAG,"no need addNodeToNodeList. had added");
			}
		}
	}

	public void removeNode(String ip) {
		ShareLogger.info(TAG,"[removeNodeFromNodeList] ip = " + ip);

		// Removes at most one entry per IP. The loop breaks right after remove because continuing
		// a for-each over a list changed inside it throws ConcurrentModificationException. The
		// dispatcher link is closed whether or not a handler is registered.
		synchronized (nodeList) {
			for (DeviceInfo node : nodeList) {
				if (node.getIp().equals(ip)) {
					nodeList.remove(node);

					if (connectionHandler != null) {
						// 发送用户下线的提示消息
						Message message = Message.obtain();
						message.what = AppConstants.EVENT_USER_OFFLINE;
						message.obj = node;
						connectionHandler.sendMessage(message);
						ShareLogger.info(TAG,"[removeNodeFromNodeList] send user offline message!");
					}

					getMessageSender().disconnect(ip);

					break;
				}
			}
		}
	}

	public void notifyKicked() {
		ShareLogger.info(TAG,"[kickNodeFromNodeList]");

		// The agent itself is the message object; the peer list is not changed here.
		if (connectionHandler != null) {
			// 发送用户被踢出的提示消息
			Message message = Message.obtain();
			message.what = AppConstants.EVENT_KICKED;
			message.obj = this;
			connectionHandler.sendMessage(message);
			ShareLogger.info(TAG,"[kickNodeFromNodeList] send user is kicked message!");
		}

	}

	public void clearNodeList() {
		ShareLogger.info(TAG,"[clearNodeList] enter");

		// Empties the list without sending offline events, then closes every dispatcher link.
		synchronized (nodeList) {
			nodeList.clear();
		}
		getMessageSender().disconnectAll();
	}

	private DeviceInfo findNode(String ip) {
		// Returns the shared DeviceInfo, so flag changes such as setOnline affect the listed node.
		synchronized (nodeList) {
			for (DeviceInfo node : nodeList) {
				if (node.getIp().equals(ip)) {
					return node;
				}
			}
		}
		return null;
	}

	private void startHeartbeatTimer() {
		ShareLogger.info(TAG,"startHeartbeatTimer");

		// Only the newest timer is kept for cancelling, so stopService must run between two
		// startService calls.
		Timer timer = new Timer();
		heartbeatTimer = timer;
		TimerTask sendHeartbeatTask = new HeartbeatSendTask(this);
		try {
			// Sends heartbeats every 1000 ms, starting immediately. Each startService call creates
			// a new timer, which stopService cancels.
			timer.schedule(sendHeartbeatTask, 0, 1000L);
		} catch (IllegalArgumentException e) {
			ShareLogger.error(TAG,"[startHeartbeatTimer] exception: " + e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			ShareLogger.error(TAG,"[startHeartbeatTimer] exception: " + e.toString());
			e.printStackTrace();
		}
	}

	private Timer heartbeatCheckTimer = null;

	/**
	 * Starts, once, the check that drops linked nodes whose heartbeats have stopped. It runs every
	 * 3 s, so a node sending one heartbeat a second is never dropped.
	 */
	public synchronized void updateNodeStatus() {
		// A daemon timer, so it does not keep the process alive; the synchronized null check
		// creates it only once, however often this is called.
		if (heartbeatCheckTimer == null) {
			heartbeatCheckTimer = new Timer(true);
			heartbeatCheckTimer.schedule(new HeartbeatCheckTask(this), AppConstants.HEARTBEAT_TIMEOUT_MS, AppConstants.HEARTBEAT_TIMEOUT_MS);
		}
	}

	private class HeartbeatSendTask extends TimerTask {
		private ServiceAgent agent = null;

		public HeartbeatSendTask(ServiceAgent agent) {
			super();
			this.agent = agent;
		}

		@Override
		public void run() {
			// Iterates a copy, sending one heartbeat per listed peer per tick; peers added during
			// a run wait for the next tick.
			for (DeviceInfo node : agent.getNodeList()) {
				AsCommand msg = new HeartbeatCommand();
				msg.setRemoteIp(node.getIp());
				agent.getMessageSender().sendCommand(msg);
			}
		}
	}

	private class HeartbeatCheckTask extends TimerTask {
		private ServiceAgent agent = null;

		public HeartbeatCheckTask(ServiceAgent agent) {
			super();
			this.agent = agent;
		}

		@Override
		public void run() {
			// Works on a copy, so removeNode can change the real list during the loop without
			// disturbing it.
			for (DeviceInfo node : agent.getNodeList()) {
				if (node.isOnline() == true) {
					node.setOnline(false);
				} else {
					agent.removeNode(node.getIp());
				}
			}
		}
	}
}
