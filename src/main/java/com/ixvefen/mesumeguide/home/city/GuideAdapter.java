/*
 * Binds a list of museum records into item_guide rows, showing the name, the address, a distance
 * in kilometres and a small logo loaded with Glide. The record list belongs to the caller and is
 * only read here, so the owner must send a notify call after changing it. Each bound row stores
 * its record on the holder and passes a tap to OnGuideClickListener. A time check shared by all
 * rows drops taps that come within a second of the previous tap on any row. When holders are
 * created, header and footer view maps are checked by view type before a normal row is inflated.
 */
package com.ixvefen.mesumeguide.home.city;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.SparseArrayCompat;

import com.ixvefen.http.models.Level1List;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;


import java.text.DecimalFormat;
import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<
        GuideAdapter.GuideViewHolder> {

    private final List<Level1List.DataBean.RecordsBean> records;
    private final OnGuideClickListener listener;
    /**
     * Time of the last tap on any row. All rows share it, so the one-second gate works across the
     * whole list rather than per row.
     */
    private long lastClickTime = 0;
    private long clickIntervalMs = 1000;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public GuideAdapter(List<Level1List.DataBean.RecordsBean> records, OnGuideClickListener listener) {
        this.records = records;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final GuideViewHolder holder, final int position) {
        // The holder keeps the record so the click lambda reports the record bound when the tap
        // happens, not one captured by position.
        holder.bean = records.get(position);
        holder.nameView.setText(records.get(position).getName());
        holder.subNameView.setText(records.get(position).getAddress());
        // An exact zero distance hides the label. Any other value is treated as metres and shown
        // as kilometres with two decimals, e.g. 2500 becomes 2.5 and is shown as "2.50km".
        if (Double.compare(records.get(position).getDistance(), 0.0) == 0) {
            holder.distanceView.setVisibility(View.GONE);
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            String distance = df.format(records.get(position).getDistance() / 1000.0F);
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(String.format("%skm", distance));
        }
        Level1List.DataBean.RecordsBean.SmallLogoBean smallLogoBean = records.get(position).getSmallLogo();
        if (null != smallLogoBean && null != holder.subNameView.getContext()) {
            Context context = holder.subNameView.getContext();
            // The logo is only requested when the row's context is an Activity that is neither
            // destroyed nor finishing, because Glide.with rejects a destroyed activity.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    com.bumptech.glide.Glide.with(context)
                            .load(smallLogoBean.getUrl())
                            .apply(MuseumApplication.requestOptions)
                            .into(holder.imageView);
                }
            }
        } else {
            // A recycled row drops the logo of the record that it showed before.
            com.bumptech.glide.Glide.with(holder.imageView).clear(holder.imageView);
        }
        holder.itemView.setOnClickListener(v -> {
            long currentTimeMillis = System.currentTimeMillis();
            // A tap counts only if more than clickIntervalMs has passed. A rejected tap still
            // moves lastClickTime, so taps that each come less than a second apart keep being
            // dropped until there is a one-second pause.
            if ((currentTimeMillis - lastClickTime) > clickIntervalMs) {
                lastClickTime = currentTimeMillis;
            } else {
                lastClickTime = currentTimeMillis;
                return;
            }
            if (null != listener) {
                listener.onGuideClick(holder.bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    @NonNull
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type that matches a registered header or footer view wraps that existing view.
        // Every other type inflates a fresh item row.
        if (headerViews.get(viewType) != null) {
            return new GuideViewHolder(headerViews.get(viewType));
        }
        if (footerViews.get(viewType) != null) {
            return new GuideViewHolder(footerViews.get(viewType));
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide, parent, false);
        return new GuideViewHolder(view);
    }


    public interface OnGuideClickListener {
        void onGuideClick(Level1List.DataBean.RecordsBean item);
    }

    /**
     * Non-static inner holder that caches the row's image, name, address and distance views,
     * looked up by id. Its toString adds the address text.
     */
    public class GuideViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView subNameView;
        public Level1List.DataBean.RecordsBean bean;
        public final TextView distanceView;

        public GuideViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = view.findViewById(R.id.item_image);
            nameView = view.findViewById(R.id.name);
            subNameView = view.findViewById(R.id.subName);
            distanceView = view.findViewById(R.id.distance);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + subNameView.getText() + "'";
        }
    }
}
