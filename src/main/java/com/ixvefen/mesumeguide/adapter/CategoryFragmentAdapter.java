/*
 * Builds one SearchResultFragment per tab from the category id at the same index. The tab count
 * and titles come from titles, so both lists must be the same length and in the same order.
 */
package com.ixvefen.mesumeguide.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvefen.mesumeguide.activity.shop.SearchResultFragment;

import java.util.List;

/**
 * ShopTrueActivity's tabs: page i lists the items of the category ids[i] under titles[i].
 */
public class CategoryFragmentAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<String> ids;

    public CategoryFragmentAdapter(FragmentManager manager, List<String> titles, List<String> ids) {
        // With this behavior only the visible page's fragment is moved to the resumed state; the
        // others stay started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.ids = ids;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time this is called; FragmentPagerAdapter asks only for
        // pages it has not already kept in the FragmentManager.
        return SearchResultFragment.ofCategory(ids.get(position));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
