package zte.com.wilink;

public final class AppConfig2 {

	/**
	 * A constant false, so checks on it are settled at compile time.
	 */
	public static final boolean DEBUG = false;
}
