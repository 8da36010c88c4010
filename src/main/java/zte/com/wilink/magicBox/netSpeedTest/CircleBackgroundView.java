/*
 * Draws a speed dial background: a gray square with a green pie wedge over it. The wedge starts at
 * 125° and sweeps clockwise by the angle last passed to setAngle.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import zte.com.wilink.R;

public class CircleBackgroundView extends View {
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * The sweep of the green wedge in degrees. It is 0 until setAngle is called, so only the gray
	 * square is drawn.
	 */
	private float angle;
	private Context context;

	public CircleBackgroundView(Context context) {
		super(context);
		this.context = context;
	}

	public CircleBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rect is 20 px larger than the view on every side, so part of the wedge's curved rim
		// falls outside the view. Before onSizeChanged runs, the size is 0 and the rect spans
		// -20..20.
		RectF oval = new RectF(-20, -20, viewWidth+20, viewHeight+20);
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.week_gray_color));
		canvas.drawRect(oval, paint);
		paint.setColor(context.getResources().getColor(R.color.week_green_color));
		// useCenter=true draws a filled wedge to the centre rather than a thin arc.
		canvas.drawArc(oval, 125, angle, true, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	public void setAngle(float angle) {
		// invalidate schedules onDraw with the new sweep.
		this.angle = angle;
		invalidate();
	}
}
