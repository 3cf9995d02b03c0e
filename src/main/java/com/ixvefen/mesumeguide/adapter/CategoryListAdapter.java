/*
 * Shows each sub-category's name and passes a tapped row's position to the CategoryClickListener.
 * The inherited OnItemClickListener is bypassed because this class overrides clicked.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.ShopCateData;

import java.util.List;

/**
 * The sub-categories down the left of ShopTwoActivity.
 */
public class CategoryListAdapter extends NameRowsAdapter<ShopCateData.Categorys.Child> {
    private CategoryClickListener listener;

    public CategoryListAdapter(Context context, List<ShopCateData.Categorys.Child> rows) {
        super(context, rows);
    }

    public void setOnCategoryClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(ShopCateData.Categorys.Child row) {
        return row.getName();
    }

    @Override
    void clicked(View row, int position) {
        // Taps are ignored while no listener is set; the position indexes the list given to the
        // constructor.
        if (listener != null) {
            listener.onCategoryClick(position);
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(int position);
    }
}
