/*
 * A hostname verifier that hands every check to the platform default verifier, which it captures
 * once at construction.
 */
package com.talletia.statistics.sdk.comm;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

 class TrustAllHostnameVerifier
  implements HostnameVerifier
{
  // Platform verifier captured at construction, so hostnames are still checked
  private final HostnameVerifier defaultVerifier;

  TrustAllHostnameVerifier(ConfigClient configClient)
  {
    defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  }

  @Override
  public boolean verify(String hostname, SSLSession session)
  {
    // If no default verifier was available, every hostname is rejected.
    return defaultVerifier != null && defaultVerifier.verify(hostname, session);
  }
}
