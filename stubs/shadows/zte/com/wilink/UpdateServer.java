// Stand-in for the LinkZone update server (update.vendor.example:10003) and the hosts of push-supplied files: a loopback HTTP server
// that answers /appupgrade/update?version=<tag> with the page WiLinkSettings parses (the published version code and APK URL) and
// serves every published file.
package zte.com.wilink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateServer implements HttpHandler {
	private final HttpServer server;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int versionCode;
	private String apkPath;
	/** Query strings of the version requests received, oldest first. */
	public final List<String> versionRequests = new ArrayList<String>();

	public UpdateServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Serves data at path. */
	public synchronized void publish(String path, byte[] data) {
		files.put(path, data);
	}

	/** Publishes an APK of the given version code as the latest release. */
	public synchronized void release(int versionCode, String path, byte[] apk) {
		this.versionCode = versionCode;
		this.apkPath = path;
		publish(path, apk);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		synchronized (this) {
			if (path.equals("/appupgrade/update") && apkPath != null) {
				versionRequests.add(exchange.getRequestURI().getQuery());
				body = ("<html><body>\r\n<input id=\"ZTE_AutoUpdate_VersionCode\" type=\"hidden\" value=\"" + versionCode
						+ "\"/>\r\n<input id=\"ZTE_AutoUpdate_Url\" type=\"hidden\" value=\"" + url(apkPath)
						+ "\"/>\r\n</body></html>\r\n").getBytes(StandardCharsets.UTF_8);
			} else {
				body = files.get(path);
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
