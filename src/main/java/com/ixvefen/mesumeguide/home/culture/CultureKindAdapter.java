/*
 * Shows the shop categories as icon-and-name cells and forwards a tapped category, with its
 * position, to the listener given through setOnKindClickListener. Icons load through Glide, and
 * taps pass through a one-second throttle shared by all rows.
 */
package com.ixvefen.mesumeguide.home.culture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.Shop.ShopHome;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * 文化商品类别
 *
 */
public class CultureKindAdapter extends RecyclerView.Adapter<CultureKindAdapter.KindViewHolder> {

    private final List<ShopHome.DataBean.CatesBean> cates;
    /**
     * Time of the last accepted tap in milliseconds; because it starts at 0, the first tap always
     * passes.
     */
    private long lastClickTime;
    /**
     * Nothing checks it for null on a tap, so it must be set before the list can be tapped.
     */
    private OnKindClickListener listener;

    public CultureKindAdapter(List<ShopHome.DataBean.CatesBean> cates) {
        this.cates = cates;
    }

    @NonNull
    @Override
    public KindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_culture_shop_kind, parent, false);
        return new KindViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final KindViewHolder holder, int position) {
        holder.cate = cates.get(position);
        Glide.with(holder.itemView.getContext()).load(cates.get(position).getIcon())
                .into(holder.imageView);
        holder.nameView.setText(cates.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // Drops a tap that comes less than 1000 ms after the last accepted one on any row:
            // after a tap accepted at 5000, a tap at 5800 is ignored and one at 6000 passes.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The position passed is the one captured when the row was bound, not one looked up at
            // tap time.
            listener.onKindClick(holder.cate, position);
        });
    }

    @Override
    public int getItemCount() {
        return cates.size();
    }

    public void setOnKindClickListener(OnKindClickListener listener) {
        this.listener = listener;
    }

    public interface OnKindClickListener {
        void onKindClick(ShopHome.DataBean.CatesBean bean, int position);
    }

    public class KindViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ImageView imageView;
        public final TextView nameView;
        public ShopHome.DataBean.CatesBean cate;

        public KindViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = view.findViewById(R.id.item_image);
            nameView = view.findViewById(R.id.content);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
