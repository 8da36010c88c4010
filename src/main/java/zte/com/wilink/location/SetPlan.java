/*
 * Edits one time plan, new or existing, as chosen by the new_plan extra. onCreate wires the row
 * and button listeners. For an existing plan it also asks PlanScheduler to load the plan by
 * plan_id and registers an observer on the plans content URI. onPlanLoaded then copies the stored
 * times and weekdays into fields and refreshes the three value rows. Saving hands the fields to
 * PlanScheduler, adding a plan when new_plan is 1 and updating the planId plan otherwise.
 */
package zte.com.wilink.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zte.com.wilink.R;

/**
 * Activity showing options for a single plan.
 */
public class SetPlan extends Activity
        implements View.OnClickListener, PlanVisitor
{
    /**
     * Registered only when editing an existing plan; onDestroy unregisters it under the same
     * newPlan condition.
     */
    private ContentObserver observer;
    /**
     * Set once a stored plan has been loaded into the fields.
     */
    private boolean changed;

    private View repeatView, startTimeView, endTimeView;
    private TextView repeatValue, startValue, endValue;
    private Button cancelButton, saveButton;
    private ImageView backButton;

    /**
     * Defaults that stay in effect for a new plan until the user picks times: 12:00 to 13:00.
     */
    int startHour = 12;
    int startMinute = 0;
    int endHour = 13;
    int endMinute = 0;
    int planId;
    /**
     * Weekday selection for the plan. onPlanLoaded overwrites it in place, and the repeat dialog's
     * confirm replaces it outright.
     */
    private Weekdays days = new Weekdays(31);
    
    AlertDialog startTimeDialog;
    AlertDialog endTimeDialog;
    private RepeatDialog repeatDialog = null;

    private final int planKind = 1;
    private int newPlan;
    boolean[] selectedDays = new boolean[7];

    /**
     * Writes an existing plan through PlanScheduler.updatePlan with an empty name. A failing write
     * is logged and reported with the no-space toast instead of propagating.
     */
    private static void savePlanWithContext(Context context, int id, boolean enabled,
            int hour, int minutes, int endHour, int endMinutes,
            Weekdays daysOfWeek, boolean vibrate)
    {
        WlanLog.logVerbose("** savePlan " + id + " " + enabled + " " + hour + " " + minutes);
        String name = ""; 
        try {
            PlanScheduler.updatePlan(context, id, enabled, hour, minutes, endHour, endMinutes, daysOfWeek, name);
        } catch (Exception e) {
            WlanLog.logError("Error SetPlan savePlan ");
            Toast.makeText(context, context.getString(R.string.nospace), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A newPlan of 1 adds a plan from the current fields, enabled. Any other value, including -1
     * when the extra is missing, updates planId. Only the update path catches failures; an
     * exception from addPlan reaches the caller.
     */
    private void savePlan(boolean enabled) {
        WlanLog.logVerbose("savePlan");
        if(newPlan == 1)
        {
            WlanLog.logVerbose("** addPlan " + startHour + " " + startMinute
                    + " " + endHour + " " + endMinute + " " + days);
            PlanScheduler.addPlan(getApplicationContext(), getContentResolver() , 
                    startHour, startMinute, endHour, endMinute, days, true);
        }
        else
        {
            savePlanWithContext(this, planId, true, startHour, startMinute, 
                    endHour, endMinute, days, enabled);
        }
    }

    final void updateStartTime() {
        WlanLog.logVerbose("updateStartTime " + planId);
        // The current days are passed along with the time to format the start row.
        startValue.setText(PlanScheduler.formatPlanTime(this, startHour, startMinute, days));
    }

    final void updateEndTime() {
        WlanLog.logVerbose("updateEndTime " + planId);
        // An end not strictly after the start on the clock is shown with the next_day prefix. For
        // example, start 22:00 and end 06:00 gives 6 < 22, so the prefix is added; an end equal to
        // the start, such as 12:00 and 12:00, also gets it.
        if((endHour > startHour)||((endHour == startHour)&&(endMinute > startMinute)))
        {
            endValue.setText(PlanScheduler.formatPlanTime(this, endHour, endMinute, days));
        }
        else
        {
            endValue.setText(getResources().getString(R.string.next_day)
                    + PlanScheduler.formatPlanTime(this, endHour, endMinute, days));
        }
    }

    private void updateRepeat() {
        WlanLog.logVerbose("updateRepeat " + planId);
        repeatValue.setText(days.toDisplayString(this, true));
    }

    final void cancel() {
        finish();
    }

    final void saveAndFinish() {
        savePlan(true);
        finish();
    }

 // Create and show dialogs
    protected AlertDialog createDialog(int arg0) {
        switch (arg0) {
            case 1:
                repeatDialog = new RepeatDialog(this, days);
                repeatDialog.show();
                break;
        }
        return repeatDialog;
    }

    @Override
    public void onPlanLoaded(int id, boolean enabled, int hour, int minutes, int endHourh, int endMinutes,
            Weekdays daysOfWeek, String name) 
    {
        // Callback from PlanScheduler.loadPlan. The loaded days are copied into the existing
        // Weekdays object rather than replacing it, and the three rows are redrawn at once.
        startHour = hour;
        startMinute = minutes;
        endHour = endHourh;
        endMinute = endMinutes;
        days.copyFrom(daysOfWeek);
        updateStartTime();
        updateEndTime();
        updateRepeat();
        changed = true;
    }

    /**
     * True when no entry of days.toBooleanArray() is set. The array is rebuilt on each step of the
     * loop.
     */
    public boolean noDaysSelected() {
        boolean noDaysSelected = true; 
        for(int i = 0;i<days.toBooleanArray().length;i++)
        {
            if(days.toBooleanArray()[i])
            {
                noDaysSelected = false;
                break;
            }
        }
        return noDaysSelected;
    }
    
    @Override
    public void onClick(View v) {
        days = repeatDialog.getDaysOfWeek();
        if (!noDaysSelected()) {
            repeatDialog.setDaysOfWeek(days);
            String resultWeek = "";
            int count = 0;
            for(int i = 0; i< days.toBooleanArray().length; i++){
                if(days.toBooleanArray()[i]){
                    // Collects the chosen day names with a trailing ", " after each. For example,
                    // entries 0 and 2 set give names[0] + ", " + names[2] + ", ", and the trailing
                    // two characters are cut off below.
                    resultWeek +=getResources().getStringArray(R.array.days_of_week)[i] + ", " ;
                    count ++;
                }
            }
            // All seven days set shows the every_day text instead of the list of names.
            if (count == 7) {
                repeatValue.setText(R.string.every_day);
            } else if(resultWeek.length() > 2){
                repeatValue.setText(resultWeek.subSequence(0, resultWeek.length() - 2));
            }else{
                repeatValue.setText("");
            }
            repeatDialog.dismiss();
            return;
        }
        // With no day chosen the dialog stays open and a toast asks for at least one day.
        Toast.makeText(this, getResources().getString(R.string.repeat_tip), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.plan_setting_activity);

        backButton = (ImageView) findViewById(R.id.back_button);
        repeatView = findViewById(R.id.repeat);
        startTimeView = findViewById(R.id.start_time);
        endTimeView = findViewById(R.id.end_time);

        repeatValue = (TextView) findViewById(R.id.repeat_value);
        startValue = (TextView) findViewById(R.id.start_value);
        endValue = (TextView) findViewById(R.id.end_value);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        saveButton = (Button) findViewById(R.id.save_button);

        backButton.setOnClickListener(new SetPlanSaveListener(this));
        saveButton.setOnClickListener(new SetPlanCancelListener(this));
        cancelButton.setOnClickListener(new SetPlanSecondSaveListener(this));
        repeatView.setOnClickListener(new RepeatClickListener(this));
        // Both time dialogs are created empty up front, so onPause can always dismiss them.
        startTimeDialog = new AlertDialog.Builder(this)
                            .setInverseBackgroundForced(true).create();
        startTimeView.setOnClickListener(new StartTimeClickListener(this));
        endTimeDialog = new AlertDialog.Builder(this)
                            .setInverseBackgroundForced(true).create();
        endTimeView.setOnClickListener(new EndTimeClickListener(this));
        Intent i = getIntent();
        // -1 is the fallback when an extra is missing. Only a new_plan of 1 means a new plan, so a
        // missing flag is treated as editing planId.
        planId = i.getIntExtra("plan_id", -1);
        newPlan = i.getIntExtra("new_plan", -1);
        WlanLog.logVerbose("In SetPlan, Plan id = " + planId + ",new_plan = " + newPlan);
        
        if(newPlan != 1){
            // Editing an existing plan: load it and watch for changes
            PlanScheduler.loadPlan(getContentResolver(), this, planId);
            observer = new PlansChangeObserver(this);
            getContentResolver().registerContentObserver(PlanContract.CONTENT_URI, true, observer);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return createDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration condition in onCreate, so the observer is only unregistered
        // when it was registered.
        if(newPlan!=1)
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without saving on its first key-down; repeated events are ignored, and
        // super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses both time dialogs whenever the activity leaves the foreground.
        if (startTimeDialog != null) {
            startTimeDialog.dismiss();
        }
        if (endTimeDialog != null) {
            endTimeDialog.dismiss();
        }
        
        WlanLog.logVerbose("setplan onpause ");        
    }
    
    @Override
    protected void onResume() {
        // Redraws the three value rows from the current fields on every resume; for a new plan
        // these are the 12:00 to 13:00 defaults.
        super.onResume();
        WlanLog.logError("SetPlan onResume before getPlan IntelligentWlan:" + startHour + "  mStartMinutes:" + startMinute);
        updateStartTime();
        updateEndTime();
        updateRepeat();

    }
    
    @Override
    protected void onStop() {
        super.onStop();
        WlanLog.logVerbose("setplan onStop ");
    }
    
}
