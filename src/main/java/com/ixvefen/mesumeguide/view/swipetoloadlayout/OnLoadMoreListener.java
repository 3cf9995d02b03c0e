package com.ixvefen.mesumeguide.view.swipetoloadlayout;

/**
 * Called when SwipeToLoadLayout starts loading more.
 */
public interface OnLoadMoreListener {
    /**
     * Called once per start. setLoadingMore(false) must follow, or no later load can start.
     */
    void onLoadMore();
}
