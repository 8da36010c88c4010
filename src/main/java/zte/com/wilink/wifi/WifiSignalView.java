/*
 * Draws a signal meter: a background image, a pointer bitmap rotated by an angle derived from the
 * RSSI, and a detail image centred on the pivot. The constructor scales all images by the
 * requested width over the background's width, uses the same factor on both axes, and computes the
 * pivot and draw offsets once. onDraw reads currentAngle, while setRssi changes only targetAngle.
 * The constructor posts message 0 to its own handler, and stop clears running and removes that
 * message. After recycleBitmaps frees the bitmaps, the view must not draw.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import zte.com.wilink.R;
import zte.com.wilink.WiLinkTab;

/**
 * View that draws a signal meter whose pointer is rotated by the RSSI.
 */
public class WifiSignalView extends View {
	/** the angle of pointer rotation */
	float currentAngle = -29;

	private int rssi = -100;

	private Bitmap pointerBitmap;
	private Bitmap backgroundBitmap;
	private Bitmap pointDetailBitmap;

	private final int mode = 0;
	
	/** cleared by stop() */
	boolean running = true;

	float scaleX;
	float scaleY;

	/** use to rotate image */
	private Matrix pointerMatrix;
	/** use to scale image */
	private Matrix detailMatrix;
	private PaintFlagsDrawFilter drawFilter;

	private float pointerHeight;
	private float pointerWidth;
	private int centerY;
	private int centerX;
	private int pointerTop;
	private int pointerLeft;
	private int detailTop;
	private int detailLeft;

	int targetAngle = 0;
	WifiSignalHandler handler = new WifiSignalHandler(this);

	public WifiSignalView(Context context, int width, int rssi) {
		super(context);

		pointerMatrix = new Matrix();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);

		pointerBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.pointer)).getBitmap();
		backgroundBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.bg_data)).getBitmap();
		pointDetailBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.wifi_detaile_bg_point)).getBitmap();
		setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_data));

		float nwidth = backgroundBitmap.getWidth();
		float nheight = backgroundBitmap.getHeight();
		float scaleWidth = 0;
		float scaleHeight = 0;

		Log.i("WifiSignalView", "nwidth:" + nwidth + "nheight" + nheight);

		// For example, width 300 over a 600 px background gives 0.5, used on both axes so the
		// images keep their aspect ratio.
		scaleWidth = (float) (width) / nwidth;
		scaleHeight = scaleWidth;
		scaleX = scaleWidth;
		scaleY = scaleWidth;
		Log.i("WifiSignalView", "scaleHeight = " + scaleHeight);
		float height = scaleHeight * nheight;

		Log.i("WifiSignalView", "height = " + height + "WiLinkTab.DENSITY :"
				+ WiLinkTab.density);

		pointerHeight = scaleHeight * pointerBitmap.getHeight();
		pointerWidth = scaleWidth * pointerBitmap.getWidth();

		float bwidth = scaleWidth * pointDetailBitmap.getWidth();
		float bheight = scaleHeight * pointDetailBitmap.getHeight();

		// The pivot sits at a fixed fraction of the scaled height and at the horizontal centre.
		centerY = (int) ((242 * height / 294));
		centerX = width / 2;

		// The pointer's left edge starts at the pivot and its vertical middle lies on it, matching
		// the rotation pivot used in onDraw.
		pointerTop = (int) (centerY - pointerHeight / 2.0F);
		pointerLeft = centerX;

		// The detail image is centred on the pivot and drawn after the pointer, so it lies on top
		// of the pointer's base.
		detailTop = (int) (centerY - bheight / 2.0F);
		detailLeft = (int) (centerX - bwidth / 2.0F);

		Log.i("WifiSignalView", "pheight = " + pointerTop);
		Log.i("WifiSignalView", "bheight = " + detailTop);

		detailMatrix = new Matrix(); // 调整大小
		Bitmap copy = pointerBitmap;
		pointerBitmap = Bitmap.createBitmap(copy, 0, 0,
				pointerBitmap.getWidth(), pointerBitmap.getHeight(),
				new Matrix(), true);
		Log.i("WifiSignalView", "mRssi = " + rssi);

		// Maps RSSI linearly onto -149 to -29 degrees at 2 degrees per dBm: -70 gives (-70 + 40) *
		// 2 - 30 + 1 = -89. The ends -40 and -100 agree with the clamps, and MAX_VALUE gets the
		// weakest angle.
		if (rssi == Integer.MAX_VALUE) {
			targetAngle = -149;
		} else if (rssi >= -40) {
			targetAngle = -29;
		} else if (rssi <= -100) {
			targetAngle = -149;
		} else {
			targetAngle = (rssi + 40) * 2 - 30 + 1;
		}
		// Starting at the target angle means the first draw already shows the final position.
		currentAngle = targetAngle;

		// Message 0 is the one stop removes.
		handler.sendEmptyMessage(0);
	}

	/**
	 * stop the view from calling
	 */
	public void stop() {
		running = false;
		handler.removeMessages(0);
	}

	/**
	 * recycle all bitmaps
	 */
	public void recycleBitmaps() {
		WiLinkTab.recycleBitmap(pointerBitmap);
		pointerBitmap = null;
		WiLinkTab.recycleBitmap(backgroundBitmap);
		backgroundBitmap = null;
		WiLinkTab.recycleBitmap(pointDetailBitmap);
		pointDetailBitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		canvas.restore();

		canvas.setDrawFilter(drawFilter);
		// pointer
		pointerMatrix.reset();
		pointerMatrix.postScale((float) (scaleX * 1.05), scaleY);
		// Rotates about (0, pointerHeight / 2), the pointer's left-middle point, which the
		// translate below places on the pivot.
		pointerMatrix.postRotate(currentAngle, 0, pointerHeight / 2);
		canvas.save();
		canvas.translate(pointerLeft, pointerTop);
		canvas.drawBitmap(pointerBitmap, pointerMatrix, null);

		// After restore, the detail translate starts from the view origin again rather than from
		// the pointer offset.
		canvas.restore();

		canvas.setDrawFilter(drawFilter);
		// detail
		detailMatrix.reset();
		detailMatrix.postScale(scaleX, scaleY);
		canvas.translate(detailLeft, detailTop);
		canvas.drawBitmap(pointDetailBitmap, detailMatrix, null);
	}

	/**
	 * Changes only targetAngle; currentAngle and drawing are untouched. Here Integer.MAX_VALUE
	 * maps to -149, as in the constructor.
	 */
	public void setRssi(int rssi) {
		Log.i("WifiSignalView", "[setRssi] rssi = " + rssi);
		this.rssi = rssi;
		if (this.rssi == Integer.MAX_VALUE) {
			targetAngle = -149;
		} else if (this.rssi >= -40) {
			targetAngle = -29;
		} else if (this.rssi <= -100) {
			targetAngle = -149;
		} else {
			targetAngle = (this.rssi + 40) * 2 - 30 + 1;
		}
	}
}
