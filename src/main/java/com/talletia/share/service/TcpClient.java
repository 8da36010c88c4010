/*
 * Client side of a TCP link. connect() opens a socket with a 5-second timeout and wraps its output
 * in a buffered stream. After that, sendData and sendBytes write and flush through that stream,
 * and heartbeat probes the link. All methods share the socket and stream fields, which are only
 * usable after a successful connect. disconnect() closes them but leaves the fields set. Errors
 * are logged and reported as false, except that sendBytes rethrows write failures.
 */
package com.talletia.share.service;

import com.talletia.share.info.LocalInfo;
import com.talletia.share.log.ShareLogger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class TcpClient
{
    
    public static final String TAG = "AStcpClient";
    
    private Socket socket = null;
    
    private SocketAddress socketAddress = null;
    
    private BufferedOutputStream os = null;
    
    /**
     * Returns false without trying when LocalInfo reports the device unsupported, and false on any
     * connect failure. The stream field is assigned only once the connection is up.
     */
    public boolean connect(String remoteIp, int port)
    {
        if (LocalInfo.isSupported())
        {
            ShareLogger.info(TAG, "connect called. remote ip=" + remoteIp
                    + " port=" + port);
            socketAddress = new InetSocketAddress(remoteIp, port);
            socket = new Socket();
            try
            {
                socket.connect(socketAddress, 5000);
                os = new BufferedOutputStream(
                        socket.getOutputStream());
            } catch (IllegalArgumentException e)
            {
                ShareLogger.error(TAG, "connect fail. " + e.toString());
                e.printStackTrace();
                return false;
            } catch (IOException e)
            {
                ShareLogger.error(TAG, "connect fail. " + e.toString());
                e.printStackTrace();
                return false;
            } catch (Exception e)
            {
                ShareLogger.error(TAG, "connect fail. " + e.toString());
                e.printStackTrace();
                return false;
            }

            ShareLogger.info(TAG, "connect succ");
            return true;
        }
        return false;
    }
    
    /**
     * Sends one byte of TCP urgent data. A Java receiver discards it unless out-of-band inline
     * mode is on, so it tests the connection without adding to the data stream. True means the
     * byte was handed to the socket, not that the peer received it.
     */
    public boolean heartbeat()
    {
        boolean result = false;
        if (socket != null && os != null)
        {
            try
            {
                socket.sendUrgentData(0xFF);
                result = true;
            }
            catch (IOException e)
            {
                ShareLogger.error(TAG, "heartbeat IOException: "+e.toString());
            }
        }
        return result;
    }
    
    /**
     * Closing the socket also closes its streams. If socket.close() throws, os.close() is skipped.
     * The fields keep their old objects, so a later send passes the null check and then fails with
     * IOException when it flushes.
     */
    public void disconnect()
    {
        try
        {
            if (socket != null)
            {
                socket.close();
            }
            
            if (os != null)
            {
                os.close();
            }
        } catch (IOException e)
        {
            ShareLogger.error(TAG, "disConnect fail : " + e.toString());
        }
        ShareLogger.info(TAG, "disConnect success");
    }
    
    /**
     * Only adds log lines around disconnect().
     */
    public void abort()
    {
        ShareLogger.info(TAG, "abort start and call disConnect");
        disconnect();
        ShareLogger.info(TAG, "abort success");
    }
    
    /**
     * Writes the string in the platform default charset and flushes at once. Returns false when
     * not connected or when the write fails, and never throws.
     */
    public boolean sendData(String data)
    {
        boolean result = false;
        if (socket != null && os != null)
        {
            try
            {
                os.write(data.getBytes());
                os.flush();
                result = true;
            } catch (IOException e)
            {
                ShareLogger.error(TAG, "sendData error : " +  e.toString());
                e.printStackTrace();
            }
        }
        else
        {
            ShareLogger.info(TAG, "sendData error, socket or os ==null. return");
        }
        return result;
    }
    
    
    /**
     * A write failure is rethrown after logging. A missing connection is only logged, and the
     * method then returns normally with nothing sent. Offset and length follow OutputStream.write,
     * so offset 4 and length 10 write bytes 4 through 13.
     */
    public void sendBytes(byte[] data, int offset, int length) throws IOException
    {
        if (socket != null && os != null)
        {
            try
            {
                os.write(data, offset, length);
                os.flush();
            } catch (IOException e)
            {
                ShareLogger.error(TAG, "sendData fail : " +  e.toString());
                e.printStackTrace();
                throw e ;
            }
        }
        else
        {
            ShareLogger.info(TAG, "sendData error, socket or os ==null. return");
        }
    }
    
}
