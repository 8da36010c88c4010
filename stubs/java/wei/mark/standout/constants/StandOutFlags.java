// Stand-in for StandOut's window flags (wei.mark.standout): only the flags the app sets.
package wei.mark.standout.constants;

public class StandOutFlags {
	/** The window never takes key focus (touches still reach it). */
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 0;
	/** The window is kept inside the screen. */
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 1;
}
