/*
 * Holds three strings, a title, a subtitle and a note, with plain getters and setters; all start
 * null.
 */
package zte.com.wilink.domain;

public class NameEntry {
	private String title;
	private String subtitle;
	private String note;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	
}
