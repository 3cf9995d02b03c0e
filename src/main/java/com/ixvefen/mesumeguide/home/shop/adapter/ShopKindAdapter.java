/*
 * A RecyclerView adapter for shop kinds, built like the category adapter but with its own layout
 * and colours; its listener receives only the item. Binding highlights the row at
 * selectedPosition, and a tap stores the new index before calling the listener. setLastSelect sets
 * the index directly, and the highlight changes at the next bind.
 */
package com.ixvefen.mesumeguide.home.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.Shop.ShopKinds;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * RecyclerView.Adapter<ShopKindAdapter.KindViewHolder>
 *
 */
public class ShopKindAdapter extends RecyclerView.Adapter<ShopKindAdapter.KindViewHolder> {

    private final List<ShopKinds.DataBean.CategorysBean> kinds;
    private final OnKindClickListener listener;
    /**
     * Index of the highlighted row, starting at 0.
     */
    private int selectedPosition = 0;

    public ShopKindAdapter(List<ShopKinds.DataBean.CategorysBean> items, OnKindClickListener listener) {
        kinds = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final @NonNull KindViewHolder holder, final int position) {
        holder.kind = kinds.get(position);
        holder.nameText.setText(kinds.get(position).getName());
        // The selected row shows a yellow marker on a white background; other rows make both the
        // marker and the row light gray, so the marker blends in.
        if (position == selectedPosition) {
            holder.imageView.setBackgroundColor(holder.imageView.getContext().getResources()
                    .getColor(R.color.colorYellow));
            holder.itemView.setBackgroundColor(holder.imageView.getContext().getResources()
                    .getColor(R.color.colorWhite));
        } else {
            holder.imageView.setBackgroundColor(holder.imageView.getContext().getResources()
                    .getColor(R.color.colorLightGray));
            holder.itemView.setBackgroundColor(holder.imageView.getContext().getResources()
                    .getColor(R.color.colorLightGray));
        }
        // Taps are ignored entirely when no listener was given.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row has no
                // position; that value is stored unchanged and then matches no row.
                selectedPosition = holder.getAdapterPosition();
                listener.onKindClick(holder.kind);
            }
        });
    }

    @Override
    public int getItemCount() {
        return kinds.size();
    }

    /**
     * Changes only the stored index; rows show it when they are next bound.
     */
    public void setLastSelect(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public @NonNull
    KindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diaglog_shop_kind, parent, false);
        return new KindViewHolder(view);
    }

    public class KindViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final View imageView;
        public final TextView nameText;
        public ShopKinds.DataBean.CategorysBean kind;

        public KindViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = view.findViewById(R.id.item_image);
            nameText = view.findViewById(R.id.content);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }

    public interface OnKindClickListener {
        void onKindClick(ShopKinds.DataBean.CategorysBean item);
    }
}
