/*
 * Lists shop items by name, with NameRowsAdapter's default tap handling sending positions to its
 * OnItemClickListener.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.ShopItemData;

import java.util.List;

/**
 * The older shop's items.
 */
public class ItemListAdapter extends NameRowsAdapter<ShopItemData.Items> {
    public ItemListAdapter(Context context, List<ShopItemData.Items> rows) {
        super(context, rows);
    }

    @Override
    String name(ShopItemData.Items row) {
        return row.getName();
    }

    /**
     * Adds no methods, so any ItemClickListener can be passed wherever an OnItemClickListener is
     * expected.
     */
    public interface ItemClickListener extends OnItemClickListener {
    }
}
