package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.ShopCateData;

import java.util.List;

/**
 * The older shop's top-level categories (ShopsActivity).
 */
public class ShopCategoryAdapter extends NameRowsAdapter<ShopCateData.Categorys> {
    private OnItemClickListener listener;

    public ShopCategoryAdapter(Context context, List<ShopCateData.Categorys> rows) {
        super(context, rows);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(ShopCateData.Categorys row) {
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
