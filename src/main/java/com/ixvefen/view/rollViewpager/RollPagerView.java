/*
 * Shows pages in a ViewPager that fills this frame and rolls it one page forward every DELAY
 * milliseconds, wrapping from the last page to the first. A HintView laid over the bottom marks
 * the selected page. setAdapter builds the dots and starts the roll; pause, detaching, or an
 * adapter with fewer than two pages stops it. Every touch passes through a GestureDetector before
 * reaching the pager, so a single tap reports the pager's current position to the listener while
 * swipes still move the pages.
 */
package com.ixvefen.view.rollViewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.view.rollViewpager.hintview.HintView;

/**
 * A pager that rolls on to the next page every few seconds until paused, with page dots (a
 * HintView) at its bottom, and that reports a tap on a page.
 */
public class RollPagerView extends FrameLayout {
    private static final int DELAY = 3000;
    private final ViewPager viewPager;
    private HintView hintView;
    private OnRollItemClickListener onItemClickListener;
    private final GestureDetector tapDetector;
    /**
     * Each run moves one page on and posts itself again; with 3 pages, page 2 goes to (2 + 1) % 3
     * = 0. With no adapter or only one page it does not post again, so the loop ends until
     * setAdapter posts it.
     */
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, DELAY);
            }
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null) {
                    // The position reported is the pager's current item, not where the tap landed.
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches; the event still goes on to the pager.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (hintView != null) {
            // When a HintView is set, the adapter must not be null, because its count sizes the
            // dots.
            hintView.initView(adapter.getCount());
        }
        // Removing first keeps repeated calls from stacking several roll loops.
        removeCallbacks(roll);
        postDelayed(roll, DELAY);
    }

    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        if (hintView != null) {
            addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            if (viewPager.getAdapter() != null) {
                hintView.initView(viewPager.getAdapter().getCount());
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnItemClickListener(OnRollItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void pause() {
        removeCallbacks(roll);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending roll is dropped here, and reattaching does not restart it until setAdapter is
        // called.
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
