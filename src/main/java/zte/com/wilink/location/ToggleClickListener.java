/*
 * Flips the enabled flag of the SettingBean at a fixed position in the adapter owner's lists when
 * a row control is clicked. In delete mode, a click on a view whose id matches the adapter
 * holder's button toggles the entry in timesAll only. Any other click toggles the entry in
 * timeShown, passes its repeatType and new state to enablePlan, then recomputes the nearest time
 * and updates time visibility. Both paths refresh the list afterwards.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    /**
     * Id of the most recently clicked view, kept between clicks.
     */
    int viewId;
    final  PlanTimeAdapter adapter;
    /**
     * Index into both timesAll and timeShown, fixed when the listener is created.
     */
    private int position;

    public ToggleClickListener(PlanTimeAdapter adapter2, int position) {
        adapter = adapter2;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        viewId = v.getId();
        Log.i("IntelligentWLAN", "mViewId is :" + viewId + "   mHolder.viewBtn.getId ( ) is " + adapter.holder.button.getId());
        if (viewId == adapter.holder.button.getId() && adapter.owner.deleteMode) {
            if (!((SettingBean) adapter.owner.timesAll.get(position)).enabled) {
                ((SettingBean) adapter.owner.timesAll.get(position)).enabled = true;
            } else if (((SettingBean) adapter.owner.timesAll.get(position)).enabled) {
                ((SettingBean) adapter.owner.timesAll.get(position)).enabled = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (!((SettingBean) adapter.owner.timeShown.get(position)).enabled) {
                ((SettingBean) adapter.owner.timeShown.get(position)).enabled = true;
                adapter.owner.enablePlan(((SettingBean) adapter.owner.timeShown.get(position)).repeatType, true);
            } else if (((SettingBean) adapter.owner.timeShown.get(position)).enabled) {
                ((SettingBean) adapter.owner.timeShown.get(position)).enabled = false;
                adapter.owner.enablePlan(((SettingBean) adapter.owner.timeShown.get(position)).repeatType, false);
            }
            // This runs after the flag changes, so the nearest time is computed from the new
            // state.
            adapter.owner.calculateNearestTime((SettingBean) adapter.owner.timeShown.get(position));
            adapter.owner.updateTimeVisibility(false);
            adapter.notifyDataSetChanged();
        }
    }
}
