// Stand-in for the missing native libraries zcloud/curllinkzone/zcloudjni behind cloud.Zcloud: the peer HTTP server on 8089 and its client transfers.
package zte.com.wilink.peer;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import zte.com.wilink.cloud.Zcloud;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FileHelper;
import zte.com.wilink.cloud.util.FileUtil;

/**
 * Serves the shared folder and the files dir (app_list.xml, config_list.xml, icons, listed APKs):
 * GET /goform/getxmlbydirect (a FileInfoList of one folder), GET /goform/checkpassword?password=,
 * GET &lt;absolute path&gt; (a file), POST /upload/?path=&amp;friend= (body = file, header X-File-Name).
 * It reports uploads and downloads others make to the app's local socket, as the native server did.
 * The client calls fetch over HTTP and answer through the registered callback objects.
 */
@Implements(Zcloud.class)
public class ShadowZcloud {
	private static HttpServer server;
	private static volatile String sharedDir = "/mnt/";
	private static volatile String passwordStatus = "0";
	private static volatile String loginPassword = "";
	private static final Object[] callbacks = new Object[4];

	@Resetter
	public static synchronized void reset() {
		stopServer();
		sharedDir = "/mnt/";
		passwordStatus = "0";
		loginPassword = "";
		for (int i = 0; i < callbacks.length; i++) {
			callbacks[i] = null;
		}
	}

	@Implementation
	protected static synchronized int startServer(String host, int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(host, port), 16);
			server.createContext("/", ShadowZcloud::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			notifyApp("server_running");
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static synchronized void stopServer() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Implementation
	protected static int getServerState() {
		return server != null ? 1 : 0;
	}

	@Implementation
	protected static void setPath(String path) {
		sharedDir = path;
	}

	@Implementation
	protected static void initConfig(int debug) {
	}

	@Implementation
	protected static String getPasswordStatus() {
		return passwordStatus;
	}

	@Implementation
	protected static void setPasswordStatus(String status) {
		passwordStatus = status;
	}

	@Implementation
	protected static String getLoginPassword() {
		return loginPassword;
	}

	@Implementation
	protected static void setLoginPassword(String password) {
		loginPassword = password;
	}

	@Implementation
	protected static int regCallBackFriendActivity(Object obj) {
		callbacks[Zcloud.TYPE_FRIENDACTIVITY] = obj;
		return 0;
	}

	@Implementation
	protected static int regCallBackCloudActivity(Object obj) {
		callbacks[Zcloud.TYPE_CLOUDACTIVITY] = obj;
		return 0;
	}

	@Implementation
	protected static int regCallBackHistoryService(Object obj) {
		callbacks[Zcloud.TYPE_CLOUDHISTORYSERVICE] = obj;
		return 0;
	}

	@Implementation
	protected static void unRegCallBack(int type) {
		callbacks[type] = null;
	}

	// ---------------------------------------------------------------- client side

	@Implementation
	protected static int getWebBitmap(String url, String filePath) {
		return fetch(url, new File(filePath), null) ? 0 : -1;
	}

	/** type 1 file list, 2 app list, 3 config list; answers FriendActivity.getFriendInfoCallBack(type or -1). */
	@Implementation
	protected static void getFriendInfoList(String url, int type) {
		String[] names = { null, "friend_file_list.xml", "friend_app_list.xml", "friend_config_list.xml" };
		File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), names[type]);
		boolean ok = fetch(url, dest, null);
		call(Zcloud.TYPE_FRIENDACTIVITY, "getFriendInfoCallBack", new Class[] { int.class }, ok ? type : -1);
	}

	@Implementation
	protected static void checkPassword(String password) {
		File answer = new File(RuntimeEnvironment.getApplication().getCacheDir(), "checkpassword");
		String url = "http://" + CloudUtil.localIp + ":8089/goform/checkpassword?password=" + Uri.encode(password);
		int result = 0;
		try {
			if (fetch(url, answer, null)) {
				result = Integer.parseInt(new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8).trim());
			}
		} catch (IOException | NumberFormatException e) {
			result = 0;
		}
		answer.delete();
		call(Zcloud.TYPE_CLOUDACTIVITY, "checkPasswordCallBack", new Class[] { int.class }, result);
	}

	/** Downloads url into localPath, reporting progress and the result to the history service. */
	@Implementation
	protected static void startDownloadTask(String url, String localPath, long rowId) {
		File dest = new File(localPath);
		dest.getParentFile().mkdirs();
		boolean ok = fetch(url, dest, localPath);
		if (!ok) {
			dest.delete();
		}
		call(Zcloud.TYPE_CLOUDHISTORYSERVICE, "onTransferDone", new Class[] { String.class, int.class }, localPath, ok ? 0 : 1);
	}

	/** Posts the local file to the friend's /upload/ url. */
	@Implementation
	protected static void startUploadTask(String url, String localFile, long size) {
		boolean ok = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(size);
			conn.setRequestProperty("X-File-Name", Uri.encode(new File(localFile).getName()));
			try (InputStream in = new FileInputStream(localFile); OutputStream out = conn.getOutputStream()) {
				copy(in, out, size, localFile);
			}
			ok = conn.getResponseCode() == 200;
			conn.disconnect();
		} catch (IOException e) {
			ok = false;
		}
		call(Zcloud.TYPE_CLOUDHISTORYSERVICE, "onTransferDone", new Class[] { String.class, int.class }, localFile, ok ? 0 : 1);
	}

	private static boolean fetch(String url, File dest, String progressPath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				return false;
			}
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
				copy(in, out, conn.getContentLengthLong(), progressPath);
			}
			conn.disconnect();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out, long size, String progressPath) throws IOException {
		byte[] buf = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
			done += n;
			if (progressPath != null && size > 0) {
				call(Zcloud.TYPE_CLOUDHISTORYSERVICE, "onTransferProgress", new Class[] { String.class, int.class },
						progressPath, (int) (done * 100 / size));
			}
		}
	}

	private static void call(int type, String method, Class[] types, Object... args) {
		Object target = callbacks[type];
		if (target == null) {
			return;
		}
		try {
			target.getClass().getMethod(method, types).invoke(target, args);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	// ---------------------------------------------------------------- server side

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String client = exchange.getRemoteAddress().getAddress().getHostAddress();
			if (path.equals("/goform/getxmlbydirect")) {
				String dir = "1".equals(query.get("rootDir")) ? sharedDir : query.get("path");
				File folder = dir == null ? null : new File(dir);
				if (folder == null || !allowed(folder) || !folder.isDirectory()) {
					send(exchange, 404, new byte[0]);
				} else {
					send(exchange, 200, listing(folder).getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("/goform/checkpassword")) {
				boolean ok = !"1".equals(passwordStatus) || loginPassword.equals(query.get("password"));
				send(exchange, 200, (ok ? "1" : "0").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/upload")) {
				receiveUpload(exchange, query, client);
			} else {
				serveFile(exchange, new File(path), client);
			}
		} finally {
			exchange.close();
		}
	}

	private static void serveFile(HttpExchange exchange, File file, String client) throws IOException {
		if (!file.isFile() || !allowed(file)) {
			send(exchange, 404, new byte[0]);
			return;
		}
		boolean shared = inside(file, new File(sharedDir));
		if (shared) {
			notifyApp("FRIEND_CMD_START_DOWNLOAD&" + file.getAbsolutePath() + "&" + client + "&" + FileHelper.formatFileSize(file.length()));
		}
		exchange.sendResponseHeaders(200, file.length());
		boolean ok = true;
		try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
			copy(in, out, file.length(), null);
		} catch (IOException e) {
			ok = false;
		}
		if (shared) {
			notifyApp((ok ? "FRIEND_CMD_END_DOWNLOAD&" : "FRIEND_CMD_ERROR_DOWNLOAD&") + file.getAbsolutePath() + "&" + client);
		}
	}

	private static void receiveUpload(HttpExchange exchange, Map<String, String> query, String client) throws IOException {
		String dir = query.get("path");
		String name = exchange.getRequestHeaders().getFirst("X-File-Name");
		if (dir == null || name == null || !inside(new File(dir), new File(sharedDir))) {
			send(exchange, 403, new byte[0]);
			return;
		}
		name = new File(Uri.decode(name)).getName();
		File dest = new File(FileUtil.getUniqueFilePath(new File(dir, name).getAbsolutePath()));
		String size = exchange.getRequestHeaders().getFirst("Content-Length");
		notifyApp("start_upload&" + dest.getAbsolutePath() + "&" + client + "&" + (size == null ? "" : size));
		try (InputStream in = exchange.getRequestBody(); OutputStream out = new FileOutputStream(dest)) {
			copy(in, out, 0, null);
		}
		notifyApp("loaded_file&" + dest.getAbsolutePath());
		send(exchange, 200, new byte[0]);
	}

	/** A folder as the FileInfoList the app's DidlHandler reads: folders type 0, files type 1. */
	private static String listing(File folder) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		File root = new File(sharedDir);
		xml.append("<FileInfoList CurPath=\"").append(attr(folder.getAbsolutePath())).append("\" used_size=\"")
				.append(root.getTotalSpace() - root.getFreeSpace()).append("\" free_size=\"").append(root.getFreeSpace())
				.append("\">\n");
		File[] files = folder.listFiles();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (File file : files == null ? new File[0] : files) {
			xml.append("<Node type=\"").append(file.isDirectory() ? 0 : 1).append("\">");
			xml.append("<Name>").append(text(file.getName())).append("</Name>");
			xml.append("<FileSize>").append(file.isDirectory() ? "0 KB" : FileHelper.formatFileSize(file.length())).append("</FileSize>");
			xml.append("<ModifyTime>").append(format.format(file.lastModified())).append("</ModifyTime>");
			xml.append("<Path>").append(text(file.getAbsolutePath())).append("</Path>");
			xml.append("</Node>\n");
		}
		return xml.append("</FileInfoList>\n").toString();
	}

	/** The shared folder, the files dir, and the APKs app_list.xml offers. */
	private static boolean allowed(File file) throws IOException {
		File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
		if (inside(file, new File(sharedDir)) || inside(file, filesDir)) {
			return true;
		}
		File appList = new File(filesDir, "app/app_list.xml");
		return appList.isFile() && new String(Files.readAllBytes(appList.toPath()), StandardCharsets.UTF_8)
				.contains("<appPath>" + file.getAbsolutePath() + "</appPath>");
	}

	private static boolean inside(File file, File dir) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.equals(base) || target.startsWith(base.endsWith("/") ? base : base + "/");
		} catch (IOException e) {
			return false;
		}
	}

	/** Tells the app's LocalSocketListener, as the native server did; nobody listening is fine. */
	private static void notifyApp(String cmd) {
		try {
			LocalSocket socket = new LocalSocket();
			socket.connect(new LocalSocketAddress("zte.com.wilink.localsocket"));
			socket.getOutputStream().write(Uri.encode(cmd, "/:?&=.'%").getBytes(StandardCharsets.UTF_8));
			socket.close();
		} catch (IOException | RuntimeException e) {
			// no listener
		}
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
	}

	private static String text(String s) {
		return s.replace("<", "_").replace(">", "_");
	}

	private static String attr(String s) {
		return text(s).replace("\"", "_");
	}
}
