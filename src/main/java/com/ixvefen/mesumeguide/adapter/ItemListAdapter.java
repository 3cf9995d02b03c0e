package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.ShopItemData;

import java.util.List;

/**
 * The older shop's items.
 */
public class ItemListAdapter extends NameRowsAdapter<ShopItemData.Items> {
    private ItemClickListener listener;

    public ItemListAdapter(Context context, List<ShopItemData.Items> rows) {
        super(context, rows);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(ShopItemData.Items row) {
        return row.getName();
    }

    @Override
    void clicked(View row, int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
