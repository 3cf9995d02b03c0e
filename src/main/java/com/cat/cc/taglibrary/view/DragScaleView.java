/*
 * Draws a rounded outline inset by padding and lets the user drag the view to move it, or drag an
 * edge or corner to resize it. On press, onTouch stores the bounds and the raw pointer position,
 * and getTouchMode picks a region. On each move, handleDrag either runs the resize helpers on the
 * stored bounds or moves the view, then calls layout and notifies the listener. Sizes are kept
 * within screen limits and a minimum size.
 */
package com.cat.cc.taglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

public class DragScaleView extends View implements View.OnTouchListener {
    protected Paint paint = new Paint();
    /**
     * Raw screen position of the last handled event. It is refreshed after every move, so each dx
     * and dy is the change since the previous event, not since the press.
     */
    protected int downRawX;
    protected int downRawY;
    /**
     * Region codes from getTouchMode. touchMode becomes 0 on ACTION_UP, and no case in handleDrag
     * matches 0.
     */
    private final static int CORNER_TOP_LEFT = 17;
    private final static int CORNER_TOP_RIGHT = 18;
    private final static int CORNER_BOTTOM_LEFT = 19;
    private final static int CORNER_BOTTOM_RIGHT = 20;
    private final static int EDGE_TOP = 21;
    private final static int EDGE_LEFT = 22;
    private final static int EDGE_BOTTOM = 23;
    private final static int EDGE_RIGHT = 24;
    private final static int MODE_CENTER = 25;
    private int touchMode;
    /**
     * Minimum size of the outlined inner area. The view's own bounds stay at least this plus twice
     * padding, which is 140 with padding 20.
     */
    private final static int MIN_WIDTH = 100;
    private final static int MIN_HEIGHT = 100;
    /**
     * Gap between the view bounds and the drawn outline. Bounds are clamped between -padding and
     * the screen size plus padding.
     */
    private int padding = 20;
    protected int  screenWidth, screenHeight;
    /**
     * Working bounds in parent coordinates. They are copied from the view on press, changed by the
     * resize helpers, and applied with layout on each move.
     */
    private int startLeft;
    private int startRight;
    private int startTop;
    private int startBottom;

    private OnMoveListener moveListener;

    public DragScaleView(Context context) {
        super(context);
        setOnTouchListener(this);
        initScreenSize();
        initPaint();
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        initScreenSize();
        initPaint();
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        initScreenSize();
        initPaint();
    }

    private void initPaint(){
        paint.setColor(0xffff0000);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
    }
    /**
     * Moves the right edge by dx and caps it at screenWidth plus padding. The minimum-width check
     * runs last, so it overrides the cap. Example: with startLeft 0 and padding 20, dragging the
     * right edge to 100 gives an inner width of 60, so startRight becomes 0 + 40 + 100 = 140.
     */
    private void resizeRight(View v, int dx) {
        startRight = startRight + dx;
        if (startRight > screenWidth+padding) {
            startRight = screenWidth+padding;
        }
        if ((startRight - startLeft - padding*2) < MIN_WIDTH) {
            startRight = startLeft + padding*2 + MIN_WIDTH;
        }
    }

    /**
     * Top edge follows the same rule: it is floored at -padding, then the bottom-anchored minimum
     * height takes precedence.
     */
    private void resizeTop(View v, int dy) {
        startTop = startTop + dy;

        if (startTop < -padding) {
            startTop = -padding;
        }
        if ((startBottom - startTop-padding*2) < MIN_HEIGHT) {
            startTop = startBottom - padding*2 - MIN_HEIGHT;
        }
    }

    /**
     * Display size in pixels, used as the far clamp limits when resizing and moving.
     */
    protected void initScreenSize() {
        screenHeight = getResources().getDisplayMetrics().heightPixels - 40;  //TODO 40 是什么 ， 有待考究
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the outlined area inside the padding. For example, a view 140 high gives 100.
     */
    public int getCutHeight(){
        return getHeight()-padding*2;
    }
    public int getCutWidth(){
        return getWidth()-padding*2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by padding on every side with 15-pixel corner radii, so the outline marks the area
        // that getCutWidth and getCutHeight report.
        RectF rectF = new RectF();
        rectF.left=padding;
        rectF.top=padding;
        rectF.right=getWidth()-padding;
        rectF.bottom=getHeight()-padding;
        canvas.drawRoundRect(rectF,15f,15f,paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int action = e.getAction();
        // The press fixes the mode for the whole gesture. The event still reaches handleDrag,
        // which has no case for ACTION_DOWN.
        if (action == MotionEvent.ACTION_DOWN) {
            startLeft = v.getLeft();
            startRight = v.getRight();
            startTop = v.getTop();
            startBottom = v.getBottom();
            downRawY = (int) e.getRawY();
            downRawX = (int) e.getRawX();
            touchMode = getTouchMode(v, (int) e.getX(), (int) e.getY());
        }
        handleDrag(v, e, action);

        invalidate();
        // Consuming every event keeps the MOVE and UP events coming to this listener.
        return true;
    }

    public void setColor(@ColorInt int color){
        paint.setColor(color);
        invalidate();
    }

    public void setOnMoveListener(OnMoveListener moveListener){
        this.moveListener=moveListener;
    }

    protected void handleDrag(View v, MotionEvent e, int action) {
        switch (action) {

            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view moves under the finger, and local
                // coordinates would shift along with it.
                int dx = (int) e.getRawX() - downRawX;
                int dy = (int) e.getRawY() - downRawY;
                switch (touchMode) {
                    case CORNER_TOP_LEFT:
                        resizeLeft(v, dx);
                        resizeTop(v, dy);
                        break;
                    case CORNER_TOP_RIGHT:

                        resizeRight(v, dx);
                        resizeTop(v, dy);
                        break;
                    case CORNER_BOTTOM_LEFT:
                        resizeLeft(v, dx);
                        resizeBottom(v, dy);
                        break;
                    case CORNER_BOTTOM_RIGHT:
                        resizeRight(v, dx);
                        resizeBottom(v, dy);
                        break;
                    case EDGE_TOP:
                        resizeTop(v, dy);
                        break;
                    case EDGE_LEFT:
                        resizeLeft(v, dx);
                        break;
                    case EDGE_BOTTOM:
                        resizeBottom(v, dy);
                        break;
                    case EDGE_RIGHT:
                        resizeRight(v, dx);
                        break;
                    case MODE_CENTER:
                        moveView(v, dx, dy);
                        break;

                    default:
                        break;
                }
                // moveView has already called layout and notified the listener, so this step is
                // skipped for center mode.
                if (touchMode != MODE_CENTER) {
                    v.layout(startLeft, startTop, startRight, startBottom);
                    if (moveListener!=null)
                        moveListener.onRectChanged(startLeft,startTop,startRight,startBottom);
                }
                downRawX = (int) e.getRawX();
                downRawY = (int) e.getRawY();
                break;
        }
    }

    /**
     * Shifts the view while keeping its size. When one edge is clamped, the opposite edge moves
     * with it. Example: left 10 with dx -40 gives -30, which is clamped to -20, and right becomes
     * -20 plus the width.
     */
    private void moveView(View view, int dx, int dy) {
        int lineLeft = view.getLeft() + dx;
        int lineTop = view.getTop() + dy;
        int lineRight = view.getRight() + dx;
        int lineBottom = view.getBottom() + dy;
        if (lineLeft < -padding) {
            lineLeft = -padding;
            lineRight = lineLeft + view.getWidth();
        }
        if (lineRight > screenWidth+padding) {
            lineRight = screenWidth+padding;
            lineLeft = lineRight - view.getWidth();
        }
        if (lineTop < -padding) {
            lineTop = -padding;
            lineBottom = lineTop + view.getHeight();
        }
        if (lineBottom > screenHeight+padding) {
            lineBottom = screenHeight+padding;
            lineTop = lineBottom - view.getHeight();
        }
        view.layout(lineLeft, lineTop, lineRight, lineBottom);
        if (moveListener!=null)
            moveListener.onPositionChanged(lineLeft,lineTop);
    }

    /**
     * Same as resizeRight, applied to the bottom edge against screenHeight plus padding.
     */
    private void resizeBottom(View v, int dy) {
        startBottom = startBottom + dy;
        if (startBottom > screenHeight+padding) {
            startBottom = screenHeight+padding;
        }
        if ((startBottom - startTop - padding*2) < MIN_HEIGHT) {
            startBottom = startTop + MIN_HEIGHT + padding*2;
        }
    }

    private void resizeLeft(View v, int dx) {
        startLeft = startLeft + dx;
        if (startLeft < -padding) {
            startLeft = -padding;
        }
        if ((startRight - startLeft - padding*2) < MIN_WIDTH) {
            startLeft = startRight - padding*2 - MIN_WIDTH;
        }
    }

    /**
     * x and y are local to the view. A point within 40 pixels of a side counts as that side.
     * Corners are tested first, so a point near two sides picks the corner. Example: width 300, x
     * 280, y 10 gives 20 < 40 and 10 < 40, so CORNER_TOP_RIGHT.
     */
    protected int getTouchMode(View v, int x, int y) {
        int viewLeft = v.getLeft();
        int viewRight = v.getRight();
        int viewBottom = v.getBottom();
        int viewTop = v.getTop();
        if (x < 40 && y < 40) {
            return CORNER_TOP_LEFT;
        }
        if (y < 40 && viewRight - viewLeft - x < 40) {
            return CORNER_TOP_RIGHT;
        }
        if (x < 40 && viewBottom - viewTop - y < 40) {
            return CORNER_BOTTOM_LEFT;
        }

        if (viewRight - viewLeft - x < 40 && viewBottom - viewTop - y < 40) {
            return CORNER_BOTTOM_RIGHT;
        }
        if (x < 40) {
            return EDGE_LEFT;
        }
        if (y < 40) {
            return EDGE_TOP;
        }
        if (viewRight - viewLeft - x < 40) {
            return EDGE_RIGHT;
        }
        if (viewBottom - viewTop - y < 40) {
            return EDGE_BOTTOM;
        }
        return MODE_CENTER;
    }

     /**
      * onPositionChanged gets the new top-left corner after a move, and onRectChanged gets the
      * full bounds after a resize.
      */
     interface OnMoveListener{
        void onPositionChanged(float left, float top);
        void onDragEnd();
        void onRectChanged(int left ,int top,int right,int bottom);
    }
}
