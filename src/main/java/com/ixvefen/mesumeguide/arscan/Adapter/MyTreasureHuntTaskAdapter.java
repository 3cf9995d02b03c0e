/*
 * Binds museum records to rows showing the museum name and a logo loaded by Glide with the
 * application-wide cuboidOptions, and hands a tapped record to the RecyclerViewItemClick given in
 * the constructor. The list and the callback are set only at construction. The list is read by
 * reference, so changes to it appear once the owner notifies the adapter.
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
import com.ixvefen.http.models.MyTreasureHuntTaskMuseumBean;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link MyTreasureHuntTaskMuseumBean.DataBean.RecordsBean} and makes a call to the
 * specified {@link RecyclerViewItemClick}.
 */
public class MyTreasureHuntTaskAdapter extends RecyclerView.Adapter<MyTreasureHuntTaskAdapter.ViewHolder> {

    /**
     * Not copied. getItemCount and each bind read whatever the owner's list holds at that moment.
     */
    private final List<MyTreasureHuntTaskMuseumBean.DataBean.RecordsBean> mValues;
    private final RecyclerViewItemClick itemClick;

    public MyTreasureHuntTaskAdapter(List<MyTreasureHuntTaskMuseumBean.DataBean.RecordsBean> items,RecyclerViewItemClick itemClick) {
        mValues = items;
        this.itemClick=itemClick;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getMuseumName());
        // Glide.with(view) ties the request to the host of that view. Calling into() on a reused
        // holder replaces the request started for its previous record.
        Glide.with(holder.image)
                .load(holder.mItem.getLogo())
                .apply(MuseumApplication.cuboidOptions)
                .into(holder.image);

        // The listener reads holder.mItem at tap time, so a reused holder reports the record it
        // was last bound to. A null callback makes taps do nothing.
        holder.mView.setOnClickListener(view -> {
            if (null != itemClick ) {
                itemClick.onRecyclerViewItemClick(holder.mItem);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_treasure_hunt_task, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView image;
        public TextView name;
        public MyTreasureHuntTaskMuseumBean.DataBean.RecordsBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The item_image view shows the museum logo.
            image = view.findViewById(R.id.item_image);
            name = view.findViewById(R.id.name);

        }

    }

    public interface RecyclerViewItemClick {
        void onRecyclerViewItemClick(MyTreasureHuntTaskMuseumBean.DataBean.RecordsBean itemTaskNode);
    }
}
