package com.ixvefen.view.rollViewpager;

/**
 * A tap on the page at the given position of a RollPagerView.
 */
public interface OnRollItemClickListener {
    /**
     * position is the pager's current item at the moment of the tap.
     */
    void onItemClick(int position);
}
