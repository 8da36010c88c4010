// Stand-in for the statistics / exception collectors (stats.example, collector.example, reports.example): a loopback HTTP server that keeps every request it gets.
package com.talletia.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class LocalCollector implements HttpHandler {
	/** One request as received: method, path with query, body (un-gzipped). */
	public static class Received {
		public final String method;
		public final String path;
		public final String body;

		Received(String method, String path, String body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final List<Received> received = new ArrayList<Received>();
	/** Status answered to every request. */
	public volatile int status = 200;

	public LocalCollector() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Base URL ending with "/", e.g. http://127.0.0.1:4711/ */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized List<Received> received() {
		return new ArrayList<Received>(received);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		synchronized (this) {
			received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
					new String(body.toByteArray(), "UTF-8")));
		}
		byte[] answer = "{}".getBytes("UTF-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
