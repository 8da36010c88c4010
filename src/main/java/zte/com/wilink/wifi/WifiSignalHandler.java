/*
 * Animates the signal gauge by moving currentAngle 0.5 toward targetAngle every 80 ms while the
 * view is running, redrawing after each step. Once running is false, the next message frees the
 * view's bitmaps and posts nothing, which ends the loop.
 */
package zte.com.wilink.wifi;

import android.os.Handler;
import android.os.Message;

class WifiSignalHandler extends Handler
{

    WifiSignalHandler(WifiSignalView signalView)
    {
        this.signalView = signalView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if(signalView.running)
        {
            if(signalView.currentAngle < signalView.targetAngle)
            {
                signalView.currentAngle += 0.5;
            } else
            if(signalView.currentAngle > signalView.targetAngle)
            {
                signalView.currentAngle -= 0.5;
            }
            signalView.postInvalidate();
            signalView.handler.sendEmptyMessageDelayed(0, 80L);
        } else
        {
            signalView.recycleBitmaps();
        }
    }

    final WifiSignalView signalView;
}
