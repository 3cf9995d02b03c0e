package com.ixvefen.mesumeguide.view.swipetoloadlayout;

/**
 * Called when SwipeToLoadLayout starts refreshing.
 */
public interface OnRefreshListener {
    /**
     * Called once per start. setRefreshing(false) must follow, or no later pull can refresh.
     */
    void onRefresh();
}
