// Stand-in for a second phone running the AliveShare module: speaks its UDP/TCP protocol on loopback only.
package com.talletia.share.peer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The other phone. Its command and data servers listen on free loopback ports (ShadowTcpClient
 * sends the module's connections there); it reaches the module's own ports 13456 (UDP hello),
 * 24567 (commands) and 24568 (data) on 127.0.0.1. Like the module it answers a handshake with its
 * own, sends heartbeats every second, accepts every file request, sends a file once its request
 * is accepted (a refused one is dropped) and keeps each file it receives.
 */
public class SharePeer {
	private static final String START = "\r\nASCMDSTART\r\n";
	private static final String END = "\r\nASCMDEND\r\n";
	private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

	public final String nickName;
	public final int iconIndex;
	private final ServerSocket commandServer;
	private final ServerSocket dataServer;
	private Socket commandOut;
	private final Timer heartbeat = new Timer(true);
	private final List<JSONObject> commands = new ArrayList<JSONObject>();
	private final List<ReceivedFile> files = new ArrayList<ReceivedFile>();
	private final Map<Long, File> pendingSends = new HashMap<Long, File>();
	private long nextId = 1000;

	public static class ReceivedFile {
		public final JSONObject info;
		public final byte[] data;

		ReceivedFile(JSONObject info, byte[] data) {
			this.info = info;
			this.data = data;
		}
	}

	public SharePeer(String nickName, int iconIndex) throws IOException {
		this.nickName = nickName;
		this.iconIndex = iconIndex;
		commandServer = new ServerSocket(0, 5, LOOPBACK);
		dataServer = new ServerSocket(0, 5, LOOPBACK);
		ShadowTcpClient.commandPort = commandServer.getLocalPort();
		ShadowTcpClient.dataPort = dataServer.getLocalPort();
		startThread(new Runnable() {
			public void run() {
				acceptCommands();
			}
		});
		startThread(new Runnable() {
			public void run() {
				acceptData();
			}
		});
	}

	/** The greeting a sending phone broadcasts after joining the hotspot (SpeakHandler). */
	public void sayHello() throws IOException {
		DatagramSocket ds = new DatagramSocket();
		byte[] data = "Hello AliveShare".getBytes(StandardCharsets.UTF_8);
		ds.send(new DatagramPacket(data, data.length, LOOPBACK, 13456));
		ds.close();
	}

	public void sendHandshake() throws IOException {
		JSONObject data = new JSONObject();
		put(data, "nickName", nickName);
		put(data, "iconIndex", iconIndex);
		put(data, "imei", "000000000000000");
		put(data, "model", "peer");
		put(data, "nodeType", "android");
		put(data, "appVersionCode", 1);
		put(data, "appVersion", "1.0");
		send(1, data);
	}

	/** Asks the module to take the file; the data follows when the module accepts. */
	public synchronized long offerFile(File file) throws IOException {
		long id = nextId++;
		pendingSends.put(id, file);
		send(100, fileJson(id, file));
		return id;
	}

	public void talk(String text) throws IOException {
		JSONObject data = new JSONObject();
		put(data, "text", text);
		send(1000, data);
	}

	public void leave() throws IOException {
		send(3, new JSONObject());
	}

	public synchronized List<JSONObject> commands() {
		return new ArrayList<JSONObject>(commands);
	}

	/** The first command of the type the module sent, waiting up to 10 s, or null. */
	public JSONObject awaitCommand(int type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (JSONObject cmd : commands()) {
				if (cmd.optInt("cmdType") == type) {
					return cmd.optJSONObject("cmdData");
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	public ReceivedFile awaitFile() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			synchronized (this) {
				if (!files.isEmpty()) {
					return files.get(0);
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	public void close() {
		heartbeat.cancel();
		closeQuietly(commandServer);
		closeQuietly(dataServer);
		closeQuietly(commandOut);
	}

	private synchronized void send(int type, JSONObject data) throws IOException {
		if (commandOut == null) {
			commandOut = new Socket(LOOPBACK, 24567);
			heartbeat.schedule(new TimerTask() {
				public void run() {
					try {
						send(2, new JSONObject());
					} catch (IOException e) {
						cancel();
					}
				}
			}, 1000, 1000);
		}
		JSONObject cmd = new JSONObject();
		put(cmd, "cmdType", type);
		put(cmd, "cmdData", data);
		OutputStream out = commandOut.getOutputStream();
		out.write((START + cmd.toString() + END).getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private void acceptCommands() {
		try {
			while (true) {
				final Socket s = commandServer.accept();
				startThread(new Runnable() {
					public void run() {
						readCommands(s);
					}
				});
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void readCommands(Socket s) {
		StringBuilder buffer = new StringBuilder();
		byte[] buf = new byte[4096];
		try {
			InputStream in = s.getInputStream();
			int n;
			while ((n = in.read(buf)) != -1) {
				buffer.append(new String(buf, 0, n, StandardCharsets.UTF_8));
				int start;
				int end;
				while ((start = buffer.indexOf(START)) != -1 && (end = buffer.indexOf(END)) != -1) {
					String json = buffer.substring(start + START.length(), end);
					buffer.delete(0, end + END.length());
					onCommand(new JSONObject(json));
				}
			}
		} catch (IOException e) {
			// module closed the connection
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			closeQuietly(s);
		}
	}

	private void onCommand(JSONObject cmd) throws IOException {
		synchronized (this) {
			commands.add(cmd);
		}
		JSONObject data = cmd.optJSONObject("cmdData");
		switch (cmd.optInt("cmdType")) {
		case 1:
			sendHandshake();
			break;
		case 100:
			put(data, "accept", "yes");
			put(data, "reason", 0);
			send(101, data);
			break;
		case 101:
			File file = takePending(data.optLong("id"));
			if (file != null && "yes".equals(data.optString("accept"))) {
				sendData(data.optLong("id"), file);
			}
			break;
		default:
			break;
		}
	}

	private synchronized File takePending(long id) {
		return pendingSends.remove(id);
	}

	private void sendData(long id, File file) throws IOException {
		Socket s = new Socket(LOOPBACK, 24568);
		try {
			OutputStream out = s.getOutputStream();
			JSONObject head = fileJson(id, file);
			put(head, "nickName", nickName);
			put(head, "nickImage", iconIndex);
			byte[] json = head.toString().getBytes(StandardCharsets.UTF_8);
			out.write(("02" + pad(json.length)).getBytes(StandardCharsets.UTF_8));
			out.write(json);
			out.write(("08" + pad(file.length())).getBytes(StandardCharsets.UTF_8));
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			out.flush();
		} finally {
			s.close();
		}
	}

	private void acceptData() {
		try {
			while (true) {
				final Socket s = dataServer.accept();
				startThread(new Runnable() {
					public void run() {
						readData(s);
					}
				});
			}
		} catch (IOException e) {
			// closed
		}
	}

	/** One file: "02" + 12-digit length + JSON, then "08" + 12-digit length + the bytes. */
	private void readData(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			JSONObject info = null;
			byte[] head = new byte[14];
			while (true) {
				try {
					in.readFully(head);
				} catch (IOException eof) {
					break;
				}
				String code = new String(head, 0, 2, StandardCharsets.UTF_8);
				byte[] body = new byte[(int) Long.parseLong(new String(head, 2, 12, StandardCharsets.UTF_8))];
				in.readFully(body);
				if (code.equals("08")) {
					synchronized (this) {
						files.add(new ReceivedFile(info, body));
					}
				} else {
					info = new JSONObject(new String(body, StandardCharsets.UTF_8));
				}
			}
		} catch (IOException e) {
			// connection dropped
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			closeQuietly(s);
		}
	}

	private static JSONObject fileJson(long id, File file) {
		JSONObject data = new JSONObject();
		put(data, "id", id);
		put(data, "filename", file.getName());
		put(data, "filePath", file.getPath());
		put(data, "fileType", "file");
		put(data, "mimeType", 0);
		put(data, "size", file.length());
		put(data, "icon", "");
		put(data, "md5", "");
		put(data, "function", "");
		return data;
	}

	private static String pad(long n) {
		String s = String.valueOf(n);
		while (s.length() < 12) {
			s = "0" + s;
		}
		return s;
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void startThread(Runnable r) {
		Thread t = new Thread(r, "SharePeer");
		t.setDaemon(true);
		t.start();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
