package com.miderio.netscan;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Each instance owns one socket. The 300 ms timeout makes receive throw instead of blocking
 * forever.
 */
public abstract class UdpClient {
	private byte[]			payload;
	private int				port;
	private byte[]			receiveBuffer	= new byte[1024];
	private DatagramSocket	socket 			= null;
	protected String		remoteAddress;

	public UdpClient() throws SocketException {
		socket = new DatagramSocket();
		socket.setSoTimeout(300);
	}

	public final void setAddress(String ipAddress) {
		this.remoteAddress = ipAddress;
	}

	protected final void configure(String sAddr, int port, byte[] data) {
		this.remoteAddress = sAddr;
		this.port = port;
		this.payload = data;
	}

	/**
	 * configure must have supplied payload and port. The host name is resolved again on every
	 * send.
	 */
	protected final void send() throws IOException{
		DatagramPacket lPkt = new DatagramPacket(payload, payload.length,
				InetAddress.getByName(remoteAddress), port);
		
			this.socket.send(lPkt);
		

	}

	/**
	 * Every call reuses the one 1024-byte buffer, so earlier packets are overwritten and longer
	 * datagrams are truncated.
	 */
	protected final DatagramPacket receive() throws IOException {
		DatagramPacket lPkt = new DatagramPacket(receiveBuffer,
				receiveBuffer.length);
		
			this.socket.receive(lPkt);
			
		
		return lPkt;
	}
	
	  protected final void close() {
		  try
	        {
			  this.socket.close();
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	}
}
