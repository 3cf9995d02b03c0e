package com.ixvefen.view.rollViewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixvefen.view.rollViewpager.RollPagerView;

/**
 * Pages of the given RollPagerView made by getView. The page count is getItemCount, or getCount
 * where a subclass counts there instead.
 */
public abstract class RollPagerAdapter extends BasePagerAdapter {

    public RollPagerAdapter(RollPagerView rollPagerView) {
    }

    public abstract View getView(ViewGroup container, int position);

    /**
     * The default is no pages. Override this, or getCount, or the pager shows nothing.
     */
    public int getItemCount() {
        return 0;
    }

    @Override
    public View createView(ViewGroup container, int position) {
        return getView(container, position);
    }

    @Override
    public int getCount() {
        return getItemCount();
    }
}
