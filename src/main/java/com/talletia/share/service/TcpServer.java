/*
 * Abstract single-threaded TCP server. startServer() runs this thread, which binds a ServerSocket
 * on the port set beforehand. Each accepted connection is handed to the subclass's handleClient on
 * that same thread. The loop ends only when binding or accept fails, for example after shutdown()
 * or closeServer() closes the socket from another thread.
 */
package com.talletia.share.service;

import com.talletia.share.info.LocalInfo;
import com.talletia.share.log.ShareLogger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class TcpServer extends Thread
{
    
    private static final String TAG = "AStcpServer" ;
    
    private ServerSocket ss = null ;
    
    /**
     * 0 means unset. run() then refuses to bind and exits, so setListenPort must be called before
     * startServer().
     */
    private int listenPort = 0 ;

    /**
     * Starting a second time throws IllegalThreadStateException, which is logged. Nothing starts
     * when LocalInfo reports the device unsupported.
     */
    public void startServer()
    {
        if (LocalInfo.isSupported())
        {
            try
            {
                start() ;
            }
            catch (IllegalThreadStateException e)
            {
                ShareLogger.error(TAG, "[startServer] exception: " + e.toString());
            }
        }
    }
    
    /**
     * Closes the listening socket first, then notifies the subclass through onStop().
     */
    public void shutdown()
    {
    	closeServer();
    	onStop();
    }
    
    public void closeServer()
    {
        closeSocket() ;
    }
    
    public void setListenPort(int port)
    {
        this.listenPort = port ;
    }
    
    public void run()
    {
        ShareLogger.info(TAG, "run tcp server ");
        if (listenPort == 0)
        {
            ShareLogger.error(TAG, "[run] tcp port is 0, must be set by setTcpListenPort before startServer!");
            return ;
        }
        
        try
        {
            ss = new ServerSocket(listenPort) ;
            while (true)
            {
                // handleClient runs synchronously here, so the next client is not accepted until
                // it returns.
                Socket client = ss.accept() ;
                ShareLogger.info(TAG, "[Thread run]: Handling client at " + client.getRemoteSocketAddress());
                handleClient(client); 
            }
        }
        catch (IOException e)
        {
            ShareLogger.info(TAG, "[Thread run] exception: " + e.toString()) ;
        }
        catch (IllegalThreadStateException e)
        {
            ShareLogger.info(TAG, "[Thread run] exception: " + e.toString()) ;
        }
        finally
        {
            closeSocket();
        }
        
        closeSocket() ;
    }
    
    /**
     * ServerSocket.close() has no effect on a socket that is already closed, so run() and
     * closeServer() can both reach this without error.
     */
    private void closeSocket()
    {
        try
        {
            if (ss != null)
            {
                ss.close() ;
            }
            
        } catch (IOException e)
        {
            ShareLogger.info(TAG, "[closeSocket] exception: " + e.toString());
        }
    }
    
	public abstract void onStop();
    
    public abstract void handleClient(Socket client) ;
    
}
