/*
 * Draws a vertical wheel of strings and lets the user drag it to pick one. The entry at
 * selectedIndex is painted at the vertical center, shifted by offset (the drag distance in
 * pixels), and each neighbour sits one row further away, smaller and fainter. A drag moves offset;
 * once it passes half a row, the selection steps one entry and offset is pulled back by a full
 * row. On release, a Timer task posts a message every 10 ms to a Handler, which eases offset back
 * to zero and then reports the centered string to the OnSelectListener. In loop mode the list
 * itself is rotated so the selection stays near its middle; otherwise selectedIndex moves.
 */
package com.ixvefen.mesumeguide.activity.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvefen.mesumeguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择年月的控件
 */
public class DatePickerView extends View {

    /**
     * Row pitch as a multiple of minTextSize. With minTextSize about 45.45, one row is about 127.3
     * px, and a drag past half of that (about 63.6 px) changes the selection.
     */
    public static final float ITEM_SPACING = 2.8f;
    /**
     * Pixels that offset moves toward zero on each 10 ms snap tick, and also the distance under
     * which it jumps straight to zero.
     */
    public static final float SNAP_DISTANCE = 10.0f;

    private Timer timer;
    private ScrollTask scrollTask;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private float maxTextSize = 80;
    private float minTextSize = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private OnSelectListener listener;
    private int selectedIndex;
    /**
     * Vertical drag displacement of the whole wheel in pixels, positive downward. onTouchEvent
     * keeps it within about half a row, and the snap handler returns it to zero.
     */
    private float offset = 0;
    private float lastTouchY;
    /**
     * Set by onMeasure. onDraw paints nothing before this, while the text sizes are still their
     * defaults.
     */
    private boolean measured = false;

    private Context context;
    private int viewWidth;
    private int viewHeight;
    private boolean canScroll = true;
    /**
     * Read by setSelected, onTouchEvent and both rotation helpers. When false, the list is never
     * reordered and only selectedIndex moves.
     */
    private boolean loop = true;
    private List<String> items;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        // Called only from the snap handler, once offset has reached zero, so the reported string
        // is the one drawn at the center.
        if (null != this.listener)
            this.listener.onSelect(this.items.get(selectedIndex));
    }

    /**
     * 设置数据
     */
    public void setData(List<String> items) {
        // The caller's list is kept by reference, so later rotations reorder it in place. The
        // starting index is a quarter of the size; for example, 12 entries select index 3.
        this.items = items;
        selectedIndex = items.size() / 4;
        invalidate();
    }

    /**
     * 选择index
     */
    public void setSelected(int index) {
        selectedIndex = index;
        // In loop mode the list is rotated until the chosen entry sits at size/2, so there are
        // entries to draw on both sides. For example, 12 entries and index 9 give distance 6 - 9 =
        // -3, so three first entries move to the end and the chosen entry lands at index 6.
        if (loop) {
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    moveFirstToEnd();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    moveLastToFront();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * 选择条目
     */
    public void setSelected(String item) {
        // Selects the first entry equal to item. If none matches, the selection is unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                setSelected(i);
                break;
            }
        }
    }

    private void moveFirstToEnd() {
        // Does nothing when loop is false; callers in that mode move selectedIndex instead.
        if (loop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    private void moveLastToFront() {
        if (loop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewHeight = getMeasuredHeight();
        this.viewWidth = getMeasuredWidth();
        // Text sizes follow the measured height. For example, 700 px gives maxTextSize 100 and
        // minTextSize about 45.45.
        this.maxTextSize = this.viewHeight / 7.0f;
        this.minTextSize = this.maxTextSize / 2.2f;
        this.measured = true;
        invalidate();
    }

    private void initPaints() {
        // One Timer is created here and reused by every snap-back.
        this.timer = new Timer();
        this.items = new ArrayList<String>();
        this.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setTextAlign(Paint.Align.CENTER);
        this.selectedPaint.setColor(ContextCompat.getColor(context,R.color.text1));
        this.unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.unselectedPaint.setStyle(Paint.Style.FILL);
        this.unselectedPaint.setTextAlign(Paint.Align.CENTER);
        this.unselectedPaint.setColor(ContextCompat.getColor(context,R.color.text2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.measured) {
            drawCenterItem(canvas);
        }
    }

    /**
     * 绘制中间模块
     */
    private void drawCenterItem(Canvas canvas) {
        // scale is 1 at the center and falls to 0 a quarter of the height away. Size and alpha are
        // interpolated between their min and max by that scale.
        float scale = calcScale(this.viewHeight / 4.0f, this.offset);
        float size = (this.maxTextSize - this.minTextSize) * scale + this.minTextSize;
        this.selectedPaint.setTextSize(size);
        this.selectedPaint.setAlpha((int) ((this.maxAlpha - this.minAlpha) * scale + this.minAlpha));
        float x = (float) (this.viewWidth / 2.0);
        float y = (float) (this.viewHeight / 2.0 + this.offset);
        Paint.FontMetricsInt fmi = this.selectedPaint.getFontMetricsInt();
        // Shifts the baseline by the midpoint of the font's top (negative) and bottom so the
        // glyphs are centered on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(this.items.get(selectedIndex), x, baseline, this.selectedPaint);
        // Draws every entry on each side, not only the visible ones. Entries beyond a quarter of
        // the height get scale 0, so they use the minimum size and alpha.
        int row = 1;
        while (this.selectedIndex - row >= 0) {
            drawSideItem(canvas, row, -1);
            row++;
        }
        row = 1;
        while (selectedIndex + row < items.size()) {
            drawSideItem(canvas, row, 1);
            row++;
        }
    }

    /**
     * 绘制两边条目
     * @param row 在坐标中第几个
     * @param direction 方向
     */
    private void drawSideItem(Canvas canvas, int row, int direction) {
        // Distance of this row from the center. For example, with height 700, row 1 and offset 0,
        // rawOffset is 127.3, scale is 1 - (127.3/175)^2 ≈ 0.471, size is about 71.1 and alpha is
        // 183.
        float rawOffset = ITEM_SPACING * this.minTextSize * row + this.offset * direction;
        float scale = calcScale(this.viewHeight / 4.0f, rawOffset);
        float size = (this.maxTextSize - this.minTextSize) * scale + this.minTextSize;
        this.unselectedPaint.setTextSize(size);
        this.unselectedPaint.setAlpha((int) ((this.maxAlpha - this.minAlpha) * scale + this.minAlpha));
        float x = (float) (this.viewWidth / 2.0);
        float y = (float) (this.viewHeight / 2.0 + direction * rawOffset);
        Paint.FontMetricsInt fmi = this.unselectedPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(this.selectedIndex + direction * row), x, baseline, unselectedPaint);
    }

    /**
     * 计算缩放比例
     */
    private float calcScale(float total, float offset) {
        // Parabolic falloff, clamped to zero once |offset| exceeds total.
        float scale = (float) (1 - Math.pow(offset / total, 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - this.lastTouchY;
                this.offset += deltaY;
                // Past half a row downward, the previous entry becomes selected. In non-loop mode
                // at index 0 the wheel moves with the finger but does not step.
                if (this.offset > ITEM_SPACING * this.minTextSize / 2) {
                    if (!this.loop && this.selectedIndex == 0) {
                        this.lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!this.loop) {
                        selectedIndex--;
                    }
                    moveLastToFront();
                    // Subtracting a full row keeps the picture continuous. For example, offset 70
                    // with a 127.3 px row becomes -57.3, now measured from the new center entry.
                    this.offset -= ITEM_SPACING * this.minTextSize;
                } else if (this.offset < -ITEM_SPACING * this.minTextSize / 2) {
                    // At the last entry an upward drag moves the wheel without stepping.
                    if (this.selectedIndex == this.items.size() - 1) {
                        this.lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!this.loop) {
                        selectedIndex++;
                    }
                    moveFirstToEnd();
                    this.offset += ITEM_SPACING * this.minTextSize;
                }
                this.lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                startSmoothScroll();
                break;
        }
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // Touching down stops a running snap so the finger takes over mid-animation.
        if (null != this.scrollTask) {
            this.scrollTask.cancel();
            this.scrollTask = null;
        }
        this.lastTouchY = event.getY();
    }

    private void startSmoothScroll() {
        // A release that leaves offset at zero needs no animation.
        if (Math.abs(this.offset) < 0.0001) {
            this.offset = 0.0f;
            return;
        }
        if (null != this.scrollTask) {
            this.scrollTask.cancel();
            this.scrollTask = null;
        }
        // The task only sends messages from the timer thread. The Handler does the work on the
        // thread whose looper it was built with, which is where invalidate and the listener run.
        this.scrollTask = new ScrollTask(this.handler);
        this.timer.schedule(this.scrollTask, 0, 10);
    }

    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example, offset 35 steps to 25, 15 and 5, then is set to 0, the task is
            // cancelled and the listener is notified: four ticks, about 40 ms.
            if (Math.abs(offset) < SNAP_DISTANCE) {
                offset = 0;
                if (null != scrollTask) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // offset / |offset| is the sign, so each step moves toward zero from either side.
                offset = offset - offset / Math.abs(offset) * SNAP_DISTANCE;
            }
            invalidate();
        }
    };

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When canScroll is false, the view gets no touch events and dispatch reports them
        // unhandled.
        return this.canScroll && super.dispatchTouchEvent(event);
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    public interface OnSelectListener {
        public void onSelect(String text);
    }
}
