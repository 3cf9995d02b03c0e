/*
 * A RecyclerView adapter that shows shop items with their name and a picture loaded by Glide. A
 * tap opens the item's URL through UrlLauncher when the item has one; otherwise the item goes to
 * the listener.
 */
package com.ixvefen.mesumeguide.home.shop.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.Shop.ShopItem;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.UrlLauncher;

import java.util.List;

/**
 * RecyclerView.Adapter<ShopItemAdapter.ItemViewHolder>
 *
 */
public class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.ItemViewHolder> {

    private final List<ShopItem.DataBean.ItemsBean> items;
    /**
     * May be null, in which case taps on items without a URL are ignored.
     */
    private OnItemClickListener listener;

    public ShopItemAdapter(List<ShopItem.DataBean.ItemsBean> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final ItemViewHolder holder, final int position) {
        // The holder keeps the bound item, so the click handler reads whichever item is in that
        // row at tap time.
        holder.item = items.get(position);
        holder.subNameText.setText(items.get(position).getName());

        // Loads the full picture with the shared cuboidOptions from MuseumApplication.
        Glide.with(holder.itemView.getContext())
                .load(items.get(position).getFullpic()).apply(MuseumApplication.cuboidOptions)
                .into(holder.imageView);

        holder.itemView.setOnClickListener(view -> {
            // TextUtils.isEmpty treats both a null and an empty URL as absent; the listener, if
            // set, handles the tap in that case.
            if (TextUtils.isEmpty(holder.item.getUrl())) {
                if (null != listener)
                    listener.onItemClick(holder.item);
            } else {
                UrlLauncher.openUrl(holder.itemView.getContext(), holder.item.getUrl());
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @androidx.annotation.NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_culture_shop, parent, false);
        return new ItemViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(ShopItem.DataBean.ItemsBean item);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView imageView;
        private TextView subNameText;
        private ShopItem.DataBean.ItemsBean item;

        public ItemViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = view.findViewById(R.id.item_image);
            subNameText = view.findViewById(R.id.subName);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + subNameText.getText() + "'";
        }
    }
}
