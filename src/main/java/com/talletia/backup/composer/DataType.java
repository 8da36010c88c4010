package com.talletia.backup.composer;

/**
 * Kinds of data a backup package can hold; backup.xml keeps one count per kind.
 */
public enum DataType {
	PHONEBOOK, SMS, MMS, CALENDAR, CALLHISTORY, BROWSER, SETTINGS, ALARM, NOTES, FAVORITES, GALLERY, BLOCK, ZTEBROWSER, WIFI, ZTENOTE
}
