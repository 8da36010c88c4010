/*
 * Mutable record of one plan: an id, an on/off flag, start and end times as hour and minute, and
 * the days it repeats on.
 */
package zte.com.wilink.location;

/**
 * Each instance represents a single plan.
 * 
 */
public class PlanItem {
    public int                  planId;
    public boolean              enabled;
    public int                  startHour;
    public int                  startMinute;
    public int                  endHour;
    public int                  endMinute;
    public PlanManager.DaysOfWeek daysOfWeek;

}
