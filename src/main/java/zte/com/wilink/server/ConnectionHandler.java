/*
 * Serves one accepted socket by building an HttpSession and calling execute repeatedly until the
 * socket closes. A SocketException with the message NanoHttpd Shutdown ends it quietly; other
 * exceptions are printed. The finally block always passes both streams to
 * AccessPoint.funActionTag, passes the socket to closeSocket and unregisters it, undoing the
 * registration made in AcceptLoop.
 */
package zte.com.wilink.server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

class ConnectionHandler implements Runnable {
	final InputStream input;
	final Socket socket;
	final AcceptLoop loop;
	
	ConnectionHandler(AcceptLoop loop,Socket finalAccept,final InputStream inputStream)
	{
		this.loop=loop;
		this.socket=finalAccept;
		this.input=inputStream;
	}

	public void run() {
		OutputStream output = null;
		try {
			output = this.socket.getOutputStream();
			// Each connection gets new resources from the server's factory.
			AccessPoint.SessionResources resources=loop.server.sessionResourcesFactory.create();
			AccessPoint.HttpSession session = this.loop.server.new HttpSession(resources, this.input, output, this.socket.getInetAddress());
			while (!this.socket.isClosed()) {
				session.execute();
			}
		} catch (Exception e) {
			if ((e instanceof SocketException) && "NanoHttpd Shutdown".equals(e.getMessage())) {
				return;
			}
			e.printStackTrace();
			return;
		} finally {
			AccessPoint.funActionTag(output);
			AccessPoint.funActionTag(this.input);
			AccessPoint.closeSocket(this.socket);
			this.loop.server.unregisterConnection(this.socket);
		}
	}
}
