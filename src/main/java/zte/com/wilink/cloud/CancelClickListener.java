/*
 * Click handler that closes the ConfigChooseActivity it was built with; unlike
 * ConfirmClickListener, it writes nothing before calling finish.
 */
package zte.com.wilink.cloud;

import android.view.View;

class CancelClickListener
    implements android.view.View.OnClickListener
{

    CancelClickListener(ConfigChooseActivity configchooseactivity)
    {
        super();
        activity = configchooseactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    private final ConfigChooseActivity activity;
}
