/*
 * A staggered grid layout manager that can switch off vertical scrolling and swallows index errors
 * thrown while laying out children.
 */
package com.ixvefen.mesumeguide.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapContentLinearLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Starts true, so by default it scrolls like the base class. setScrollEnabled(false) makes
     * canScrollVertically report false and leaves horizontal scrolling as it is.
     */
    private boolean scrollEnabled = true;

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentLinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout is caught, so that layout pass ends
        // early instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // index errors are deliberately ignored
        }
    }

    public void setScrollEnabled(boolean enabled) {
        //设置是否可以滚动。
        this.scrollEnabled = enabled;
    }

}
