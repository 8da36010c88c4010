/*
 * Opens SetPlan for one existing plan when its clock row is tapped. It passes the plan id and a
 * new_plan value of 0, so SetPlan loads and edits that plan.
 */
package zte.com.wilink.location;

import android.content.Intent;
import android.view.View;

class EditPlanClickListener
        implements android.view.View.OnClickListener
{
    EditPlanClickListener(PlanTimeAdapter plantime, int id) {
        adapter = plantime;
        planId = id;
    }

    private final int planId;
    final PlanTimeAdapter adapter;

    @Override
    public void onClick(View arg0) {
        // resumedFlag blocks a second launch from repeated taps. It is set before the activity
        // starts, and this listener never clears it.
        if(!adapter.owner.resumedFlag){
            adapter.owner.resumedFlag = true;
            Intent intent = new Intent(adapter.owner, SetPlan.class);
            intent.putExtra("plan_id", planId);
            intent.putExtra("new_plan", 0);
            adapter.owner.startActivityForResult(intent, 1);
        }
    }
}
