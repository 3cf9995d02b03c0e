/*
 * Binds a list of records to rows of item_level1, setting each row's name text and a click
 * handler. Each click reads the listener field when it happens, so the listener can be set or
 * replaced at any time, and a null listener ignores taps. The caller owns the list and must notify
 * the adapter after changing it.
 */
package com.ixvefen.mesumeguide.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.CollectCommentHistory.CollectLevel1List;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * The level-1 entries (museums, social education, culture) of the user's favourites, comments or
 * footprints, one name a row; a tap hands the row's entry to the listener.
 */
public class Level1Adapter extends RecyclerView.Adapter<Level1Adapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(CollectLevel1List.DataBean.RecordsBean item);
    }

    private final List<CollectLevel1List.DataBean.RecordsBean> records;
    private OnItemClickListener onItemClickListener;

    public Level1Adapter(List<CollectLevel1List.DataBean.RecordsBean> records) {
        // The list is kept, not copied, so the item count and bound rows follow the caller's
        // current contents.
        this.records = records;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectLevel1List.DataBean.RecordsBean item = records.get(position);
        holder.name.setText(item.getName());
        // A new click listener is set on each bind and captures this position's record, so a
        // recycled view never reports the record it showed before.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does not search the view tree each time.
         */
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }
}
