// Stand-in for the speed-test download host (dlsw.baidu.com): serves one file on loopback with HEAD, byte ranges and If-Range.
package zte.com.wilink.magicBox.netSpeedTest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadServerReplacement {
    private static final String ETAG = "\"v1\"";
    private final byte[] file;
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public DownloadServerReplacement(int size) {
        file = new byte[size];
        for (int i = 0; i < size; i++) {
            file[i] = (byte) i;
        }
    }

    /** Starts on an ephemeral loopback port; returns the file's URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/test.exe";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The Range headers of the GET requests, in arrival order ("" for a whole-file GET). */
    public List<String> ranges() {
        return ranges;
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", ETAG);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
        ranges.add(range == null ? "" : range);
        int from = 0;
        int to = file.length - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=") && (ifRange == null || ETAG.equals(ifRange))) {
            String[] parts = range.substring(6).split("-");
            from = Integer.parseInt(parts[0]);
            to = Math.min(to, Integer.parseInt(parts[1]));
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        exchange.sendResponseHeaders(status, to - from + 1);
        OutputStream out = exchange.getResponseBody();
        out.write(file, from, to - from + 1);
        out.close();
    }
}
