/*
 * Draws a white line from the centre out to the nearer edge at the current angle. After start,
 * each draw moves the angle 3 degrees and asks for another frame, so the beam turns once every 120
 * frames until the view is detached.
 */
package com.ixvefen.mesumeguide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar screen whose beam turns once start() is called.
 */
public class RadarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean running;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // 2 dp, converted to pixels.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The shorter half-side, so the beam stays inside a view that isn't square.
        float radius = Math.min(cx, cy);
        double radians = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(radians)), cy + (float) (radius * Math.sin(radians)), paint);
        if (running) {
            // Wraps at 360; angle 0 points right and turns clockwise on screen, because y grows
            // downward.
            angle = (angle + 3) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the frame loop, since onDraw stops posting new frames once this is false.
        running = false;
        super.onDetachedFromWindow();
    }
}
