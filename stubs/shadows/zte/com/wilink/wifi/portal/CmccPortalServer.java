// Stand-in for a CMCC hotspot's web portal: a small HTTP server on loopback whose probe page redirects to its
// login page until a known account logs in there (form username/password); a form with "logout" ends the session.
package zte.com.wilink.wifi.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class CmccPortalServer {
	private final HttpServer server;
	/** account → password of the accounts the portal accepts. */
	public final Map<String, String> accounts = new HashMap<String, String>();
	/** Account of the open session, or null. */
	public volatile String loggedIn;

	public CmccPortalServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/probe", this::probe);
		server.createContext("/portal", this::portal);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void probe(HttpExchange exchange) throws IOException {
		if (loggedIn == null) {
			exchange.getResponseHeaders().set("Location", "/portal");
			reply(exchange, 302, "");
		} else {
			reply(exchange, 200, "<html>baidu.com</html>");
		}
	}

	private void portal(HttpExchange exchange) throws IOException {
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String body = scanner.hasNext() ? scanner.next() : "";
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		if (form.containsKey("logout")) {
			loggedIn = null;
		} else if (form.get("username") != null && form.get("password") != null
				&& form.get("password").equals(accounts.get(form.get("username")))) {
			loggedIn = form.get("username");
		}
		reply(exchange, 200, "<html>portal</html>");
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
