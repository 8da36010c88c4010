/*
 * Time-zone receiver for a DigitalClock: when the clock's receiverEnabled flag is set, a time-zone
 * change replaces both calendars with fresh instances.
 */
package zte.com.wilink.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class ClockTimeZoneReceiver extends BroadcastReceiver {
    final DigitalClock clock;
    
    ClockTimeZoneReceiver(DigitalClock clock) {
        super();
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(clock.receiverEnabled
                && intent.getAction().equals(android.content.Intent.ACTION_TIMEZONE_CHANGED)){
            // Calendar.getInstance() uses the current default zone, so both calendars pick up the
            // new zone.
            clock.beginCalendar = Calendar.getInstance();
            clock.endCalendar = Calendar.getInstance();
        }
        // Runs for every broadcast received, whatever the action or flag.
        clock.updateTime();
    }
}
