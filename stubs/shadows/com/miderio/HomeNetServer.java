// Stand-in for the homenet server (homenet.example): a small HTTP server on loopback that registers the terminals
// HomeNetActivity reports (form fields imei, wireless) and answers with the JSON ReturnCode the app reads.
package com.miderio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class HomeNetServer {
	private final HttpServer server;
	/** imei → wireless flag of each registered terminal, in order of arrival. */
	public final Map<String, String> terminals = new HashMap<String, String>();
	public final List<String> imeis = new ArrayList<String>();

	public HomeNetServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/homenet/homenetWireless_add.action", this::register);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/homenet/homenetWireless_add.action";
	}

	private void register(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String body = scanner.hasNext() ? scanner.next() : "";
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		int code;
		synchronized (this) {
			String imei = form.get("imei");
			if (imei == null || !"POST".equals(exchange.getRequestMethod())) {
				code = 1;
			} else {
				code = terminals.containsKey(imei) ? 2 : 0; // 2: already registered
				terminals.put(imei, form.get("wireless"));
				imeis.add(imei);
				notifyAll();
			}
		}
		byte[] reply = ("{\"ReturnCode\":" + code + "}").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	public synchronized String awaitTerminal(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (imeis.isEmpty() && System.currentTimeMillis() < end)
			wait(50);
		return imeis.isEmpty() ? null : imeis.get(0);
	}

	public void stop() {
		server.stop(0);
	}
}
