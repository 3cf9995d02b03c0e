/*
 * setViewPager builds one title TextView per adapter page in a horizontal LinearLayout, wires each
 * title to move the pager, and adds a page listener that recolours the titles and passes the
 * pager's events on to the listener set with setOnPageChangeListener. Both listener fields are
 * read when events happen, so the setters work before or after setViewPager. A tap on the current
 * page's title calls onTitleItemReselect and leaves the pager where it is.
 */
package com.ixvefen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvefen.mesumeguide.R;

/**
 * A row of tab titles over a ViewPager, scrolling sideways: the titles are the pager's page titles,
 * the current page's title is highlighted, and a tap on a title moves the pager to its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;
    private TitleItemClickListener titleListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Clears earlier titles, so the row matches this pager's pages.
        tabs.removeAllViews();
        // The pager must already have an adapter; titles are read once here, so later adapter
        // changes don't reach the row.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Padding in raw pixels, not dp.
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time against the pager's current page, so a swipe since the
                    // tabs were built is taken into account.
                    if (PagerSlidingTabStrip.this.pager.getCurrentItem() == position) {
                        if (titleListener != null) {
                            titleListener.onTitleItemReselect(position);
                        }
                        return;
                    }
                    // Moving the pager fires onPageSelected, which recolours the titles.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                    if (titleListener != null) {
                        titleListener.onTitleItemClick(position);
                    }
                }
            });
            tabs.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours the titles before the outside listener hears of the page change.
                highlight(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Colours the starting page's title, because no onPageSelected arrives for it.
        highlight(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setOnPagerTitleItemClickListener(TitleItemClickListener listener) {
        titleListener = listener;
    }

    /**
     * The title at position gets shop_color and every other title gets fontColorBlank: with four
     * pages and position 2, only the third title is highlighted. The cast holds because only
     * TextViews are added to the row.
     */
    private void highlight(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.shop_color : R.color.fontColorBlank));
        }
    }

    /**
     * onTitleItemClick comes after the pager moves to a new page, and onTitleItemReselect comes
     * when the tapped title's page is already current.
     */
    public interface TitleItemClickListener {
        void onTitleItemClick(int position);

        void onTitleItemReselect(int position);
    }
}
