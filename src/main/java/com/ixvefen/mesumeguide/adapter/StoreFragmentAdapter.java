package com.ixvefen.mesumeguide.adapter;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * ShopTrueTwoActivity's store tabs: page i lists the items of the category ids[i], as in the shop.
 */
public class StoreFragmentAdapter extends CategoryFragmentAdapter {
    /**
     * Same paging as CategoryFragmentAdapter: titles sets the count, and ids must be at least as
     * long.
     */
    public StoreFragmentAdapter(FragmentManager manager, List<String> titles, List<String> ids) {
        super(manager, titles, ids);
    }
}
