/*
 * Custom view that draws an interference picture in the view's top-left quarter: a solid disk and
 * four widening bands labelled 100% to 20%, a router icon, a phone on the 45-degree diagonal at
 * the band edge picked by the interference level, up to two interference icons offset from the
 * phone with rotated Wi-Fi arrows aimed at it, and a five-step bar gauge in the bottom-right
 * corner. setData must run first, because setInterference builds every position from outerRadius,
 * ringWidth, ringGap and viewSize. setInterference stores the positions and signalLevel that
 * onDraw reads. After release, onDraw draws nothing because ringPaint is null.
 */
package com.miderio.netscan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.miderio.AppConfig;

/**
 * 家庭网络检测-》无线干扰状况
 *
 */
public class Evaluate_selfview_ClearDisturb extends View {

    /**
     * Labels drawn beside the router and phone icons; while either is null, onDraw stops after the
     * rings, which holds until setData runs.
     */
    private String routerLabel, phoneLabel;

    private Paint ringPaint;
    private Paint textPaint, labelPaint, alertPaint, barPaint, barTextPaint;

    // 圆的x、y坐标
    private int center = 0;
    /**
     * Radius of the solid inner disk; the four bands are stacked outward from it.
     */
    private int outerRadius = 0;
    private int viewSize = 0;
    /**
     * Base band width; each band further out is ringGap wider than the one inside it.
     */
    private int ringWidth = 0;
    /**
     * Scratch step sizes shared by both device placements in setInterference; device 2 is placed
     * before device 1 recomputes them.
     */
    private int stepX = 0;
    private int stepY = 0;
    private int ringGap = 0;
    /**
     * Set by setInterference; while false, onDraw draws only the rings, the router icon and its
     * label.
     */
    private boolean phoneVisible = false;
    /**
     * Bottom-right corner of the phone icon, always on the diagonal where x equals y.
     */
    private int phoneX = 0;
    private int phoneY = 0;
    private int phoneIconWidth = 0;
    private int phoneIconHeight = 0;
    private String interferenceText1 = null;
    private String interferenceText2 = null;
    private int device1X = 0;
    private int device1Y = 0;
    /**
     * A device is shown only when its interference text was non-null in the last setInterference
     * call.
     */
    private boolean hasDevice1 = false;
    private boolean hasDevice2 = false;
    private int device2X = 0;
    private int device2Y = 0;
    private Bitmap phoneIcon;
    private Bitmap interferenceIcon;
    private Bitmap routerIcon;
    private Bitmap wifiIcon;

    private Context context;
    /**
     * Gauge fill level from 0 to 5, computed by setInterference; 0 paints the gauge's bottom dot
     * green instead of filling the bar.
     */
    private int signalLevel = 0;

    public Evaluate_selfview_ClearDisturb(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initializeGraphics();
    }

    /**
     * Builds all paints and decodes the four icons from drawables looked up by name in
     * AppConfig.packageName; the phone icon's size is cached because onDraw offsets the phone by
     * it.
     */
    private void initializeGraphics() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(1);
        ringPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(dpToPx(context, 10));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);// value:-16777216

        labelPaint = new Paint();
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(dpToPx(context, 10));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.BLACK);

        alertPaint = new Paint();
        alertPaint.setAntiAlias(true);
        alertPaint.setColor(0xFFFF4500);//value:-47872

        barPaint = new Paint();
        barPaint.setColor(0xFFA2D84F); //value:-6105009

        barTextPaint = new Paint();
        barTextPaint.setColor(Color.BLUE);
        barTextPaint.setTextSize(dpToPx(context, 10));

        // 加载路由器icon
        if (routerIcon != null)
            routerIcon.recycle();
        routerIcon = BitmapFactory.decodeResource(context.getResources(), getResources().getIdentifier("router_small", "drawable", AppConfig.packageName));

        // 加载手机icon
        if (phoneIcon != null)
            phoneIcon.recycle();
        phoneIcon = BitmapFactory.decodeResource(context.getResources(), getResources().getIdentifier("ic_phone", "drawable", AppConfig.packageName));
        phoneIconWidth = phoneIcon.getWidth();
        phoneIconHeight = phoneIcon.getHeight();

        // 加载干扰icon
        if (interferenceIcon != null)
            interferenceIcon.recycle();
        interferenceIcon = BitmapFactory.decodeResource(context.getResources(), getResources().getIdentifier("kulou", "drawable", AppConfig.packageName));

        if (wifiIcon != null)
            wifiIcon.recycle();
        wifiIcon = BitmapFactory.decodeResource(context.getResources(), getResources().getIdentifier("homenet_wifi", "drawable", AppConfig.packageName));

        // A hardware layer is requested above API 14, except in the layout editor's edit-mode
        // preview; any exception from setLayerType is ignored so the view is still built.
        try {
            if (Build.VERSION.SDK_INT > 14 && !this.isInEditMode())
                this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the geometry from the side length. Integer division happens before Math.floor, so for
     * size 500: outerRadius = 1000 / 5 = 200, ringWidth = (500 - 200 - 60) / 4 = 60, and ringGap
     * is fixed at 10.
     */
    public final void setData(String routerIp, String phoneIp, int size) {
        this.viewSize = size;
        this.center = 0;
        this.outerRadius = (int) Math.floor(viewSize * 2 / 5);
        this.ringWidth = (int) Math.floor((viewSize - outerRadius - 60) / 4);
        this.ringGap = 10;

        postInvalidate();
        phoneLabel = phoneIp;
        routerLabel = routerIp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画圆
        if (ringPaint != null) {
            ringPaint.setColor(0xFF7FC216);//value:-8404458
            ringPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, outerRadius, ringPaint);
            // Each percentage label sits on the vertical line center + 5, with its baseline 5 px
            // inside the outer edge of its disk or band (195, 255, 325, 405 and 495 in the
            // size-500 example).
            canvas.drawText("100%", center + 5, outerRadius - 5, labelPaint);

            // Each band's stroke is centred on its mid-radius, so it starts where the previous
            // band ends. With outerRadius 200, ringWidth 60 and ringGap 10, the bands cover
            // 200-260, 260-330, 330-410 and 410-500, each ringGap wider than the last.
            int radius = (int) Math.floor(outerRadius + ringWidth / 2);
            ringPaint.setColor(0xFFA2D84F);//value:-6105009
            ringPaint.setStrokeWidth(ringWidth);
            ringPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(center, center, radius, ringPaint);
            canvas.drawText("80%", center + 5, outerRadius - 5 + ringWidth, labelPaint);

            radius = (int) Math.floor(outerRadius + ringWidth + (ringWidth + ringGap) / 2);
            ringPaint.setColor(0xFFC3EA8A);//value:-3937654
            ringPaint.setStrokeWidth(ringWidth + ringGap);
            ringPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(center, center, radius, ringPaint);
            canvas.drawText("60%", center + 5, radius - 5 + (ringWidth + ringGap) / 2, labelPaint);

            radius = (int) Math.floor(outerRadius + ringWidth + (ringWidth + ringGap) + (ringWidth + ringGap * 2) / 2);
            ringPaint.setColor(0xFFD9F2B1);//value:-2493775
            ringPaint.setStrokeWidth(ringWidth + ringGap * 2);
            ringPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(center, center, radius, ringPaint);
            canvas.drawText("40%", center + 5, radius - 5 + (ringWidth + ringGap * 2) / 2, labelPaint);

            radius = (int) Math.floor(outerRadius + ringWidth + (ringWidth + ringGap) + (ringWidth + ringGap * 2) + (ringWidth + ringGap * 3) / 2);
            ringPaint.setColor(0xFFE9F6D6);//value:-1444138
            ringPaint.setStrokeWidth(ringWidth + ringGap * 3);
            ringPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(center, center, radius, ringPaint);
            canvas.drawText("20%", center + 5, radius - 5 + (ringWidth + ringGap * 3) / 2, labelPaint);

            // 画路由器图标和ip
            boolean error = false;
            // Everything past the rings needs the router, phone and interference icons and both
            // labels; if any is missing, only the rings are drawn.
            if (routerIcon == null)
                error = true;
            if (interferenceIcon == null)
                error |= true;
            if (phoneIcon == null)
                error |= true;
            if (routerLabel == null)
                error |= true;
            if (phoneLabel == null)
                error |= true;
            if (error)
                return;

            // Each label is drawn at the same point as its icon's top-left corner, and drawText
            // uses that point as the baseline, so the label sits just above the icon.
            canvas.drawBitmap(routerIcon, center + dpToPx(context, 10), center + dpToPx(context, 20), null);
            canvas.drawText(routerLabel, center + dpToPx(context, 10), center + dpToPx(context, 20), textPaint);
            if (phoneVisible) {
                // The phone is offset by its own size so that its bottom-right corner lands on
                // (phoneX, phoneY).
                canvas.drawBitmap(phoneIcon, phoneX - phoneIconWidth, phoneY - phoneIconHeight, null);
                canvas.drawText(phoneLabel, phoneX - phoneIconWidth, phoneY - phoneIconHeight, textPaint);

                if (hasDevice1) {
                    canvas.drawBitmap(interferenceIcon, device1X, device1Y, null);
                    canvas.drawText("干扰：" + interferenceText1, device1X, device1Y, textPaint);

                    //设置wifi信号方向

                    if ((device1X > phoneX - (phoneIconWidth ))
                            && (device1Y > (phoneY - phoneIconHeight ))) {
                        // Arrows aim at the phone icon's top-left corner. calculateAngle gives the
                        // 0-90 degree slope of the line to it, and the rotation depends on the
                        // quadrant: below-right uses angle + 180, below-left uses 360 - angle. A
                        // device level with that corner on either axis gets no arrow, because both
                        // tests are strict.
                        int angle = calculateAngle(device1X, device1Y, phoneX - (phoneIconWidth ), phoneY - (phoneIconHeight ));
                        canvas.drawBitmap(rotateBitmap(wifiIcon, angle + 180), device1X - 25, device1Y - 25, null);
                    }
                    if ((device1X < phoneX - (phoneIconWidth ))
                      && (device1Y > (phoneY - phoneIconHeight))) {
                        int angle = calculateAngle(device1X, device1Y, phoneX - (phoneIconWidth ), phoneY - (phoneIconHeight ));
                        canvas.drawBitmap(rotateBitmap(wifiIcon, 360 - angle), device1X + 25, device1Y - 30, null);
                    }
                }

                if (hasDevice2) {
                    canvas.drawBitmap(interferenceIcon, device2X, device2Y, null);
                    canvas.drawText("干扰：" + interferenceText2, device2X, device2Y, textPaint);

                    //设置wifi信号方向
                    if ((device2Y > phoneY - (phoneIconHeight))
                              && (device2X > (phoneX - phoneIconWidth))) {
                        // For device 2, below-right uses angle + 180 as for device 1 and
                        // above-right uses 180 - angle; a device left of the corner gets no arrow.
                        int angle = calculateAngle(device2X, device2Y, phoneX - (phoneIconWidth ), phoneY - (phoneIconHeight ));
                        canvas.drawBitmap(rotateBitmap(wifiIcon, angle + 180), device2X -25, device2Y - 25, null);
                    }
                    if ((device2X > phoneX - (phoneIconWidth ))
                            && (device2Y < (phoneY - phoneIconHeight))) {
                        int angle = calculateAngle(device2X, device2Y, phoneX - (phoneIconWidth), phoneY - (phoneIconHeight ));
                        canvas.drawBitmap(rotateBitmap(wifiIcon, 180 - angle), device2X - 35, device2Y + 30, null);
                    }
                }

                // With no device shown, the gauge is forced to level 0 regardless of what
                // setInterference computed.
                if ((!hasDevice1) && (!hasDevice2))
                    signalLevel = 0;
                if ((alertPaint == null) || (barPaint == null) || (barTextPaint == null))
                    return;

                // bottomMargin (13dp) is both the bottom dot's radius and the base of the bar's
                // half-width, bottomMargin * 2 / 5. The bar rises 100dp from the dot's centre,
                // which sits 13dp above the bottom and 33dp left of the right edge.
                int bottomMargin = dpToPx(context, 13);
                int circleX = viewSize - bottomMargin - dpToPx(context, 20);
                int circleY = viewSize - bottomMargin;
                int left = circleX - bottomMargin * 2 / 5;
                int right = circleX + bottomMargin * 2 / 5;
                int top = circleY - dpToPx(context, 100);
                int bottom = circleY;

                canvas.drawRect(left, top, right, bottom, barPaint);
                // Moving top down 15dp puts tick 5 at the new top and ticks 4 to 1 every 15dp
                // below it, so tick 1 is 60dp down.
                top = top + dpToPx(context, 15);

                for (int i = 0; i < 5; i++) {
                    canvas.drawLine(right, top + dpToPx(context, i * 15), right + dpToPx(context, 5), top + dpToPx(context, i * 15), barTextPaint);
                    canvas.drawText(Integer.toString(5 - i), right + dpToPx(context, 7), top + dpToPx(context, i * 15 + 3), barTextPaint);
                }

                canvas.drawCircle(circleX, circleY, bottomMargin, alertPaint);// 下部的一个大圆点

                // Level n fills the bar from tick n down to the dot's centre, so level 1 starts
                // 60dp down and level 4 starts 15dp down. Level 5 starts at tick 5 but ends at
                // viewSize - 38 in raw pixels. Level 0 repaints the red dot in bar green, and
                // other values add nothing.
                switch (signalLevel) {
                    case 0:
                        canvas.drawCircle(circleX, circleY, bottomMargin, barPaint);
                        break;
                    case 1:
                        canvas.drawRect(left, top + dpToPx(context, 60), right, bottom, alertPaint);
                        break;
                    case 2:
                        canvas.drawRect(left, top + dpToPx(context, 45), right, bottom, alertPaint);
                        break;
                    case 3:
                        canvas.drawRect(left, top + dpToPx(context, 30), right, bottom, alertPaint);
                        break;
                    case 4:
                        canvas.drawRect(left, top + dpToPx(context, 15), right, bottom, alertPaint);
                        break;
                    case 5:
                        canvas.drawRect(left, top, right, viewSize - 38, alertPaint);
                        break;
                }

                // alertPaint's text size is set on every draw; its other uses fill shapes, where
                // text size has no effect.
                alertPaint.setTextSize(dpToPx(context, 20));
                canvas.drawText("干扰", circleX - dpToPx(context, 60), circleY, alertPaint);
            }
        }
    }

    /**
     * Returns the angle in whole degrees, 0 to 90, between the horizontal and the line joining the
     * points, taken as asin of the vertical gap over the distance. Example: gaps 30 and 40 give
     * asin(0.8) = 53.13, returned as 53. Coincident points give 0 / 0.0 = NaN, which Math.round
     * turns into 0.
     */
    private static int calculateAngle(int x1, int y1, int x2, int y2) {
        int a = Math.abs(x1 - x2);
        int b = Math.abs(y1 - y2);
        double angle = Math.asin(b / Math.sqrt(a * a + b * b)) / Math.PI * 180;
        return Math.round((float) angle);
    }

    /**
     * Returns the input unchanged for 0 degrees or a null bitmap. Otherwise it returns a new
     * bitmap rotated about its centre and sized by createBitmap to the rotated bounds, so each
     * call from onDraw allocates a fresh bitmap.
     */
    private static Bitmap rotateBitmap(Bitmap b, int degrees) {
        if ((degrees != 0) && (b != null)) {
            Matrix m = new Matrix();
            m.setRotate(degrees, ((float) b.getWidth()) / 2, ((float) b.getHeight()) / 2);
            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            b = b2;
        }
        return b;
    }

    /**
     * Recycles the bitmaps and nulls every paint except labelPaint. Nothing in the class rebuilds
     * them afterwards, because initializeGraphics runs only from the constructor.
     */
    public final void release() {
        ringPaint = null;
        phoneVisible = false;
        textPaint = null;
        alertPaint = null;
        barPaint = null;
        barTextPaint = null;

        if (phoneIcon != null) {
            phoneIcon.recycle();
            phoneIcon = null;
        }
        if (interferenceIcon != null) {
            interferenceIcon.recycle();
            interferenceIcon = null;
        }
        if (routerIcon != null) {
            routerIcon.recycle();
            routerIcon = null;
        }
        if (wifiIcon != null) {
            wifiIcon.recycle();
            wifiIcon = null;
        }
    }

    /**
     * Places the phone and the interference devices, derives the gauge level, then posts a redraw.
     * interference (1-5) picks the phone's distance from the centre, direction1 and direction2
     * (1-5) pick how far each device sits from the phone, and a null text hides that device.
     */
    public final void setInterference(int interference, int direction1, String interText1, int direction2, String interText2) {
        phoneVisible = true;
        this.interferenceText1 = interText1;
        this.interferenceText2 = interText2;
        hasDevice1 = true;
        hasDevice2 = true;

        if (this.interferenceText1 == null)
            hasDevice1 = false;
        if (this.interferenceText2 == null)
            hasDevice2 = false;

        int tmp = 0;
        // Interference k puts the phone on an outer edge; with the size-500 example, 1 gives 500
        // (edge of the 20% band), 2 gives 410, 3 gives 330, 4 gives 260 and 5 gives 200 (edge of
        // the solid disk). Any other value leaves 0, which puts the phone at the corner.
        switch (interference) {
            case 1:
                tmp = outerRadius + ringWidth * 4 + ringGap * 6;
                break;
            case 2:
                tmp = outerRadius + ringWidth * 3 + ringGap * 3;
                break;
            case 3:
                tmp = outerRadius + ringWidth * 2 + ringGap;
                break;
            case 4:
                tmp = outerRadius + ringWidth;
                break;
            case 5:
                tmp = outerRadius;
                break;
        }

        // Projects the radius onto the 45-degree diagonal, and the (int) cast truncates: radius
        // 260 gives 260 * 0.7071 = 183.8, so phoneX = phoneY = 183.
        phoneX = (int) (tmp * Math.sin(Math.toRadians(45)));
        phoneY = phoneX;

        // Device 2 goes to the right of the phone, (6 - direction2) steps away, so direction 1 is
        // farthest and 5 is nearest; any other direction keeps its previous position.
        if (hasDevice2) {
            // For interference 4 or 5, device 2 stays level with the phone, and five steps reach
            // 15 px past the 40% band's outer edge: with phoneX 183, (200 + 180 + 30 + 15 - 183) /
            // 5 = 48. Otherwise it moves right and up, stepping a sixth of the remaining width and
            // a seventh of phoneY.
            if ((interference == 4) | (interference == 5)) {
                stepX = (int) Math.floor((outerRadius + ringWidth * 3 + ringGap * 3 + ringGap * 3 / 2 - phoneX) / 5);
            } else {
                stepX = (int) Math.floor((viewSize - phoneX) / 6);
                stepY = (int) Math.floor(phoneY / 7);
            }

            switch (direction2) {
                case 1:
                    if ((interference == 4) | (interference == 5)) {
                        device2X = phoneX + stepX * 5;
                        device2Y = phoneY;
                    } else {
                        device2X = phoneX + stepX * 5;
                        device2Y = phoneY - stepY * 5;
                    }
                    break;
                case 2:
                    if ((interference == 4) | (interference == 5)) {
                        device2X = phoneX + stepX * 4;
                        device2Y = phoneY;
                    } else {
                        device2X = phoneX + stepX * 4;
                        device2Y = phoneY - stepY * 4;
                    }
                    break;
                case 3:
                    if ((interference == 4) | (interference == 5)) {
                        device2X = phoneX + stepX * 3;
                        device2Y = phoneY;
                    } else {
                        device2X = phoneX + stepX * 3;
                        device2Y = phoneY - stepY * 3;
                    }
                    break;
                case 4:
                    if ((interference == 4) | (interference == 5)) {
                        device2X = phoneX + stepX * 2;
                        device2Y = phoneY;
                    } else {
                        device2X = phoneX + stepX * 2;
                        device2Y = phoneY - stepY * 2;
                    }
                    break;
                case 5:
                    if ((interference == 4) | (interference == 5)) {
                        device2X = phoneX + stepX;
                        device2Y = phoneY;
                    } else {
                        device2X = phoneX + stepX;
                        device2Y = phoneY - stepY;
                    }
                    break;
            }
        }

        // Device 1 mirrors device 2 below the phone: straight down for interference 4 or 5,
        // otherwise down and left. It must run after device 2 because it overwrites the shared
        // stepX and stepY.
        if (hasDevice1) {
            if ((interference == 4) | (interference == 5)) {
                stepY = (int) Math.floor((outerRadius + ringWidth * 3 + ringGap * 3 + ringGap * 3 / 2 - phoneY) / 5);
            } else {
                stepX = (int) Math.floor(phoneX / 6);
                stepY = (int) Math.floor((viewSize - phoneY) / 7);
            }

            switch (direction1) {
                case 1:
                    if ((interference == 5) | (interference == 4)) {
                        device1X = phoneX;
                        device1Y = phoneY + stepY * 5;
                    } else {
                        device1X = phoneX - stepX * 5;
                        device1Y = phoneY + stepY * 5;
                    }
                    break;
                case 2:
                    if ((interference == 5) | (interference == 4)) {
                        device1X = phoneX;
                        device1Y = phoneY + stepY * 4;
                    } else {
                        device1X = phoneX - stepX * 4;
                        device1Y = phoneY + stepY * 4;
                    }
                    break;
                case 3:
                    if ((interference == 5) | (interference == 4)) {
                        device1X = phoneX;
                        device1Y = phoneY + stepY * 3;
                    } else {
                        device1X = phoneX - stepX * 3;
                        device1Y = phoneY + stepY * 3;
                    }
                    break;
                case 4:
                    if ((interference == 5) | (interference == 4)) {
                        device1X = phoneX;
                        device1Y = phoneY + stepY * 2;
                    } else {
                        device1X = phoneX - stepX * 2;
                        device1Y = phoneY + stepY * 2;
                    }
                    break;
                case 5:
                    if ((interference == 5) | (interference == 4)) {
                        device1X = phoneX;
                        device1Y = phoneY + stepY;
                    } else {
                        device1X = phoneX - stepX;
                        device1Y = phoneY + stepY;
                    }
                    break;
            }
        }

        // range = interference - max(direction1, direction2), and the direction of a hidden device
        // still counts. range <= -3 gives level 5, -2 or -1 gives 4, 0 gives 3, 1 or 2 gives 2,
        // and 3 or more gives 1. Example: interference 2 with directions 5 and 3 gives -3, so
        // level 5.
        int retainLevel = interference;
        int execLevel = Math.max(direction1, direction2);
        int range = retainLevel - execLevel;

        if (range <= -3) {
            signalLevel = 5;
        } else {
            if (range < 0) {
                signalLevel = 4;
            } else {
                if (range <= 0) {
                    signalLevel = 3;
                } else {
                    if (range <= 2)
                        signalLevel = 2;
                    else
                        signalLevel = 1;
                }
            }
        }

        postInvalidate();
    }

    /**
     * Adds 0.5 before truncating, which rounds non-negative results; at density 1.5, 15dp gives
     * 22.5 + 0.5 = 23 px.
     */
    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
