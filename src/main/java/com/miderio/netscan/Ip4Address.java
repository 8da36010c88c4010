package com.miderio.netscan;

//IPv4地址，整数按低字节在前（DhcpInfo的格式）
public final class Ip4Address {
	public final int[] bytes = new int[4];

	public Ip4Address(int address) {
		for (int i = 0; i < 4; i++) {
			bytes[i] = address >> (i * 8) & 0xFF;
		}
	}

	public static String formatAddress(int address) {
		return (address & 0xFF) + "." + (address >> 8 & 0xFF) + "." + (address >> 16 & 0xFF) + "." + (address >> 24 & 0xFF);
	}
}
