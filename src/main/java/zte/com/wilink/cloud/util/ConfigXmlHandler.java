/*
 * SAX handler that builds one ConfigBean per config element and appends it to the caller's list,
 * logging each bean as its element closes. startElement records the tag and empties the text
 * buffer, characters copies the accumulated text into the field the tag names, and endElement
 * stores the bean and clears currentConfig.
 */
package zte.com.wilink.cloud.util;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import zte.com.wilink.cloud.ConfigBean;

public class ConfigXmlHandler extends DefaultHandler{
	private ArrayList configs = null;
	private ConfigBean currentConfig = null;
	private String currentTag;
	private StringBuilder text = new StringBuilder();

	public ConfigXmlHandler(ArrayList configs) {
		this.configs = configs;
	}

	public void startDocument() {
		Log.i("ConfigXmlHandler", "startDocument");
	}

	public void endDocument() {
		Log.i("ConfigXmlHandler", "endDocument");
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		currentTag = localName;
		text.setLength(0);
		if (localName.equals("config")) {
			currentConfig = new ConfigBean();
		}
	}

	public void endElement(String uri, String localName, String qName) {
		// Resetting the tag means whitespace after a closing tag matches no field.
		currentTag = "";
		if (localName.equals("config")) {
			configs.add(currentConfig);
			currentConfig.logConfig();
            currentConfig = null;
		}
	}

	/**
	 * Each chunk reassigns the field from the whole buffer, so text that is split across calls
	 * still ends up complete.
	 */
	public void characters(char ch[], int start, int length) {
		text.append(ch, start, length);
		if (currentTag.equals("ssid")) {
			currentConfig.ssid = text.toString();
		} else if (currentTag.equals("encrypt")) {
			// encrypt must be an integer, because any other text makes Integer.valueOf throw
			// NumberFormatException out of the parser.
			currentConfig.encrypt = Integer.valueOf(text.toString());
		} else if (currentTag.equals("eapIdentity")) {
			currentConfig.eapIdentity = text.toString();
		} else if (currentTag.equals("eapAnonymousIdentity")) {
			currentConfig.eapAnonymousIdentity = text.toString();
		} else if (currentTag.equals("password")) {
			currentConfig.password = text.toString();
		}
	}
}
