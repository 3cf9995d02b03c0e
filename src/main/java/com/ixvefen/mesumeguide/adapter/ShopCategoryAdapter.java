/*
 * Lists top-level shop categories by name; taps go by position to NameRowsAdapter's
 * OnItemClickListener.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.ShopCateData;

import java.util.List;

/**
 * The older shop's top-level categories (ShopsActivity).
 */
public class ShopCategoryAdapter extends NameRowsAdapter<ShopCateData.Categorys> {
    public ShopCategoryAdapter(Context context, List<ShopCateData.Categorys> rows) {
        super(context, rows);
    }

    @Override
    String name(ShopCateData.Categorys row) {
        return row.getName();
    }
}
