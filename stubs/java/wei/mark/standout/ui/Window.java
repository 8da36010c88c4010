// Stand-in for StandOut's window frame (wei.mark.standout.ui.Window): the frame a floating window's view is attached to.
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {
	public Window(Context context) {
		super(context);
	}
}
