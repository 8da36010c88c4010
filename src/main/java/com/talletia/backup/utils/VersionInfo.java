package com.talletia.backup.utils;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Package metadata of the older format: version.xml with the SMS and MMS counts.
 */
public class VersionInfo {
	private static final String XML_FILE = "version.xml";
	private int smsCount = 0;
	private int mmsCount = 0;

	public boolean readVerInfoFromXml(String xmlPath) {
		resetData();
		File xmlFile = new File(xmlPath, XML_FILE);
		if (!xmlFile.exists()) {
			return false;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(xmlFile);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.TEXT && tag != null) {
					if (tag.equals("sms")) {
						smsCount = Integer.parseInt(parser.getText().trim());
					} else if (tag.equals("mms")) {
						mmsCount = Integer.parseInt(parser.getText().trim());
					}
				} else if (event == XmlPullParser.END_TAG) {
					tag = null;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getSmsCount() {
		return smsCount;
	}

	public int getMmsCount() {
		return mmsCount;
	}

	public void resetData() {
		smsCount = 0;
		mmsCount = 0;
	}

	/** Writes &lt;tag&gt;text&lt;/tag&gt;. */
	protected void setXmlElement(XmlSerializer serializer, String tag, String text) throws IOException {
		serializer.startTag(null, tag);
		serializer.text(text == null ? "" : text);
		serializer.endTag(null, tag);
	}
}
