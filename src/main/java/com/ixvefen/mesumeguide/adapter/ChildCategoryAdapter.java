/*
 * Lists each sub-category by its name. Taps, highlighting and the footer come unchanged from
 * NameRowsAdapter, so a click reaches the listener set with setOnItemClickListener.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.ShopCateData;

import java.util.List;

/**
 * The sub-categories of a category in ShopsActivity's grid.
 */
public class ChildCategoryAdapter extends NameRowsAdapter<ShopCateData.Categorys.Child> {
    public ChildCategoryAdapter(Context context, List<ShopCateData.Categorys.Child> rows) {
        super(context, rows);
    }

    @Override
    String name(ShopCateData.Categorys.Child row) {
        return row.getName();
    }
}
