/*
 * Click handler that does nothing. The plan adapter sets it on clock views in delete mode, so taps
 * there open no editor.
 */
package zte.com.wilink.location;

import android.view.View;

class EmptyClickListener
        implements android.view.View.OnClickListener
{
    EmptyClickListener(PlanTimeAdapter plantime) {
        adapter = plantime;
    }

    final PlanTimeAdapter adapter;

    @Override
    public void onClick(View view)
    {
    }
}
