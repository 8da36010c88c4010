/*
 * On any observed change, makes the DigitalClock re-read its time format and then redraw the time
 * in that format.
 */
package zte.com.wilink.location;

import android.database.ContentObserver;
import android.os.Handler;

class FormatChangeObserver extends ContentObserver
{
    final DigitalClock clock;

    public FormatChangeObserver(DigitalClock clock)
    {
        // new Handler() binds to the constructing thread's looper, where onChange then runs, so
        // that thread needs a looper.
        super(new Handler());
        this.clock = clock;
    }

    public void onChange(boolean selfChange)
    {
        WlanLog.logInfo("FormatChangeObserver onChange");
        this.clock.updateFormat();
        this.clock.updateTime();
    }
}
