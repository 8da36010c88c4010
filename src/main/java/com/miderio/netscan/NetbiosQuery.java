package com.miderio.netscan;

import java.io.IOException;
import java.net.SocketException;

public final class NetbiosQuery extends UdpClient
{	
	public NetbiosQuery() throws SocketException
	{
		super();
		
		// A fixed 50-byte payload is built once and sent to UDP port 137. Bytes 15 to 44 all hold
		// the same value.
		byte payloadArray[] = new byte[50];
		payloadArray[0] = 0x00;
		payloadArray[1] = 0x00;
		payloadArray[2] = 0x00;
		payloadArray[3] = 0x10;
		payloadArray[4] = 0x00;
		payloadArray[5] = 0x01;
		payloadArray[6] = 0x00;
		payloadArray[7] = 0x00;
		payloadArray[8] = 0x00;
		payloadArray[9] = 0x00;		
		payloadArray[10] = 0x00;
		payloadArray[11] = 0x00;
		payloadArray[12] = 0x20;
		payloadArray[13] = 0x43;
		payloadArray[14] = 0x4B;
		for (int i = 15;i < 45;i++ )
		{
			payloadArray[i] = 0x41;
		}
		payloadArray[45] = 0x00;
		payloadArray[46] = 0x00;
		payloadArray[47] = 0x21;
		payloadArray[48] = 0x00;
		payloadArray[49] = 0x01;

		this.configure("" , 137, payloadArray);
	}
	
	public final void sendQuery(String address) throws IOException 
	{
		// The address is set per call, so one instance can query many hosts. Replies come through
		// the inherited receive.
		this.setAddress(address);
		this.send();
	}
}
