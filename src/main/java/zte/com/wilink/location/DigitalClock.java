/*
 * Compound view showing a begin time and an end time, each with an AM/PM label. After inflation it
 * finds its text views and creates two calendars. While attached, it listens for time broadcasts
 * and system settings changes and redraws both times. With receiverEnabled, both calendars follow
 * the current clock; after setReceiverEnabled(false), setTimes shows fixed times. An end time not
 * after the begin time gets the next_day prefix.
 */
package zte.com.wilink.location;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import zte.com.wilink.R;

public class DigitalClock extends LinearLayout {
    /**
     * setTimes stores the passed Calendar objects, not copies. When receiverEnabled is true,
     * updateTime's setTimeInMillis therefore changes the caller's instances.
     */
    Calendar beginCalendar;
    Calendar endCalendar;
    private String format;
    // 12h 格式
    private static final String FORMAT_12H = "h:mm";
    private static final String FORMAT_24H = "H:mm";
    private TextView beginDisplay; // 显示时间
    private TextView beginAmpm; // 显示上下午
    private TextView endDisplay;
    private TextView endAmpm;
    private AmpmViews ampmViews;
    private boolean updatePending; // 是否在更新中
    private ContentObserver formatObserver;
    /**
     * Makes registration happen once per attach. Detach cleanup runs only after a matching attach,
     * which is where resolver and formatObserver are set.
     */
    boolean attached;
    private ContentResolver resolver;

    private Context context;
    // 是否监听系统时间变化
    boolean receiverEnabled = true;
    // 是否已注册时间广播
    private boolean receiverRegistered;

    /**
     * Created with the view, so the time receiver's callbacks run on the looper of the thread that
     * built the clock.
     */
    private final Handler handler = new Handler();
    /**
     * Updates the time whenever the system time changes
     */
    private final BroadcastReceiver timeReceiver = new ClockTimeZoneReceiver(this);

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DigitalClock(Context context) {
        this(context, null);
        this.context = context;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        beginDisplay = (TextView) findViewById(R.id.beginTimeDisplay);
        beginAmpm = (TextView) findViewById(R.id.beginTimeAmpm);
        endDisplay = (TextView) findViewById(R.id.endTimeDisplay);
        endAmpm = (TextView) findViewById(R.id.endTimeAmpm);
        // ampmViews must exist before updateFormat, which sets AM/PM visibility through it. The
        // text views and calendars are set only here, so the clock must be inflated before it is
        // attached.
        ampmViews = new AmpmViews(this);
        beginCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        updateFormat();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.logVerbose("onAttachedToWindow " + this);
        if (!attached) {
            attached = true;
            if (receiverEnabled) {
                IntentFilter filter = new IntentFilter();

                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

                // Registration depends on receiverEnabled at attach time. Detach unregisters
                // whatever was registered here, even if the flag changed while attached.
                context.registerReceiver(timeReceiver, filter, null, handler);
                receiverRegistered = true;
            }
            // The observer watches all of Settings.System with descendants. Any system setting
            // change, not only the time format, triggers updateFormat and updateTime.
            formatObserver = new FormatChangeObserver();
            resolver = context.getContentResolver();
            resolver.registerContentObserver(Settings.System.CONTENT_URI, true, formatObserver);
            updateTime();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (attached) {
            attached = false;

            Drawable d = getBackground();
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).stop();
            }

            if (receiverRegistered) {
                receiverRegistered = false;
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered.
                    context.unregisterReceiver(timeReceiver);
                } catch (IllegalArgumentException e) {
                }
            }
            // resolver and formatObserver were set by the attach that set attached, so they are
            // non-null here.
            resolver.unregisterContentObserver(formatObserver);
        }
    }

    /**
     * When receiverEnabled is true, updateTime immediately resets both calendars to now. Call
     * setReceiverEnabled(false) first to show the given times.
     */
    void setTimes(Calendar beginTime, Calendar endTime) {
        beginCalendar = beginTime;
        this.endCalendar = endTime;
        updateTime();
    }

    final void updateTime() {
        if (receiverEnabled) {
            beginCalendar.setTimeInMillis(System.currentTimeMillis());

            endCalendar.setTimeInMillis(System.currentTimeMillis());
        }

        String newTime = TimeFormatUtils.formatTime(format, beginCalendar);
        String newEndTime = TimeFormatUtils.formatTime(format, endCalendar);

        String beginTime = newTime.toString();
        String endTime = newEndTime.toString();

        beginDisplay.setText(beginTime);
        // Compares full date and time. Begin 22:00 and end 06:00 on the same date is not after, so
        // the end shows next_day followed by 6:00. An exactly equal time also gets the prefix.
        if (endCalendar.after(beginCalendar)) {
            endDisplay.setText(endTime);
        } else {
            endDisplay.setText(getResources().getString(R.string.next_day) + endTime);
        }
        // Calendar.AM_PM is 0 for AM and 1 for PM, so 0 selects the am string.
        ampmViews.setBeginAmpm(beginCalendar.get(Calendar.AM_PM) == 0);
        ampmViews.setEndAmpm(endCalendar.get(Calendar.AM_PM) == 0);
    }

    void updateFormat() {
        format = PlanManager.is24Hour(context) ? FORMAT_24H : FORMAT_12H; // 根据系统时间，设置时间格式
        AppLog.logVerbose("mFormatDate:" + format);

        // The AM/PM labels show only for the 12-hour format. In 24-hour mode, H:mm already tells
        // morning from afternoon.
        ampmViews.setAmpmVisible(format == FORMAT_12H); // 显示处理

    }

    void markUpdatePending() {
        updatePending = true;
    }

    /**
     * Takes effect at the next updateTime, and for the time receiver at the next attach. It does
     * not register or unregister anything itself.
     */
    void setReceiverEnabled(boolean enabled) {
        receiverEnabled = enabled;
    }

    private class FormatChangeObserver extends ContentObserver {
        public FormatChangeObserver() {
            // This Handler is made when the clock attaches, so onChange runs on that thread and
            // re-reads the format before redrawing.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            AppLog.logVerbose("FormatChangeObserver onChange");
            updateFormat();
            updateTime();
        }
    }

    static class AmpmViews {
        private TextView beginAmpmView;
        private TextView endAmpmView;

        AmpmViews(View parent) {
            beginAmpmView = (TextView) parent.findViewById(R.id.beginTimeAmpm);
            endAmpmView = (TextView) parent.findViewById(R.id.endTimeAmpm);
        }

        void setAmpmVisible(boolean visible) {
            beginAmpmView.setVisibility(visible ? View.VISIBLE : View.GONE);
            endAmpmView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        void setBeginAmpm(boolean isAm) {
            beginAmpmView.setText(isAm ? R.string.am : R.string.pm);
        }

        void setEndAmpm(boolean isAm) {
            endAmpmView.setText(isAm ? R.string.am : R.string.pm);
        }
    }
}
