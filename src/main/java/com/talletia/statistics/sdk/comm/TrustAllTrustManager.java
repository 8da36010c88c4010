/*
 * An X509 trust manager that finds the platform's default X509 trust manager once, at
 * construction, and delegates all client checks, server checks and issuer queries to it. If no
 * default could be found, both check methods throw CertificateException. getAcceptedIssuers then
 * returns an empty array.
 */
package com.talletia.statistics.sdk.comm;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

 class TrustAllTrustManager
  implements X509TrustManager
{
  // Delegates to the platform's default trust manager
  private final X509TrustManager defaultTrustManager;

  TrustAllTrustManager(ConfigClient configClient)
  {
    defaultTrustManager = findDefaultTrustManager();
  }

  /**
   * Returns the first X509TrustManager the default-algorithm factory produces. It returns null if
   * none is produced or if the factory throws a GeneralSecurityException, which is printed.
   */
  private static X509TrustManager findDefaultTrustManager()
  {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trusted certificates.
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    // Throws rather than accepting the chain when no delegate exists.
    if (defaultTrustManager == null) {
      throw new CertificateException("No default trust manager");
    }
    defaultTrustManager.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    if (defaultTrustManager == null) {
      throw new CertificateException("No default trust manager");
    }
    defaultTrustManager.checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    // Returns an empty array instead of null when there is no delegate.
    return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
  }
}
