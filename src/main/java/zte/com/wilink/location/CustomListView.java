/*
 * ListView that swallows every ACTION_MOVE touch event. Returning true without calling super keeps
 * drags from reaching the list or its rows, so it cannot scroll. Down, up and cancel events still
 * pass through, so taps work.
 */
package zte.com.wilink.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context) {
        super(context);
    }

    // 禁用列表滑动
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true; // 禁用列表滑动
        }
        return super.dispatchTouchEvent(ev);
    }
}
