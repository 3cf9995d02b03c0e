/*
 * A RecyclerView adapter that lists shop categories by name and highlights one selected row.
 * Binding compares each position with selectedPosition to choose the text and background colours.
 * A tap stores that row as selected and reports the category to the listener, and setLastSelect
 * sets the index directly. The highlight follows selectedPosition the next time rows are bound.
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
 * RecyclerView.Adapter<ShopCategoryAdapter.CategoryViewHolder>
 *
 */
public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.CategoryViewHolder> {

    private final List<ShopKinds.DataBean.CategorysBean> categories;
    private final OnCategoryClickListener listener;
    /**
     * Index of the highlighted row; 0 by default, so the first category starts out selected.
     */
    private int selectedPosition = 0;

    public ShopCategoryAdapter(List<ShopKinds.DataBean.CategorysBean> items, OnCategoryClickListener listener) {
        categories = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final @NonNull CategoryViewHolder holder, final int position) {
        holder.category = categories.get(position);
        holder.nameText.setText(categories.get(position).getName());
        // The selected row gets shop-colour text on gray; other rows get the blank font colour on
        // white.
        if (position == selectedPosition) {
            holder.nameText.setTextColor(holder.imageView.getContext().getResources()
                    .getColor(R.color.shop_color));

            holder.imageView.setBackgroundColor(holder.imageView.getContext().getResources()
                    .getColor(R.color.colorGray));
        } else {
            holder.nameText.setTextColor(holder.imageView.getContext().getResources()
                    .getColor(R.color.fontColorBlank));

            holder.imageView.setBackgroundColor(holder.imageView.getContext().getResources()
                    .getColor(R.color.colorWhite));
        }
        // With no listener a tap does nothing, and the selection does not change either.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // getAdapterPosition gives the row's current index, while the listener receives
                // the position captured when the row was bound.
                selectedPosition = holder.getAdapterPosition();
                listener.onCategoryClick(holder.category, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Changes only the stored index; rows show the change when they are next bound.
     */
    public void setLastSelect(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public @NonNull
    CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diaglog_shop_cates_kind, parent, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that was passed to super, under the same name as
         * ViewHolder.itemView.
         */
        public final View itemView;
        public final View imageView;
        public final TextView nameText;
        public ShopKinds.DataBean.CategorysBean category;

        public CategoryViewHolder(View view) {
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

    public interface OnCategoryClickListener {
        void onCategoryClick(ShopKinds.DataBean.CategorysBean item, int index);
    }
}
