/*
 * Keeps a single static reference to the last registered toast, so that showing a new one or
 * clearing it first cancels the old one.
 */
package zte.com.wilink.location;

import android.widget.Toast;

public class ToastManager
{

    /**
     * A null value means nothing is registered, and setToast(null) only cancels the current toast.
     */
    private static Toast currenttoast = null;

    /**
     * no instances.
     */
    private ToastManager()
    {
    
    }

    /**
     * set.
     * 
     * @param toast
     *            toast
     */
    public static void setToast(Toast toast)
    {
        if (currenttoast != null)
        {
            currenttoast.cancel();
        }
        currenttoast = toast;
    }

    /**
     * cancel.
     */
    public static void cancelToast()
    {
        if (currenttoast != null)
        {
            currenttoast.cancel();
        }
        currenttoast = null;
    }
}
