/*
 * Enters plan delete mode when plans exist. It sets deleteMode, disables the location section and
 * the other settings, and swaps the add and delete buttons for the done button. It then refills
 * timesAll with every plan from timeList_data, each unpicked, and refreshes the time list.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zte.com.wilink.R;

class DeleteModeClickListener
	implements android.view.View.OnClickListener
{
	DeleteModeClickListener(IntelligentWLAN wlan)
	{
		super();
		owner = wlan;
	}

	@Override
	public void onClick(View arg0)
	{
		// Visibility 8 is View.GONE, so this branch runs while the no-plans placeholder is not
		// hidden; there is nothing to delete, and only a toast is shown.
		if (owner.timeContentNoPlan.getVisibility() != 8)
		{
			IntelligentWLAN.showToast(owner, owner.getResources().getString(R.string.no_plans), 0);
			return;
		}
		owner.deleteMode = true;
		owner.listLocationButton.setClickable(false);
		owner.locationDeleteButton.setBackgroundResource(R.drawable.btn_delete_unavailable);
		owner.locationDeleteButton.setClickable(false);
		owner.locationAddButton.setBackgroundResource(R.drawable.btn_add_unavailableh);
		owner.locationAddButton.setClickable(false);
		owner.locationContentNoLocation.setEnabled(false);
		owner.locationList.setEnabled(false);
		owner.listLocationButton.setBackgroundResource(R.drawable.bg_up_unavailable);
		owner.setViewGroupEnabled((ViewGroup) owner.locationContentNoLocation, false);
		owner.setViewGroupEnabled((ViewGroup) owner.locationTitle, false);
		owner.disableSettings();
		owner.timeListExpanded = true;
		owner.timeDeleteButton.setVisibility(View.GONE);
		owner.timeAddButton.setVisibility(View.GONE);
		owner.timeDeleteDoneButton.setVisibility(View.VISIBLE);
		owner.timeList.refreshDrawableState();
		Log.i("IntelligentWLAN", "mDeleteLocation.setOnClickListener");
		// timesAll is rebuilt from scratch, so a repeated tap never duplicates rows. The beans are
		// the same objects held in timeList_data, so clearing enabled here also clears it there.
		owner.timesAll.clear();
		if (owner.timeList_data != null && owner.timeList_data.size() > 0)
		{
			for (SettingBean planBean : (ArrayList<SettingBean>) owner.timeList_data)
			{
				Log.i("IntelligentWLAN", "[onBindView] planBean.id = " + planBean.repeatType);
				planBean.enabled = false;
				owner.timesAll.add(planBean);
			}

		}
		owner.updateTimeVisibility(false);
	}

	final IntelligentWLAN owner;

}
