/*
 * Runs a CMCC web portal login on its own thread, passing the first two entries of args, cast to
 * String, as the two login arguments.
 */
package zte.com.wilink.service;

import java.util.List;

import zte.com.wilink.wifi.portal.CMCCWebPortal;

class ConnectPortalThread extends Thread {
	final LinkZoneService service;
	private final List args;

	ConnectPortalThread(LinkZoneService service, final List args) {
		this.service = service;
		this.args = args;
	}

	@Override
	public void run() {
		CMCCWebPortal.getInstance(service.context).login((String) args.get(0),
				(String) args.get(1));
	}
}
