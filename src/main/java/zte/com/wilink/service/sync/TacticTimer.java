/*
 * Holds one timer tactic (start and end hour and minute, plus an int daysOfWeek) and moves it to
 * and from a JSONObject whose keys are the field names. The nested builder owns a single
 * TacticTimer, created along with the builder. Its setters and fromJson write into that timer, and
 * build returns the same instance. getBuilder returns the builder, so toJson can be reached from a
 * timer.
 */
package zte.com.wilink.service.sync;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TacticTimer {
    public int startHour;
    public int startMinutes;
    public int endHour;
    public int endMinutes;
    public int daysOfWeek;
    private TacticTimerBuilder builder;

    private TacticTimer(TacticTimerBuilder b) {
        builder = b;
    }

    public void log(String tag) {
        Log.d(tag, "start hour:" + startHour
                + " startMinutes:" + startMinutes
                + " endHour:" + endHour
                + " endMinutes:" + endMinutes
                + " daysOfWeek:" + daysOfWeek);
    }

    public TacticTimerBuilder getBuilder() {
        return builder;
    }

    public static class TacticTimerBuilder {
        /**
         * The timer is created once per builder, so build returns the same object every time and
         * later setter calls change it.
         */
        private TacticTimer timer = new TacticTimer(this);
        private static final String KEY_START_HOUR = "startHour";
        private static final String KEY_START_MINUTES = "startMinutes";
        private static final String KEY_END_HOUR = "endHour";
        private static final String KEY_END_MINUTES = "endMinutes";
        private static final String KEY_DAYS_OF_WEEK = "daysOfWeek";

        public TacticTimerBuilder setStartHour(int value) {
            timer.startHour = value;
            return this;
        }

        public TacticTimerBuilder setStartMinutes(int value) {
            timer.startMinutes = value;
            return this;
        }

        public TacticTimerBuilder setEndHour(int value) {
            timer.endHour = value;
            return this;
        }

        public TacticTimerBuilder setEndMinutes(int value) {
            timer.endMinutes = value;
            return this;
        }

        public TacticTimerBuilder setDaysOfWeek(int value) {
            timer.daysOfWeek = value;
            return this;
        }

        public TacticTimer build() {
            return timer;
        }

        /**
         * Every field is an int, so each key is always present. The catch is there only for the
         * checked exception that put declares.
         */
        public JSONObject toJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put(KEY_START_HOUR, timer.startHour);
                jo.put(KEY_START_MINUTES, timer.startMinutes);
                jo.put(KEY_END_HOUR, timer.endHour);
                jo.put(KEY_END_MINUTES, timer.endMinutes);
                jo.put(KEY_DAYS_OF_WEEK, timer.daysOfWeek);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }

        /**
         * Keys are read in order, and a missing or non-numeric key throws. Fields read before that
         * key stay set, the rest stay 0, and the timer is still returned. Example: with only
         * startHour 8 and startMinutes 30 present, the result runs from 8:30 to 0:00 with
         * daysOfWeek 0.
         */
        public TacticTimer fromJson(JSONObject jo) {
            try {
                setStartHour(jo.getInt(KEY_START_HOUR));
                setStartMinutes(jo.getInt(KEY_START_MINUTES));
                setEndHour(jo.getInt(KEY_END_HOUR));
                setEndMinutes(jo.getInt(KEY_END_MINUTES));
                setDaysOfWeek(jo.getInt(KEY_DAYS_OF_WEEK));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return timer;
        }
    }
}
