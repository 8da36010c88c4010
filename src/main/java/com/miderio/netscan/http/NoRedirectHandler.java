package com.miderio.netscan.http;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Class is disabling automatic redirection of http requests
 */
final class NoRedirectHandler extends DefaultRedirectHandler {
	
	/**
	 * Method disables automatic redirection of http requests
	 * 
	 * @param response The http response
	 * @param context The http context
	 * @return boolean value
	 */
	@Override    
	public final boolean isRedirectRequested(final HttpResponse response, final HttpContext context) {
		return false;
	}
}
