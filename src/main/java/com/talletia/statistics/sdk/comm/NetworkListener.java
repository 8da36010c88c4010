/*
 * Callback contract for code that reacts to device network changes by receiving the new
 * NetworkInfo.
 */
package com.talletia.statistics.sdk.comm;

import android.net.NetworkInfo;

/**
 * @file NetworkListener.java
 * @description 网络状态变化监听器接口类
 *
 */
public abstract interface NetworkListener
{
  public abstract void onNetworkChanged(NetworkInfo paramNetworkInfo);
}
