/*
 * Plain holder for a time plan's id, name, times and repeat days.
 */
package zte.com.wilink.location;

public class TimePlanData {
	public int id;
	public long startTime;
	public String name;
	public long endTime;
	public String repeatDays;
}
