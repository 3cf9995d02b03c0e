/*
 * Watches touches over its child with id swipe_target, and the child's scrolling when that child
 * is a RecyclerView. A downward drag past the touch slop while the child is at its top is
 * intercepted, and lifting the finger starts a refresh; scrolling down to the list's end starts a
 * load-more. setRefreshing and setLoadingMore report only a change from false to true while
 * enabled, so callers set them back to false when the work ends.
 */
package com.ixvefen.mesumeguide.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;

/**
 * Holds a scrolling child (id swipe_target): pulling it down at its top refreshes, scrolling it to
 * its end loads more. Each start is reported once to its listener, until set back to false.
 */
public class SwipeToLoadLayout extends FrameLayout {
    /**
     * The distance in pixels a finger must move before it counts as a drag.
     */
    private final int touchSlop;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation, so the child must be declared in the layout with this id; a
        // child of another type gets no load-more.
        target = findViewById(R.id.swipe_target);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls count, and only once the list can't scroll further
                    // down; later scroll events there are absorbed while loadingMore stays true.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        setLoadingMore(true);
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The start point is recorded on each down, because both the intercept check and
            // onTouchEvent measure from it.
            downY = ev.getY();
        }
        // Takes over only a move while refresh is enabled and idle, further down than the slop,
        // with a child that can't scroll up: with a 24 px slop, a 30 px drag at the list's top is
        // intercepted.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && refreshEnabled && !refreshing
                && ev.getY() - downY > touchSlop && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A refresh starts on lift, not during the move, and only if the finger ends more than the
        // slop below where it went down.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > touchSlop) {
            setRefreshing(true);
        }
        // Returning true keeps the rest of the gesture in this layout.
        return true;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing && refreshEnabled;
        // Asking for true while disabled and idle leaves it false, asking for true while already
        // refreshing keeps it true with no second report, and asking for false always clears it.
        this.refreshing = refreshing && (start || this.refreshing);
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore && loadMoreEnabled;
        // Same rules as setRefreshing, gated by loadMoreEnabled, so while load-more is disabled
        // the scroll listener can't start it.
        this.loadingMore = loadingMore && (start || this.loadingMore);
        if (start && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
}
