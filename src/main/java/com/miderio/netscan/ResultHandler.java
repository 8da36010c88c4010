/*
 * Runs on the main looper and turns controller messages into listener calls while a scan is
 * running; messages arriving when scanning is false are only logged. Host messages pass the
 * HostInfo and progress to the listener, and record the gateway, the phone, accumulated hosts and
 * found devices on the scanner. Stop and error messages reset the scanner, clear idle and report
 * onScanStopped.
 */
package com.miderio.netscan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

//用来向调用者发送进度和处理结果
final class ResultHandler extends Handler {

	final NetworkScanner scanner;

	ResultHandler(NetworkScanner paramNetworkScanner, Looper paramLooper) {
		super(paramLooper);
		this.scanner = paramNetworkScanner;
	}

	public final void handleMessage(Message message) {

		// arg1 carries the controller's progress at send time.
		int i = message.arg1;

		if (scanner.scanning) {

			switch (message.what) {

			case NetworkScanner.INFO_NOTIFY:				
				if (scanner.listener != null)
					scanner.listener.onHostFound((HostInfo) message.obj, i);
				scanner.gatewayResult = (HostInfo) message.obj;
				break;
			case NetworkScanner.SELF_NOTIFY:
				if (scanner.listener != null)
					scanner.listener.onHostFound((HostInfo) message.obj, i);
				scanner.phoneResult = (HostInfo) message.obj;
				break;
			case NetworkScanner.DEVICE_NOTIFY:
				if (scanner.listener != null)
					scanner.listener.onHostFound((HostInfo) message.obj, i);
				
				// Hosts accumulate only after a scan has stopped or failed; indexOf skips any
				// already present by equality.
				if (scanner.idle == false)						
					if (scanner.foundHosts.indexOf(message.obj) == -1)
				    	scanner.foundHosts.add((HostInfo) message.obj);
				
				// Only marks an existing matching entry as found; a host not already in
				// scanner.devices is not added.
				Device device = new Device(((HostInfo) message.obj).ip,((HostInfo) message.obj).mac);
				int index = scanner.devices.indexOf(device);
				if (index != -1) {
					((Device)scanner.devices.get(index)).found = true;
				}
				break;

			case NetworkScanner.REFRESHUI:
				if (scanner.listener != null)
					scanner.listener.onHostFound(null, i);
				break;
				
			case NetworkScanner.ERROR_NOTIFY:
				scanner.reset();
				scanner.idle = false;
				if (scanner.listener != null)
					scanner.listener.onScanStopped(false);
				super.handleMessage(message);
				break;
				
			case NetworkScanner.STOP_NOTIFY:
		        ArrayList repeatIP = new ArrayList();
			
    		    boolean isStopped = true;

				scanner.reset();
				scanner.idle = false;

				if (scanner.listener != null) {
					for(int i1 = 0; i1 < scanner.devices.size(); ++i1) {
						Device d = (Device)scanner.devices.get(i1);
						if(d.found && d.ports.size() != 0) {
							repeatIP.add(d);
							System.out.println("YW - Repeat IP(" + d.mac + "," + d.ip + "):");
							 for(int j = 0; j < d.ports.size(); j++) {
								 System.out.println("YW - " + (String)d.ports.get(j));
							 }
						}
					}
					// isStopped is always true here, so a normal stop reports true, while
					// ERROR_NOTIFY reports false.
					scanner.listener.onScanStopped(isStopped);				
				}
				
				break;

			default:
				super.handleMessage(message);
		     }
		} else {
			System.out.println("### Message recieved while not scanning!");
			super.handleMessage(message);
		}
	}
}
