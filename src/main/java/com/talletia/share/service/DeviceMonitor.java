/*
 * Discovers peers over UDP. A background thread binds port 13456 and receives each datagram. It
 * passes the sender to the registered listener unless the sender's address is one of this device's
 * own IPv4 addresses. speak() sends a separate one-shot broadcast to the same port, so peers
 * running the same monitor learn of this device. The receive loop runs until the socket fails or
 * closeSocket() closes it from another thread, and the finally block then closes the socket.
 */
package com.talletia.share.service;

import com.talletia.share.info.LocalInfo;
import com.talletia.share.log.ShareLogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;

public class DeviceMonitor extends Thread
{
    
    private static final String TAG = "ASdeviceMonitor";
    
    /**
     * Read on the listening thread for every packet. When it is null, found peers are dropped, so
     * set it before startListening().
     */
    private DeviceListener listener = null ;
    
    private DatagramSocket ds = null ;
    
    public void setListener (DeviceListener l)
    {
        this.listener = l ;
    }
    
    /**
     * A Thread can be started only once, so a second call throws IllegalThreadStateException,
     * which is logged and swallowed. When LocalInfo reports the device unsupported, nothing
     * starts.
     */
    public void startListening()
    {
        ShareLogger.info(TAG, " listenSpeaker called");
        if (LocalInfo.isSupported())
        {
            try
            {
                start(); 
            }
            catch (IllegalThreadStateException e)
            {
                ShareLogger.error(TAG, "[listenSpeaker] exception: "+e.toString());
                e.printStackTrace();
            }
        }
        
    }

    /**
     * Each call starts a new sender thread and returns at once, without waiting for the broadcast
     * to go out.
     */
    public void speak()
    {
        new SpeakHandler().start() ;
        return  ;
    }
    
    public void run()
    {
        listen() ;
    }
    
    /**
     * Closing the socket from another thread makes the blocked receive() throw, which ends the
     * listen loop.
     */
    public void closeSocket()
    {
        closeQuietly(ds);
    }
    
    private void listen()
    {
        // One 20 KB buffer is reused for every packet. The content is copied into a String before
        // the next receive overwrites it.
        final byte[] buf = new byte[20480];
        try
        {
            ShareLogger.info(TAG, "[doListen]: do listener begin");
            ds = new DatagramSocket(13456);
            while (true) {
                ShareLogger.info(TAG, "[doListen]: listening ...");
                // A new packet each time round restores the full buffer length, since receive()
                // shrinks a packet's length to the size of the datagram it got.
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                ds.receive(dp);
                byte[] data = dp.getData();
                String content = new String(data, 0, dp.getLength());
                String remoteAddress = dp.getAddress().getHostAddress();
                ShareLogger.info(TAG, "[doListen]: received from: " + remoteAddress + ", content: "+ content);
                
                // Fetched for each packet. When the list is null or empty, every sender counts as
                // a peer, including this device's own broadcasts.
                ArrayList<String> localIpList = LocalInfo.getIpv4Addresses() ;
                //如果不是自己发送的广播进行后续处理
                if (null == localIpList || localIpList.size() <= 0
                        || !localIpList.contains(remoteAddress)) 
                {
                    if (listener != null)
                    {
                        // The name is always passed empty, so only the sender's address identifies
                        // the peer.
                        listener.onDeviceFound(remoteAddress, "");
                    }
                }
                else
                {
                    ShareLogger.info(TAG, "[doListen]: receive broadcast message from myself, ignore this message!");
                }
            }
        }
        catch (Exception e)
        {
            ShareLogger.error(TAG, "[doListen]: e: " + e.toString());
            e.printStackTrace();
        } finally
        {
            ShareLogger.info(TAG, "[doListen]: do listener end");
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
