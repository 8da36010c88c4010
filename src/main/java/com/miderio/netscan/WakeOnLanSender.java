package com.miderio.netscan;

import java.io.IOException;
import java.net.SocketException;

//发送网络唤醒魔术包（UDP 9端口）
public final class WakeOnLanSender extends UdpClient {

	public WakeOnLanSender() throws SocketException {
		super();
	}

	public final void wake(String ip, String mac) throws IOException {
		String[] parts = mac.split(":");
		byte[] packet = new byte[6 + 16 * 6];
		for (int i = 0; i < 6; i++) {
			packet[i] = (byte) 0xFF;
		}
		for (int i = 6; i < packet.length; i++) {
			packet[i] = (byte) Integer.parseInt(parts[(i - 6) % 6], 16);
		}
		configure(ip, 9, packet);
		send();
	}
}
