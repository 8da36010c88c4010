/*
 * Supplies TLS sockets to the Apache HTTP client from an SSLContext whose trust managers come from
 * the key store passed in. A socket layered over an existing connection has its host name checked
 * by the inherited hostname verifier before it is returned.
 */
package zte.com.wilink.wifi.serverInterface;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSSLSocketFactory extends SSLSocketFactory {

    /**
     * Initialised in the constructor; its socket factory cannot be used before init has run.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManagerFactory tmf = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same key store goes to both the superclass and this context, so both check server
        // certificates against it.
        tmf.init(truststore);
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException, UnknownHostException {
        Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // A host name mismatch makes verify throw, so the layered socket is not returned to the
        // caller.
        if (sslSocket instanceof SSLSocket) {
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same context; there is no host yet, so no host
        // name check happens here.
        return sslContext.getSocketFactory().createSocket();
    }
};
