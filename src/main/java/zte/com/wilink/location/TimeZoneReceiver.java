/*
 * Refreshes a DigitalClock on each broadcast it receives; after a time-zone change on an attached
 * clock, it first replaces both calendars.
 */
package zte.com.wilink.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class TimeZoneReceiver extends BroadcastReceiver
{
	
	final DigitalClock clock;

	TimeZoneReceiver(DigitalClock clock)
	{
		this.clock = clock;
	}

	public void onReceive(Context context, Intent intent)
	{
		if (this.clock.attached && intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED"))
		{
			// Calendar.getInstance uses the current default zone, so the fresh instances pick up
			// the new zone.
			this.clock.beginCalendar = Calendar.getInstance();
			this.clock.endCalendar = Calendar.getInstance();
		}
		this.clock.updateTime();
	}

}
