// Stand-in for the device's abstract-namespace local sockets (android.net.LocalServerSocket), which have no working body under Robolectric: an in-process named listener.
package zte.com.wilink.peer;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Binds a name in this process; ShadowLocalSocket.connect queues the server's end of a pipe here. */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
	static final Map<String, ShadowLocalServerSocket> BOUND = new ConcurrentHashMap<String, ShadowLocalServerSocket>();
	final BlockingQueue<LocalSocket> pending = new LinkedBlockingQueue<LocalSocket>();
	private String name;
	private volatile boolean closed;

	@Implementation
	protected void __constructor__(String name) {
		// a listener left by an earlier test's service gives the name up
		ShadowLocalServerSocket old = BOUND.put(name, this);
		if (old != null) {
			old.closed = true;
		}
		this.name = name;
	}

	@Implementation
	protected LocalSocket accept() throws IOException {
		while (!closed) {
			try {
				LocalSocket socket = pending.poll(100, TimeUnit.MILLISECONDS);
				if (socket != null) {
					return socket;
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		throw new IOException("socket closed");
	}

	@Implementation
	protected void close() {
		closed = true;
		BOUND.remove(name, this);
	}
}
