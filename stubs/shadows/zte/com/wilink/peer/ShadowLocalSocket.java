// Stand-in for the device's local sockets (android.net.LocalSocket) under Robolectric: connect() pipes the bytes to the ShadowLocalServerSocket bound under that name.
package zte.com.wilink.peer;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/** One direction, client to server: the commands the app's listener reads. */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
	private InputStream in = new ByteArrayInputStream(new byte[0]);
	private OutputStream out = new OutputStream() {
		@Override
		public void write(int b) {
		}
	};

	@Implementation
	protected void __constructor__() {
	}

	@Implementation
	protected void connect(LocalSocketAddress endpoint) throws IOException {
		ShadowLocalServerSocket server = ShadowLocalServerSocket.BOUND.get(endpoint.getName());
		if (server == null) {
			throw new IOException("Connection refused: " + endpoint.getName());
		}
		PipedInputStream serverIn = new PipedInputStream(4096);
		out = new PipedOutputStream(serverIn);
		LocalSocket peer = new LocalSocket();
		((ShadowLocalSocket) Shadow.extract(peer)).in = serverIn;
		server.pending.add(peer);
	}

	@Implementation
	protected InputStream getInputStream() {
		return in;
	}

	@Implementation
	protected OutputStream getOutputStream() {
		return out;
	}

	@Implementation
	protected int getSendBufferSize() {
		return 4096;
	}

	@Implementation
	protected void close() throws IOException {
		out.close();
		in.close();
	}
}
