/*
 * Holds one network entry as plain fields with getters and setters: level, channel and rank as
 * ints, timestamp and duration as longs, and name and label as strings.
 */
package zte.com.wilink.domain;

public class NetworkRecord {
	/**
	 * These are public compile-time constants with the values 1 and 2, so code that uses them gets
	 * the values inlined.
	 */
	public static final int KIND_FIRST = 1;
	public static final int KIND_SECOND = 2;
	
	private int level;
	private long timestamp;
	private String name;
	private int channel;
	private long duration;
	private int rank;
	private String label;
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
}
