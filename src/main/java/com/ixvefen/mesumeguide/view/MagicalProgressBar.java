/*
 * Draws a filled centre disc, a full ring in the unfinished colour and, over it, an arc in the
 * finished colour that sweeps progress percent of a turn clockwise from the top. Each setter
 * stores its value and invalidates, so the next onDraw uses it.
 */
package com.ixvefen.mesumeguide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100) over an unfinished ring and a centre
 * disc.
 */
public class MagicalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int finishedColor = Color.WHITE;
    private int unfinishedColor = Color.GRAY;
    private int centerColor = Color.TRANSPARENT;
    /**
     * Stroke width in pixels: the default is 1 px, while setProgressWidth takes dp.
     */
    private float progressWidth = 1f;
    private float progress;

    public MagicalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishedColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setUnfinishedColor(int color) {
        unfinishedColor = color;
        invalidate();
    }

    public void setCenterColor(int color) {
        centerColor = color;
        invalidate();
    }

    public void setProgressWidth(float widthDp) {
        // Converted here: at density 3, a 4 dp stroke becomes 12 px.
        progressWidth = widthDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = progressWidth / 2;
        // Inset by half the stroke, so the ring's outer edge meets the view's edge and isn't
        // clipped; a view that isn't square gets an ellipse.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        // The disc uses the ring's oval, so it reaches the stroke's centre line and the ring is
        // drawn over its rim.
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(unfinishedColor);
        canvas.drawOval(oval, paint);
        paint.setColor(finishedColor);
        // -90 degrees is the top, and each unit sweeps 3.6 degrees: 25 sweeps 90 degrees to three
        // o'clock. The value isn't clamped to 0..100 here.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
