// Stand-in for the phone's root backup daemon listening on port 6939: answers one "a;b;c;flag" command line per connection with its result code.
package com.talletia.backup.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

public class LocalRootDaemon implements Runnable {
	private final ServerSocket server;

	public LocalRootDaemon() throws IOException {
		server = new ServerSocket(6939, 50, InetAddress.getLocalHost());
		Thread thread = new Thread(this, "LocalRootDaemon");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				try {
					String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
					if (line != null) {
						new PrintWriter(socket.getOutputStream(), true).println(execute(line.split(";", -1)));
					}
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Flag 8 (SOCKET_FLAG_MOD): "chmod -R 751" of the path in field 1. Other flags are not served. */
	private static int execute(String[] cmd) {
		if (cmd.length >= 4 && cmd[3].equals("8")) {
			return chmod(new File(cmd[1])) ? 0 : 1;
		}
		return 1;
	}

	private static boolean chmod(File file) {
		if (!file.exists()) {
			return false;
		}
		boolean ok = true;
		try {
			Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rwxr-x--x"));
		} catch (IOException e) {
			ok = false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				ok &= chmod(child);
			}
		}
		return ok;
	}
}
