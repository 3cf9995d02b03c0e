package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * The museum's shop items of XunBaoActivity, one name a cell; a tap hands the item's position to
 * the listener. The list is the screen's own, which it filters in place before refresh().
 */
public class XunBaoAdapter extends RecyclerView.Adapter<XunBaoAdapter.ViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    private final Context context;
    private final List<XunBaoData.ResEntity> items;
    private OnItemSelectListener onItemSelectListener;

    public XunBaoAdapter(Context context, List<XunBaoData.ResEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_older_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(view -> {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }
}
