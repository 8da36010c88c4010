/*
 * Callback through which discovered peers are reported by address and name.
 */
package com.talletia.share.service;

public interface DeviceListener
{
    void onDeviceFound(String deviceAddress, String deviceName) ;
}
