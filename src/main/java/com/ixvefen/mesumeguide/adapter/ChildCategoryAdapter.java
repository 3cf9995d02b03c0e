package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.ShopCateData;

import java.util.List;

/**
 * The sub-categories of a category in ShopsActivity's grid.
 */
public class ChildCategoryAdapter extends NameRowsAdapter<ShopCateData.Categorys.Child> {
    private OnItemClickListener listener;

    public ChildCategoryAdapter(Context context, List<ShopCateData.Categorys.Child> rows) {
        super(context, rows);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(ShopCateData.Categorys.Child row) {
        return row.getName();
    }

    @Override
    void clicked(View row, int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
