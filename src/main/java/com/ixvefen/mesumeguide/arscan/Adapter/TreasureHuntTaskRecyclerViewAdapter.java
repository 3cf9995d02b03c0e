/*
 * Binds a mixed raw list of exhibits and exhibit groups to task rows with a title, a subtitle and
 * an icon, and returns the tapped element as a plain Object. onBindViewHolder checks each
 * element's type. An exhibit supplies its name, exhibition name and cover URL, and a group
 * supplies its name, remark and environment picture URL. The click callback receives the element
 * unchanged, so it has to check the type again itself.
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
import com.ixvefen.http.models.ExhibitGroupsBean;
import com.ixvefen.http.models.ExhibitsBean;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that displays {@link ExhibitsBean.ExhibitBean} and
 * {@link ExhibitGroupsBean.DataBean.ExhibitGroupBean} items and makes a call to the
 * specified {@link TreasureHuntTaskItemClick}.
 */
public class TreasureHuntTaskRecyclerViewAdapter extends RecyclerView.Adapter<TreasureHuntTaskRecyclerViewAdapter.ViewHolder> {

    /**
     * A raw ArrayList, so elements of any type are accepted. An element that is neither handled
     * type binds with empty texts.
     */
    private final ArrayList mValues;
    private final TreasureHuntTaskItemClick itemClick;

    public TreasureHuntTaskRecyclerViewAdapter(ArrayList items, TreasureHuntTaskItemClick itemClick) {
        mValues = items;
        this.itemClick = itemClick;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        int status = AppConstants.DEFAULT_STATUS;
        // Defaults used when the element is neither type: an empty title, an empty subtitle and an
        // empty icon URL passed to Glide.
        String title = "",ex = "",iconUrl = "";
        // Example: an exhibit named X in exhibition Y shows title X over subtitle Y. A group named
        // G with remark R shows G over R.
        if (holder.mItem instanceof ExhibitsBean.ExhibitBean) {

            title = ((ExhibitsBean.ExhibitBean) holder.mItem).getName();
            ex = ((ExhibitsBean.ExhibitBean) holder.mItem).getExhibitionName();
            status = ((ExhibitsBean.ExhibitBean) holder.mItem).getStatus();
            iconUrl = ((ExhibitsBean.ExhibitBean) holder.mItem).getCoverUrl();
        } else if (holder.mItem instanceof ExhibitGroupsBean.DataBean.ExhibitGroupBean) {

            title = ((ExhibitGroupsBean.DataBean.ExhibitGroupBean) holder.mItem).getName();
            ex = ((ExhibitGroupsBean.DataBean.ExhibitGroupBean) holder.mItem).getRemark();
            iconUrl = ((ExhibitGroupsBean.DataBean.ExhibitGroupBean) holder.mItem).getEnvPicUrl();
        }
        // Both texts are set on every bind, so a reused row never keeps the previous element's
        // title or subtitle.
        holder.task_title.setText(title);
        holder.task_ex.setText(ex);

        // No RequestOptions are applied here, so there is no placeholder. The request replaces any
        // earlier one on a reused icon view.
        Glide.with(holder.task_icon)
                .load(iconUrl)
                .into(holder.task_icon);

        // A null itemClick makes taps do nothing. Otherwise the current holder.mItem is passed on
        // exactly as it sits in the list.
        holder.view.setOnClickListener(view -> {
            if (null != itemClick ) {
                itemClick.onRecyclerViewItemClick(holder.mItem);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_treasure_hunt_task, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Declared as Object because the list mixes two bean types.
         */
        public Object mItem;
        View view;
        ImageView task_icon;
        TextView task_title;
        TextView task_ex;
        public ViewHolder(View view) {
            super(view);
            this.view = view;
            task_icon = view.findViewById(R.id.task_icon);
            task_title = view.findViewById(R.id.task_title);
            task_ex = view.findViewById(R.id.task_ex);
        }

    }

    /**
     * Receives either bean type. The implementer tells them apart with instanceof, as the bind
     * does.
     */
    public interface TreasureHuntTaskItemClick {
        void onRecyclerViewItemClick(Object itemTaskNode);
    }
}
