/*
 * Periodic task that starts a Wi-Fi scan and reposts itself every scanInterval milliseconds. The
 * chain stops once wifiManager is null.
 */
package com.miderio;

final class ScanRepeatRunnable implements Runnable
{
  final EvaluateActivity activity;

  ScanRepeatRunnable(EvaluateActivity paramEvaluateActivity)
  {
    activity = paramEvaluateActivity;
  }

  @Override
  public final void run()
  {
    if (activity.wifiManager != null)
    {
      activity.wifiManager.startScan();
      activity.handler.postDelayed(this, activity.scanInterval);
    }
  }
}
