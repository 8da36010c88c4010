/*
 * Static time helpers: one formats a Calendar with a pattern, the other reads the system
 * 12/24-hour setting and falls back to the locale's long time pattern when it is unset.
 */
package zte.com.wilink.location;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeFormatUtils {
    public static String formatTime(String format, Calendar cal) {
        // Built per call with the default locale; for example, "HH:mm" at 14:05 gives "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }

    public static boolean is24HourClock(Context context) {
        boolean isSameFormat24_12 = true;
        ContentResolver resolver = context.getContentResolver();
        String strTimeFormat = Settings.System.getString(resolver,
                Settings.System.TIME_12_24);

        if (strTimeFormat == null) {
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.LONG, context
                    .getResources().getConfiguration().locale);
            if (timeFormat instanceof SimpleDateFormat) {
                SimpleDateFormat timeSDFormat = (SimpleDateFormat) timeFormat;
                String timePattern = timeSDFormat.toPattern();
                // 'H' is the 0-23 hour letter, so its presence marks a 24-hour locale.
                if (timePattern.indexOf('H') >= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Also reached when the locale format is not a SimpleDateFormat; a null setting then
        // yields false.
        isSameFormat24_12 = strTimeFormat != null && !strTimeFormat.equals("12");
        return isSameFormat24_12;
    }
}
