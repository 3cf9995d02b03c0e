/*
 * Adapts createView to ViewPager's page protocol: each page's view is added to the container and
 * serves as its own key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.ixvefen.view.rollViewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of a RollPagerView made by createView, one view per position.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract View createView(ViewGroup container, int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The keys are the views themselves, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
