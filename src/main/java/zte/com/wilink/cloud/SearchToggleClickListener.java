/*
 * Select-all button handler that flips allSelected, has the activity apply it, and refreshes the
 * OK icon and the selected count.
 */
package zte.com.wilink.cloud;

import android.view.View;

class SearchToggleClickListener
    implements android.view.View.OnClickListener
{

    SearchToggleClickListener(ConfigChooseActivity configchooseactivity)
    {
        super();
        activity = configchooseactivity;
    }

    public void onClick(View view)
    {
        activity.allSelected = !activity.allSelected;
		activity.handleSelectAll();
		activity.updateOkIcon();
		activity.updateSelectedCount();
    }

    private final ConfigChooseActivity activity;
}
