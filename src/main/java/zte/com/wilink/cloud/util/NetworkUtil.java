package zte.com.wilink.cloud.util;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

import zte.com.wilink.NetUtils;

/**
 * This device's own address and the broadcast address of its subnet, for the friend lines on UDP
 * 10096.
 */
public class NetworkUtil {

	/** The site-local IPv4 address, or loopback when the device has none. */
	public static String getLocalIp() {
		String ip = NetUtils.getLocalIp();
		return ip != null ? ip : "127.0.0.1";
	}

	/** The broadcast address of the subnet that holds ip; ip itself for loopback. */
	public static InetAddress toInetAddress(String ip) throws UnknownHostException {
		InetAddress address = InetAddress.getByName(ip);
		try {
			NetworkInterface intf = NetworkInterface.getByInetAddress(address);
			if (intf != null) {
				for (InterfaceAddress ia : intf.getInterfaceAddresses()) {
					int prefix = ia.getNetworkPrefixLength();
					if (address.equals(ia.getAddress()) && !address.isLoopbackAddress() && prefix > 0 && prefix < 32) {
						// the host part all ones, e.g. 192.168.1.7/24 gives 192.168.1.255
						byte[] bytes = address.getAddress();
						int host = (1 << (32 - prefix)) - 1;
						for (int i = 0; i < 4; i++) {
							bytes[3 - i] |= (byte) (host >>> (8 * i));
						}
						return InetAddress.getByAddress(bytes);
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return address;
	}
}
