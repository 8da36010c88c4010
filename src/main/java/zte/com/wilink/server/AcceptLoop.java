/*
 * Accepts sockets on the server's listening socket until that socket is closed. Each socket is
 * registered, given a 5000 ms read timeout and handed to the server's asyncRunner as a
 * ConnectionHandler. IOExceptions are ignored, and the loop tests for closure after each attempt.
 */
package zte.com.wilink.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class AcceptLoop implements Runnable {
	final AccessPoint server;

	AcceptLoop(AccessPoint server) {
		this.server = server;

	}
	public void run() {
		do {
			try {
				final Socket finalAccept = this.server.serverSocket.accept();
				this.server.registerConnection(finalAccept);
				finalAccept.setSoTimeout(5000);
				final InputStream inputStream = finalAccept.getInputStream();
				this.server.asyncRunner.exec(new ConnectionHandler(this, finalAccept, inputStream));
			} catch (IOException e) {
			}
		}while (!this.server.serverSocket.isClosed());
	}

}
