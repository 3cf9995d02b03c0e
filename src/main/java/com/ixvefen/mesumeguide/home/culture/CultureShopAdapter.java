/*
 * Shows shop items as image-and-name cells and opens the tapped item's URL through UrlLauncher.
 * Images load through Glide from each item's full picture, and taps are throttled to one per
 * second across the whole adapter.
 */
package com.ixvefen.mesumeguide.home.culture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.Shop.ShopHome;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.UrlLauncher;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 文化商品
 *
 */
public class CultureShopAdapter extends RecyclerView.Adapter<CultureShopAdapter.ItemViewHolder> {

    /**
     * The caller's list, read directly; the caller refills it and then notifies this adapter or a
     * wrapper around it.
     */
    private final List<ShopHome.DataBean.ItemsBean> items;
    /**
     * Shared by all rows, so a tap on one item also blocks taps on the other items for the next
     * second.
     */
    private long lastClickTime;

    public CultureShopAdapter(List<ShopHome.DataBean.ItemsBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_culture_shop, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        holder.item = items.get(position);
        holder.nameView.setText(items.get(position).getName());
        Glide.with(holder.itemView.getContext()).load(items.get(position)
                .getFullpic()).into(holder.imageView);
        holder.itemView.setOnClickListener(v -> {
            // A tap within 1000 ms of the last accepted one returns without opening anything:
            // after a tap accepted at 2000, one at 2999 is ignored and one at 3000 opens.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // Reads the URL from the item stored on the holder at bind time, so a reused holder
            // opens its current item.
            UrlLauncher.openUrl(holder.itemView.getContext(), holder.item.getUrl());
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView imageView;
        private final TextView nameView;
        private ShopHome.DataBean.ItemsBean item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.item_image);
            nameView = itemView.findViewById(R.id.subName);

        }

        @Override
        @NonNull
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
