/*
 * Click handler that focuses the search field and asks the input method to show the soft keyboard.
 */
package zte.com.wilink.cloud;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusClickListener
    implements android.view.View.OnClickListener
{

    SearchFocusClickListener(ConfigChooseActivity configchooseactivity)
    {
        super();
        activity = configchooseactivity;
    }

    public void onClick(View view)
    {
    	// In touch mode, requestFocus does nothing unless the view is focusable in touch mode, so
    	// this must be set first.
    	view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private final ConfigChooseActivity activity;
}
