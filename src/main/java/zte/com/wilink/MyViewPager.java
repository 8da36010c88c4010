package zte.com.wilink;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the tab screens. While an app icon is dragged on the "my apps" page
 * (appDragging), the pager keeps still so the drag is not taken for a page swipe.
 */
public class MyViewPager extends ViewPager {

	public static boolean appDragging = false;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (appDragging)
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (appDragging)
			return false;
		return super.onTouchEvent(ev);
	}
}
