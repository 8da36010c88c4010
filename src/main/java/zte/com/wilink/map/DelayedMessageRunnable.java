/*
 * Runnable that sleeps 200 ms on its running thread, then replaces any pending message 6 on the
 * fragment's map handler with a fresh one; an interrupt only cuts the wait short.
 */
package zte.com.wilink.map;

class DelayedMessageRunnable implements Runnable
{
    final LinkZoneMapFragment fragment;

    DelayedMessageRunnable(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        fragment.mapHandler.removeMessages(6);

        fragment.mapHandler.sendEmptyMessage(6);
    }

}
