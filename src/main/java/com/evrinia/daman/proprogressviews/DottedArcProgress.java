/*
 * Draws six short arcs on one circle centred in the view and keeps them spinning. The constructor
 * reads the circle's radius and colour from the layout attributes and posts animationTask. Every
 * 30 ms that task moves each start angle 10 degrees on and calls invalidate, so onDraw repaints
 * the arcs at their new angles. The angle fields are the only state the two share, and both run on
 * the UI thread.
 */
package com.evrinia.daman.proprogressviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import pandora.fkechat.R;

public class DottedArcProgress extends View {
    public Paint paint = new Paint();
    /**
     * Radius in pixels. getDimension converts the attribute to pixels, and the default of 50 is
     * used as pixels unchanged.
     */
    public float dotsRadius;
    public int dotsColor;
    /**
     * Start angles in degrees, 30 apart. Each tick moves all six by the same 10 degrees once they
     * are taken modulo 360, so the 30-degree gaps between the arcs stay fixed.
     */
    public int dotAngle1 = 30;
    public int dotAngle2 = 60;
    public int dotAngle3 = 90;
    public int dotAngle4 = 120;
    public int dotAngle5 = 150;
    public int dotAngle6 = 180;
    public RectF bounds = new RectF();
    /**
     * Length of each arc in degrees. Arcs whose starts are 30 apart therefore leave 20-degree gaps
     * between them.
     */
    public int sweepAngle = 10;

    public DottedArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        TypedArray style = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DottedArcProgress, 0, 0);
        try {
            dotsRadius = style.getDimension(R.styleable.DottedArcProgress_dots_radius, 50);
            dotsColor = style.getColor(R.styleable.DottedArcProgress_dots_color, Color.parseColor("#5C6BC0"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            style.recycle();
        }
        // animationTask is set by its field initializer before the constructor body runs, so the
        // Runnable posted here is not null.
        post(animationTask);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dotsColor);
        paint.setStrokeWidth(7);
        // A square of side 2 × dotsRadius centred in the view. The halves use integer division, so
        // a width of 301 puts the centre at 150.
        bounds.set(getWidth() / 2 - dotsRadius, getHeight() / 2 - dotsRadius, getWidth() / 2 + dotsRadius, getHeight() / 2 + dotsRadius);
        // Angles count clockwise from the 3 o'clock position. With useCenter false only the arc is
        // stroked, with no lines to the centre.
        canvas.drawArc(bounds, dotAngle1, sweepAngle, false, paint);
        bounds.set(getWidth() / 2 - dotsRadius, getHeight() / 2 - dotsRadius, getWidth() / 2 + dotsRadius, getHeight() / 2 + dotsRadius);
        canvas.drawArc(bounds, dotAngle2, sweepAngle, false, paint);
        bounds.set(getWidth() / 2 - dotsRadius, getHeight() / 2 - dotsRadius, getWidth() / 2 + dotsRadius, getHeight() / 2 + dotsRadius);
        canvas.drawArc(bounds, dotAngle3, sweepAngle, false, paint);
        bounds.set(getWidth() / 2 - dotsRadius, getHeight() / 2 - dotsRadius, getWidth() / 2 + dotsRadius, getHeight() / 2 + dotsRadius);
        canvas.drawArc(bounds, dotAngle4, sweepAngle, false, paint);
        bounds.set(getWidth() / 2 - dotsRadius, getHeight() / 2 - dotsRadius, getWidth() / 2 + dotsRadius, getHeight() / 2 + dotsRadius);
        canvas.drawArc(bounds, dotAngle5, sweepAngle, false, paint);
        bounds.set(getWidth() / 2 - dotsRadius, getHeight() / 2 - dotsRadius, getWidth() / 2 + dotsRadius, getHeight() / 2 + dotsRadius);
        canvas.drawArc(bounds, dotAngle6, sweepAngle, false, paint);
    }

    public Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            // Each angle climbs 10° per tick while it is at most 360, then goes on from the same
            // point a turn lower, e.g. 360 → 370 → 20. drawArc takes start angles modulo 360, so
            // 370 draws at 10°.
            if (dotAngle1 <= 360) {
                dotAngle1 += 10;
            } else {
                dotAngle1 -= 350;
            }
            if (dotAngle2 <= 360) {
                dotAngle2 += 10;
            } else {
                dotAngle2 -= 350;
            }
            if (dotAngle3 <= 360) {
                dotAngle3 += 10;
            } else {
                dotAngle3 -= 350;
            }
            if (dotAngle4 <= 360) {
                dotAngle4 += 10;
            } else {
                dotAngle4 -= 350;
            }
            if (dotAngle5 <= 360) {
                dotAngle5 += 10;
            } else {
                dotAngle5 -= 350;
            }
            if (dotAngle6 <= 360) {
                dotAngle6 += 10;
            } else {
                dotAngle6 -= 350;
            }
            invalidate();
            // The Runnable posts itself again, so the animation keeps going without any further
            // call. A full turn takes 36 ticks, about 1.08 seconds.
            postDelayed(this, 30);
        }
    };
}
