/*
 * Builds an exception report: the event type, device details and SDK version, plus the caller's
 * type and info under record.exception.
 */
package com.talletia.statistics.sdk.payload;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.comm.EventType;

import org.json.JSONException;

public class ExceptionPayload
  extends Payload
{
  public ExceptionPayload(String type, String info)
  {
    try
    {
      putNested(EventType.EXCEPTION.getValue(), new String[] { "type" });
      
      addDeviceInfo();
      addSdkVersion();
      
      // Both calls share the record and exception objects that the first call creates.
      putNested(type, new String[] { "record", "exception", "type" });
      putNested(info, new String[] { "record", "exception", "info" });
    }
    catch (JSONException e)
    {
      Logger.error(e.getMessage());
    }
  }
}
