// Stand-in for the plan/location sync server (sync.example): a small HTTPS server on loopback that keeps, per user
// name, the timer and location lists posted to /linkzone/postTactic{Timer,Location}.html and returns them from
// /linkzone/getTactic{Timer,Location}.html as {"list": [...]}.
package zte.com.wilink.service.sync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TacticSyncServer {
	private static final char[] PASSWORD = "syncpass".toCharArray();
	private final HttpsServer server;
	/** "timer" or "location" → user name → the list last posted. */
	private final Map<String, Map<String, JSONArray>> lists = new HashMap<String, Map<String, JSONArray>>();

	/**
	 * Starts on a free loopback port. Its self-signed certificate (localhost) becomes the trust store, so the
	 * app's default TLS context accepts it.
	 */
	public TacticSyncServer() throws Exception {
		File store = File.createTempFile("sync-server", ".p12");
		store.deleteOnExit();
		try (InputStream in = TacticSyncServer.class.getResourceAsStream("sync-server.p12");
				OutputStream out = new FileOutputStream(store)) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		}
		System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", "syncpass");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new java.io.FileInputStream(store)) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/linkzone/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "https://localhost:" + server.getAddress().getPort();
	}

	public synchronized JSONArray list(String kind, String user) {
		Map<String, JSONArray> byUser = lists.get(kind);
		JSONArray list = byUser == null ? null : byUser.get(user);
		return list == null ? new JSONArray() : list;
	}

	public synchronized void put(String kind, String user, JSONArray list) {
		Map<String, JSONArray> byUser = lists.get(kind);
		if (byUser == null) {
			byUser = new HashMap<String, JSONArray>();
			lists.put(kind, byUser);
		}
		byUser.put(user, list);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String kind = page.contains("Timer") ? "timer" : page.contains("Location") ? "location" : null;
		int status = 404;
		String reply = "";
		try {
			JSONObject body = new JSONObject(read(exchange.getRequestBody()));
			if (kind != null && page.startsWith("getTactic")) {
				reply = new JSONObject().put("list", list(kind, body.optString("userName"))).toString();
				status = 200;
			} else if (kind != null && page.startsWith("postTactic")) {
				put(kind, body.getJSONObject("user").optString("userName"), body.getJSONArray("list"));
				reply = "{}";
				status = 200;
			}
		} catch (JSONException e) {
			status = 400;
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toString("UTF-8");
	}
}
