/*
 * SAX handler that turns each app element into an AppInfo and appends it to the list the caller
 * passes in. startElement records the current tag and empties the text buffer, characters copies
 * the accumulated text into the field named by that tag, and endElement appends the finished
 * entry, logs it and clears currentApp for the next one.
 */
package zte.com.wilink.cloud.util;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AppXmlHandler extends DefaultHandler {
	private ArrayList apps = null;
	private AppInfo currentApp = null;
	private String currentTag;
	private StringBuilder text = new StringBuilder();

	public AppXmlHandler(ArrayList apps) {
		this.apps = apps;
	}

	public void startDocument() {
		Log.i("DefaultHandler", "startDocument");
	}

	public void endDocument() {
		Log.i("DefaultHandler", "endDocument");
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		currentTag = localName;
		text.setLength(0);
		if (localName.equals("app"))
			currentApp = new AppInfo();
	}

	public void endElement(String uri, String localName, String qName) {
		// Clearing the tag means whitespace between a closing tag and the next opening tag matches
		// no field and overwrites nothing.
		currentTag = "";
		if (localName.equals("app")) {
			apps.add(currentApp);
			currentApp.dump();
			currentApp = null;
		}
	}

	/**
	 * Text can arrive in several chunks, and the buffer is emptied only in startElement, so each
	 * chunk reassigns the field from the whole text seen so far.
	 */
	public void characters(char ch[], int start, int length) {
		text.append(ch, start, length);
		if (currentTag.equals("packName"))
			currentApp.packageName = text.toString();
		else if (currentTag.equals("appName"))
			currentApp.appName = text.toString();
		else if (currentTag.equals("iconPath"))
			currentApp.iconPath = text.toString();
		else if (currentTag.equals("appPath"))
			currentApp.appPath = text.toString();
		else if (currentTag.equals("appSize")) {
			// appSize must be a decimal integer, because Long.valueOf throws NumberFormatException
			// on any other text and that exception propagates out of the parser.
			currentApp.appSize = Long.valueOf(text.toString());
		}
	}
}
