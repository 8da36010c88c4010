/*
 * Holds a schedule's start and end hour and minute, repeat type, weekdays and enabled flag.
 */
package zte.com.wilink.location;

public class SettingBean {
	public int startHour;
	public int startMinutes;

	public int endHour;
	public int endMinutes;

	public int repeatType;

	public Weekdays weekDays;
	
	public boolean enabled;

}
