// Stand-in for the com.ms.banner library, which no registry here serves: a pager that shows the
// pages plainly, one view per page made by the holder, from its own copy of the pages; autoplay,
// its delay and the indicator style are not played.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends ViewPager {
    private List pages;
    private BannerViewHolder holder;
    private OnBannerClickListener listener;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        return this;
    }

    public Banner setPages(List pages, BannerViewHolder holder) {
        this.pages = new ArrayList(pages);
        this.holder = holder;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void update(List pages) {
        this.pages = new ArrayList(pages);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public Banner start() {
        // start() builds the pager adapter over the copied page list, so setPages must come first
        // or getCount fails on null; a later update() only swaps the list and refreshes this
        // adapter.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = holder.createView(container.getContext(), position, pages.get(position));
                page.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onBannerClick(pages, position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }
}
