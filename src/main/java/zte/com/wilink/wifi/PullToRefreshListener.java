/*
 * Callback for a refresh request; the implementer receives the PullToRefreshView as its argument.
 */
package zte.com.wilink.wifi;

public interface PullToRefreshListener {
	void onRefresh(final PullToRefreshView pullToRefreshView);
}
