/*
 * Receives one stored plan row at a time from PlanScheduler.readPlans; PlanCalculator implements
 * it.
 */
package zte.com.wilink.location;

interface PlanVisitor {
	void onPlanLoaded(int id, boolean enabled, int hour, int minute, int endhour, int endminute, Weekdays daysOfWeek, String message);
}
