/*
 * Subclass of AppTrafficBean that getAppTraffic returns for a found row.
 */
package zte.com.wilink.app;

class AppTrafficRecord extends AppTrafficBean
{
}
