/*
 * Binds shop items to tiles showing the item name and its full picture, and opens the item's URL
 * through UrlLauncher when a tile is tapped. The adapter takes only the list, with no click
 * callback, so a tap goes straight to the URL.
 */
package com.ixvefen.mesumeguide.arscan.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.Shop.MuseumTreasure;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.DateUtils;
import com.ixvefen.mesumeguide.util.UrlLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link RecyclerView.Adapter} that displays {@link MuseumTreasure.DataBean.ItemsBean} items
 * and opens an item's URL when it is clicked.
 */
public class TreasureRecyclerViewAdapter extends RecyclerView.Adapter<TreasureRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept as passed in. getItemCount and each bind read the owner's current list.
     */
    private final List<MuseumTreasure.DataBean.ItemsBean> mValues;

    public TreasureRecyclerViewAdapter(List<MuseumTreasure.DataBean.ItemsBean> items) {
        mValues = items;

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mContentView.setText(mValues.get(position).getName());
        // The Glide request is tied to the tile's Context, and the full picture loads with no
        // placeholder options.
        Glide.with(holder.mView.getContext()).load(mValues.get(position).getFullpic()).into(holder.image);
        // The listener reads holder.mItem at tap time, so a reused holder opens the URL of the
        // item it was last bound to.
        holder.mView.setOnClickListener(view -> {
            Map map = new HashMap();
            map.put(holder.mItem.getName(), DateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
            // The Context comes from the name view, which belongs to the same tile.
            UrlLauncher.openUrl(holder.mContentView.getContext(), holder.mItem.getUrl());
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_culture_shop, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView image;
        final TextView mContentView;
        public MuseumTreasure.DataBean.ItemsBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            image = view.findViewById(R.id.item_image);
            // The subName view holds the item name.
            mContentView = view.findViewById(R.id.subName);
        }

    }
}
