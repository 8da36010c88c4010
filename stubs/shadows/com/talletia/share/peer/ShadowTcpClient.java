// Test-side shadow: points the module's outgoing connections (TcpClient) at the loopback stand-in peer (SharePeer).
package com.talletia.share.peer;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.talletia.share.service.TcpClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The module dials every peer at its fixed ports 24567 and 24568, which it also listens on itself.
 * Here those ports lead to the stand-in peer's own ports, and only loopback addresses are dialled.
 */
@Implements(TcpClient.class)
public class ShadowTcpClient {
	public static volatile int commandPort = 24567;
	public static volatile int dataPort = 24568;

	@RealObject
	private TcpClient realClient;

	@Implementation
	protected boolean connect(String remoteIp, int port) {
		try {
			if (!InetAddress.getByName(remoteIp).isLoopbackAddress()) {
				return false;
			}
		} catch (UnknownHostException e) {
			return false;
		}
		int target = port == 24567 ? commandPort : port == 24568 ? dataPort : port;
		return reflector(TcpClientReflector.class, realClient).connect(remoteIp, target);
	}

	@ForType(TcpClient.class)
	interface TcpClientReflector {
		@Direct
		boolean connect(String remoteIp, int port);
	}
}
