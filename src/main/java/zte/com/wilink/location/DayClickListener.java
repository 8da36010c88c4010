/*
 * Toggles one weekday of the parent SetPlan's repeat set when that day's label is clicked, then
 * has the activity redraw its repeat views.
 */
package zte.com.wilink.location;

import android.view.View;

class DayClickListener implements View.OnClickListener{
	final SetPlan activity;

	DayClickListener(final SetPlan parent){
		activity = parent;
	}
	@Override
	public void onClick(View v) {
		boolean enable;
		// Each branch reads the current flag at its index, monText at 0 through sunText at 6, and
		// writes back the inverse; for example, a click on tueText when index 1 is true sets it to
		// false.
		if(v.equals(activity.monText)){
			enable = !activity.repeat.toBooleanArray()[0];
			activity.repeat.setDayEnabled(0, enable);
        }
        if(v.equals(activity.tueText)){
        	enable = !activity.repeat.toBooleanArray()[1]; 
			activity.repeat.setDayEnabled(1, enable);
        }
        if(v.equals(activity.wedText)){
        	enable = !activity.repeat.toBooleanArray()[2]; 
			activity.repeat.setDayEnabled(2, enable);
        }
        if(v.equals(activity.thuText)){ 
        	enable = !activity.repeat.toBooleanArray()[3];
			activity.repeat.setDayEnabled(3, enable);
        }
        if(v.equals(activity.friText)){
        	enable = !activity.repeat.toBooleanArray()[4]; 
			activity.repeat.setDayEnabled(4, enable);
        }
        if(v.equals(activity.satText)){
        	enable = !activity.repeat.toBooleanArray()[5]; 
			activity.repeat.setDayEnabled(5, enable);
        }
        if(v.equals(activity.sunText)){
        	enable = !activity.repeat.toBooleanArray()[6]; 
			activity.repeat.setDayEnabled(6, enable);
        }
        // Runs even when the clicked view matches no day label, so the views refresh after every
        // click.
        activity.updateRepeatViews();
	}
}
