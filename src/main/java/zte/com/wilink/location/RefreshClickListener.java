/*
 * Click handler that ignores the clicked view and calls the owner's addPlan.
 */
package zte.com.wilink.location;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener
{
	final IntelligentWLAN owner;

	RefreshClickListener(IntelligentWLAN intelligentWLAN)
	{
		owner = intelligentWLAN;

	}

  @Override
  public void onClick(View view)
  {
    owner.addPlan();
  }
}
