/*
 * Confirms a batch delete of time plans. It leaves delete mode and deletes, through PlanScheduler,
 * every plan in the owner's timesAll list whose enabled flag is set. It then restores the add and
 * delete buttons and calls enterDeleteMode. In this list enabled marks a row picked for deletion,
 * which the plan adapter shows with the pressed delete image.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;

class DeleteConfirmClickListener
	implements android.view.View.OnClickListener
{
	DeleteConfirmClickListener(IntelligentWLAN wlandeflan)
	{
		super();
		owner = wlandeflan;

	}

	@Override
	public void onClick(View arg0)
	{
		Log.v("IntelligentWLAN", "deleteButton");
		// Cleared first so that the plan adapter counts and binds timeShown again, not timesAll,
		// when the list refreshes.
		owner.deleteMode = false;
		// A first pass only checks whether any row is picked. With none picked, nothing is deleted
		// and only the buttons are reset in the else branch.
		boolean isSelected = false;
		for (int i = 0; i < owner.timesAll.size(); ++i)
		{
			if (((SettingBean) owner.timesAll.get(i)).enabled)
			{
				isSelected = true;
				break;
			}

		}

		if (isSelected)
		{
			// A failing delete aborts the rest of the loop and shows the no-space toast; the
			// button reset after the catch still runs.
			try
			{
				Log.v("IntelligentWLAN", "delete ,deleteList size is: " + owner.timesAll.size());
				for (int i = 0; i < owner.timesAll.size(); i++)
				{
					Log.v("IntelligentWLAN", "delete time plan:" + ((SettingBean) owner.timesAll.get(i)).repeatType);
					if (((SettingBean) owner.timesAll.get(i)).enabled)
					{
						// The row's repeatType is passed as the key, the same value the plan
						// adapter hands to the editor as the plan id.
						PlanScheduler.deletePlan(owner, ((SettingBean) owner.timesAll.get(i)).repeatType);
					}
				}
			}
			catch (Exception e)
			{
				Log.e("IntelligentWLAN", "Error PLAN MENU_ITEM_DELETE ");
				Toast.makeText(owner, owner.getString(R.string.nospace), Toast.LENGTH_LONG).show();
			}
			owner.timeDeleteButton.setVisibility(View.VISIBLE);
			owner.timeAddButton.setVisibility(View.VISIBLE);
			owner.timeDeleteDoneButton.setVisibility(View.GONE);
			owner.timeListExpanded = true;
			owner.enterDeleteMode();
		}
		else
		{
			owner.timeDeleteButton.setVisibility(View.VISIBLE);
			owner.timeAddButton.setVisibility(View.VISIBLE);
			owner.timeDeleteDoneButton.setVisibility(View.GONE);
			owner.timeList.setVisibility(View.VISIBLE);
			owner.timeListExpanded = true;
			owner.enterDeleteMode();
		}
	}

	final IntelligentWLAN owner;

}
