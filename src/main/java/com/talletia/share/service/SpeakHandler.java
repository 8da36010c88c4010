/*
 * One-shot thread that sends a fixed greeting as a single UDP datagram to the limited broadcast
 * address on port 13456, the port DeviceMonitor listens on. It opens a socket on an ephemeral port
 * and sends once. It always closes the socket, and any failure is printed but not propagated.
 */
package com.talletia.share.service;

import com.talletia.share.log.ShareLogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class SpeakHandler extends Thread
{
    private static final String TAG = "ASspeakHandle" ;
    
    private final String message;

    SpeakHandler()
    {
        this.message = "Hello AliveShare";
    }

    public void run()
    {

        DatagramSocket ds = null;
        try
        {
            ds = new DatagramSocket();
            // Encoded with the platform default charset. DeviceMonitor logs the content but acts
            // only on the sender's address.
            byte[] data = message.getBytes();
            DatagramPacket dp = new DatagramPacket(data, data.length,
                    InetAddress.getByName("255.255.255.255"), 13456) ;
            ShareLogger.info(TAG, "[speak]: send to neighbour...");
            ds.send(dp);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            closeQuietly(ds);
        }
    }
    
    private void closeQuietly(DatagramSocket ds)
    {
        if (ds != null)
        {
            try 
            {
                ds.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
