/*
 * Reloads the plan shown by SetPlan, looked up by plan.planId, whenever the observed content
 * changes.
 */
package zte.com.wilink.location;

import android.database.ContentObserver;
import android.os.Handler;

class PlansChangeObserver extends ContentObserver {

    final SetPlan plan;
    
    public PlansChangeObserver(SetPlan plan)  {
        // The no-argument Handler binds to the looper of the constructing thread, so onChange runs
        // on that thread.
        super(new Handler());
        this.plan = plan; 
    }
    
    @Override
    public void onChange(boolean selfChange) {
        WlanLog.logVerbose("SetPlan/PlansChangeObserver");
        PlanScheduler.loadPlan(plan.getContentResolver(), plan, plan.planId);
    }

}
