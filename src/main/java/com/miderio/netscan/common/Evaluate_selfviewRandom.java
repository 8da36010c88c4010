/*
 * Draws a chart of 14 channel rows by five level columns, placing one circle with a label for each
 * ScanEntry that ScanResultStore holds for that channel, in the column chosen by the entry's
 * level. Callers must run init_view to build the paints and name_info to supply the geometry
 * before onDraw draws anything beyond the background. redraw stores the name to highlight and
 * schedules a repaint; onDraw reads the store singleton again on every pass. The entry whose
 * getName equals that name gets a filled red circle and red label, and every other entry gets an
 * outlined circle. recycleBitMap drops the paints, after which onDraw draws only the background
 * until init_view runs again.
 */
package com.miderio.netscan.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.miderio.netscan.ScanEntry;
import com.miderio.netscan.ScanResultStore;

public class Evaluate_selfviewRandom extends View
{
	private Paint paint = null;
	private Paint paint3 = null;
	private Paint paint4 = null;
	private Paint paint5 = null;
	private Paint paint6 = null;
	private Paint paint7 = null;
	private Paint paint8 = null;
	private Paint paint9 = null;

	/**
	 * Circle radius, recomputed at each draw as a third of the row height.
	 */
	private int round = 0;
	private int width = 0;
	private int height = 0;
	/**
	 * Height split into 15 rows; range_y2 is where the four inner dashed column lines end, while
	 * the first line runs to height.
	 */
	private int range_y = 0;
	private int range_y2 = 0;
	private int color = 0;
	/**
	 * Left margin in pixels reserved for the channel numbers; columns start after it.
	 */
	private int offset = 30;
	private int size = 20;
	private String name = null;

	public Evaluate_selfviewRandom(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}

	/**
	 * Must run before content can be drawn, because onDraw checks paint for null and uses the
	 * other paints unchecked.
	 */
	public final void init_view()
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		paint3 = new Paint();
		paint3.setAntiAlias(true);
		paint3.setTextSize(20);
		paint3.setTypeface(Typeface.DEFAULT_BOLD);
		paint3.setColor(Color.GRAY);

		paint8 = new Paint();
		paint8.setAntiAlias(true);
		paint8.setTextSize(30);
		paint3.setTypeface(Typeface.DEFAULT_BOLD);
		paint3.setColor(Color.BLACK);

		paint5 = new Paint();
		paint5.setAntiAlias(true);
		paint5.setTextSize(size);
		paint5.setTypeface(Typeface.DEFAULT_BOLD);
		paint5.setColor(Color.RED);

		paint6 = new Paint();
		paint6.setColor(Color.RED);
		paint6.setStyle(Paint.Style.FILL);

		paint7 = new Paint();
		paint7.setTypeface(Typeface.DEFAULT_BOLD);
		paint7.setStrokeWidth((float)2.5);
		paint7.setStyle(Paint.Style.STROKE);

		paint4 = new Paint();
		paint4.setTypeface(Typeface.DEFAULT_BOLD);
		paint4.setTextSize(20);
		paint4.setStrokeWidth(1);

		// Dashed light-grey paint for the column separators: 5 pixels on, 5 off.
		paint9 = new Paint();
		paint9.setAntiAlias(true);
		paint9.setStyle(Paint.Style.STROKE);
		paint9.setColor(0xffd3d3d3);
		DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
		paint9.setPathEffect(effects);
	}

	/**
	 * Stores the colour in the field and returns it; every non-highlighted circle and label takes
	 * its colour from here.
	 */
	private int ranColor()
	{
		color = Color.rgb(99,177,34);
		return color;
	}

	/**
	 * Only stores the values; it does not trigger a repaint, so a following redraw call is needed
	 * to show the new layout.
	 */
	public final void name_info(int width, int height, int range_y, int range_y2)
	{
		this.width = width;
		this.height = height;
		this.range_y = range_y;
		this.range_y2 = range_y2;
	}

	/**
	 * Uses postInvalidate, so it can be called from a thread other than the UI thread; onDraw runs
	 * later with this name.
	 */
	public final void redraw(String name)
	{
		this.name = name;
		postInvalidate();
	}

	// Draws one row per channel (1-14) and five columns by level (5, 4, 3, 2, other)
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(0xffe9f6d6);

		// Needs a nonzero width and range_y from name_info and a paint from init_view; otherwise
		// only the background is painted.
		if((width != 0) & (paint != null) & (range_y != 0))
		{
			// Example: width 530 and range_y 450 give rowHeight 30, columnWidth (530-30)/5 = 100
			// and round 10.
			int rowHeight = range_y/15;
			int columnWidth = (width - offset)/5;
			round = rowHeight/3;
			Path path = new Path();
			// The first separator runs the full view height at the margin; the four after it stop
			// at range_y2.
			path.moveTo(offset, 0);
			path.lineTo(offset,height);
			canvas.drawPath(path,paint9);
			path.moveTo(columnWidth + offset, 0);
			path.lineTo(columnWidth + offset,range_y2);
			canvas.drawPath(path,paint9);
			path.moveTo(columnWidth*2 + offset, 0);
			path.lineTo(columnWidth*2 + offset,range_y2);
			canvas.drawPath(path,paint9);
			path.moveTo(columnWidth*3 + offset, 0);
			path.lineTo(columnWidth*3 + offset,range_y2);
			canvas.drawPath(path,paint9);
			path.moveTo(columnWidth*4 + offset, 0);
			path.lineTo(columnWidth*4 + offset,range_y2);
			canvas.drawPath(path,paint9);
			int in,in2,in3,in4,in5;
			for(int channel = 1; channel <= 14; channel++)
			{
				canvas.drawText(Integer.toString(channel),0,channel*rowHeight,paint3);
				// Channels 1, 6 and 11 get a darker, thicker line than the other rows.
				if((channel == 1) | (channel == 6) | (channel == 11))
				{
					paint.setColor(Color.GRAY);
					paint.setStrokeWidth((float)1.5);
				}
				else
				{
					paint.setColor(0xffd3d3d3);
					paint.setStrokeWidth((float)0.5);
				}
				canvas.drawLine(offset,channel*rowHeight,this.width,channel*rowHeight,paint);

				// A first pass counts entries per level so the placement pass knows each column's
				// total before it positions any circle.
				int count = ScanResultStore.getInstance().getByChannel(channel).size();
				if(count > 0)
				{
					in = in2 = in3 = in4 = in5 = 0;
					for(int index = 0; index < count; index++)
					{
						ScanEntry entry = (ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index);
						if(entry.getLevel() == 5)
							in++;
						else if(entry.getLevel() == 4)
							in2++;
						else if(entry.getLevel() == 3)
							in3++;
						else if(entry.getLevel() == 2)
							in4++;
						else
							in5++;
					}
					// With no name set by redraw, circles and labels are skipped entirely and only
					// the grid and numbers appear.
					if(name != null)
					{
						// x..x5 hold the last circle centre in each of the five columns, and c..c5
						// count circles placed there so far on this row.
						int x = 0,x2 = 0,x3 = 0,x4 = 0,x5 = 0,c = 0,c2 = 0,c3 = 0,c4 = 0,c5 = 0,y;
						y = channel*rowHeight;
						for(int index = 0; index < count; index++)
						{
							ScanEntry entry = (ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index);
							if(entry.getLevel() == 5)
							{
								// Example with columnWidth 100 and round 10: two level-5 entries
								// fit (100 >= 41), giving x = 40 then 40+20+1 = 61. Five entries
								// need 104, so they are squeezed: 40, then steps of (100-20)/4 =
								// 20, giving 60, 80, 100 and 120. With in = 1, c is never above 1,
								// so the division by in-1 is never reached.
								c++;
								// squeeze the circles together when the column is too narrow
								if(columnWidth < round*in*2 + in - 1)
								{
									if(c == 1)
										x = round*c + x + offset;
									else
										x = (columnWidth - round*2)/(in - 1) + x;
								}
								else if(c == 1)
									x = round*c + x + offset;
								else
									x = round*2 + x + 1;
								// The highlighted entry uses the filled red paint and red text;
								// its label below the circle sits 20 pixels further down rather
								// than 15.
								if(name.equals(entry.getName()))
								{
									canvas.drawCircle(x, y, round, paint6);
									// Labels alternate below and above the circle by the entry's
									// index in the whole channel list, not its position within the
									// column.
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x - round, round + y + 20, paint5);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x - round, y - round, paint5);
								}
								else
								{
									// paint7 and paint4 share the colour so each outlined circle
									// and its label match.
									int color = ranColor();
									paint7.setColor(color);
									paint4.setColor(color);
									canvas.drawCircle(x, y, round, paint7);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x - round, round + y + 15, paint4);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x - round, y - round, paint4);
								}
							}
							else if(entry.getLevel() == 4)
							{
								c2++;
								if(columnWidth < round*in2*2 + in2 - 1)
								{
									// Same placement as level 5, shifted one columnWidth right;
									// with the example numbers the first circle sits at 100+10+30
									// = 140.
									if(c2 == 1)
										x2 = columnWidth + x2 + round*c2 + offset;
									else
										x2 = (columnWidth - round*2)/(in2 - 1) + x2;
								}
								else if(c2 == 1)
									x2 = round*c2 + columnWidth + offset;
								else
									x2 = round*2 + x2 + 1;
								if(name.equals(entry.getName()))
								{
									canvas.drawCircle(x2, y, round, paint6);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x2 - round, round + y + 20, paint5);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x2 - round, y - round, paint5);
								}
								else
								{
									int color = ranColor();
									paint7.setColor(color);
									paint4.setColor(color);
									canvas.drawCircle(x2, y, round, paint7);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x2 - round, round + y + 15, paint4);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x2 - round, y - round, paint4);
								}
							}
							else if(entry.getLevel() == 3)
							{
								c3++;
								if(columnWidth < round*in3*2 + in3 - 1)
								{
									// Third column starts at columnWidth*2 past the margin.
									if(c3 == 1)
										x3 = columnWidth*2 + x3 + round*c3 + offset;
									else
										x3 = (columnWidth - round*2)/(in3 - 1) + x3;
								}
								else if(c3 == 1)
									x3 = columnWidth*2 + round*c3 + offset;
								else
									x3 = round*2 + x3 + 1;
								if(name.equals(entry.getName()))
								{
									canvas.drawCircle(x3, y, round, paint6);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x3 - round, round + y + 20, paint5);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x3 - round, y - round, paint5);
								}
								else
								{
									int color = ranColor();
									paint7.setColor(color);
									paint4.setColor(color);
									canvas.drawCircle(x3, y, round, paint7);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x3 - round, round + y + 15, paint4);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x3 - round, y - round, paint4);
								}
							}
							else if(entry.getLevel() == 2)
							{
								c4++;
								if(columnWidth < round*in4*2 + in4 - 1)
								{
									// Fourth column starts at columnWidth*3 past the margin.
									if(c4 == 1)
										x4 = columnWidth*3 + x4 + round*c4 + offset;
									else
										x4 = (columnWidth - round*2)/(in4 - 1) + x4;
								}
								else if(c4 == 1)
									x4 = columnWidth*3 + round*c4 + offset;
								else
									x4 = round*2 + x4 + 1;
								if(name.equals(entry.getName()))
								{
									canvas.drawCircle(x4, y, round, paint6);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x4 - round, round + y + 20, paint5);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x4 - round, y - round, paint5);
								}
								else
								{
									int color = ranColor();
									paint7.setColor(color);
									paint4.setColor(color);
									canvas.drawCircle(x4, y, round, paint7);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x4 - round, round + y + 15, paint4);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x4 - round, y - round, paint4);
								}
							}
							else
							{
								// Every level other than 5, 4, 3 and 2 falls here, including 1, 0,
								// negative values and anything above 5.
								c5++;
								if(columnWidth < round*in5*2 + in5 - 1)
								{
									// Fifth column starts at columnWidth*4 past the margin.
									if(c5 == 1)
										x5 = columnWidth*4 + x5 + round*c5 + offset;
									else
										x5 = (columnWidth - round*2)/(in5 - 1) + x5;
								}
								else if(c5 == 1)
									x5 = columnWidth*4 + round*c5 + offset;
								else
									x5 = round*2 + x5 + 1;
								if(name.equals(entry.getName()))
								{
									canvas.drawCircle(x5, y, round, paint6);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x5 - round, round + y + 20, paint5);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x5 - round, y - round, paint5);
								}
								else
								{
									int color = ranColor();
									paint7.setColor(color);
									paint4.setColor(color);
									canvas.drawCircle(x5, y, round, paint7);
									if((index%2) == 0)
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x5 - round, round + y + 15, paint4);
									else
										canvas.drawText(((ScanEntry) ScanResultStore.getInstance().getByChannel(channel).get(index)).getLabel(), x5 - round, y - round, paint4);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Nulls every paint so onDraw's paint check fails and only the background is drawn; init_view
	 * must be called again before the chart can reappear.
	 */
	public final void recycleBitMap()
	{
		System.out.println("-----GPF----release selfview");
		paint = null;
		paint3 = null;
		paint5 = null;
		paint6 = null;
		paint7 = null;
		paint8 = null;
		paint4 = null;
		paint9 = null;
		// Only asks the JVM to collect; it does not force the released paints to be freed
		// immediately.
		System.gc();
	}
}
