/*
 * Bundles a count with lists of UserHotSpot and ConnectionRecord, built empty or through the
 * three-argument constructor.
 */
package zte.com.wilink.domain;

import java.util.List;

public class HotSpotBundle {
	private int count;
	private List<UserHotSpot> spots;
	private List<ConnectionRecord> records;
	
	public HotSpotBundle() {
		
	}
	/**
	 * count is stored exactly as passed and is not derived from either list, so it can differ from
	 * spots.size() or records.size().
	 */
	public HotSpotBundle(int count, List<UserHotSpot> spots,
			List<ConnectionRecord> records) {
		super();
		this.count = count;
		this.spots = spots;
		this.records = records;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<UserHotSpot> getSpots() {
		return spots;
	}
	public void setSpots(List<UserHotSpot> spots) {
		this.spots = spots;
	}
	public List<ConnectionRecord> getRecords() {
		return records;
	}
	public void setRecords(List<ConnectionRecord> records) {
		this.records = records;
	}
	
	
}
