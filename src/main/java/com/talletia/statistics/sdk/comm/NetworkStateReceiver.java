package com.talletia.statistics.sdk.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @file NetworkStateReceiver.java
 * @description 网络状态广播接收器(在AndroidManifest中声明)，register之后把变化转给各监听器
 *
 */
public class NetworkStateReceiver extends BroadcastReceiver
{
  private static final List<NetworkListener> listeners = new ArrayList<NetworkListener>();
  private static boolean registered = false;

  public static void register()
  {
    registered = true;
  }

  public static void addListener(NetworkListener listener)
  {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (!registered || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      return;
    }
    NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
    if (info == null) {
      return;
    }
    List<NetworkListener> copy;
    synchronized (listeners) {
      copy = new ArrayList<NetworkListener>(listeners);
    }
    for (NetworkListener listener : copy) {
      listener.onNetworkChanged(info);
    }
  }
}
