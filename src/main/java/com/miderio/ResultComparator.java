/*
 * Orders ScanEntry objects by channel ascending; within a channel, the stronger signal level comes
 * first.
 */
package com.miderio;

import com.miderio.netscan.ScanEntry;
import java.util.Comparator;

final class ResultComparator implements Comparator
{
  final EvaluateActivity activity;

  ResultComparator(EvaluateActivity paramEvaluateActivity)
  {
    activity = paramEvaluateActivity;
  }

  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    // This is a raw Comparator, so the casts require that every compared element be a ScanEntry.
    ScanEntry localScanEntry1 = (ScanEntry)paramObject1;
    ScanEntry localScanEntry2 = (ScanEntry)paramObject2;
    int i = localScanEntry1.getChannel() - localScanEntry2.getChannel();
    if (i == 0)
      i = -(localScanEntry1.getLevel() - localScanEntry2.getLevel());
    return i;
  }
}
