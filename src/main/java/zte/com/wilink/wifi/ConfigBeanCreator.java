/*
 * Rebuilds a ConfigBean from a Parcel for Android's Parcelable machinery and allocates typed
 * arrays of it. Fields are read in a fixed order that must match, field for field, the order in
 * which the bean writes them; any reordering here shifts every later value.
 */
package zte.com.wilink.wifi;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigBeanCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return readConfigBean(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newConfigBeanArray(paramInt);
  }
  
  public ConfigBean readConfigBean(Parcel paramParcel)
  {
    ConfigBean localConfigBean = new ConfigBean();
    localConfigBean.ssid = paramParcel.readString();
    localConfigBean.bssid = paramParcel.readString();
    localConfigBean.encrypt = paramParcel.readInt();
    localConfigBean.password = paramParcel.readString();
    localConfigBean.eapIdentity = paramParcel.readString();
    localConfigBean.eapAnonymousIdentity = paramParcel.readString();
    // Booleans travel as ints: exactly 1 reads as true, and any other value such as 0 or -1 reads
    // as false.
    localConfigBean.shared = paramParcel.readInt() == 1;
    localConfigBean.sharedToServer = paramParcel.readInt() == 1;
    localConfigBean.caCertPath = paramParcel.readString();
    localConfigBean.clientCertPath = paramParcel.readString();
    localConfigBean.bounds = paramParcel.readString();
    localConfigBean.weight = paramParcel.readInt();
    localConfigBean.offset = paramParcel.readString();
    localConfigBean.channel = paramParcel.readInt();
    localConfigBean.band = paramParcel.readInt();
    localConfigBean.remark = paramParcel.readString();
    return localConfigBean;
  }
  
  public ConfigBean[] newConfigBeanArray(int paramInt)
  {
    // Returns an array of null slots of the requested size.
    return new ConfigBean[paramInt];
  }
}
