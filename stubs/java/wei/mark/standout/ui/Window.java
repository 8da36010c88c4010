// Stand-in for StandOut's window frame (wei.mark.standout.ui.Window): the frame a floating window's view is attached to.
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {
	public final int id;

	public Window(Context context, int id) {
		super(context);
		this.id = id;
	}
}
