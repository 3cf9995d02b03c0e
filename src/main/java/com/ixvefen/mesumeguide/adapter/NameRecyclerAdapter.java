package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * A RecyclerView list of names, one a row, for the older screens (XunBaoAdapter, SuggestionAdapter,
 * SearchResultAdapter2): the list is the screen's own, which it refills before refresh(); a tap
 * hands the row's position to onRowClick.
 */
public abstract class NameRecyclerAdapter<T> extends RecyclerView.Adapter<NameRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final List<T> items;

    NameRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String nameOf(T item);

    protected abstract void onRowClick(int position);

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
        holder.name.setText(nameOf(items.get(position)));
        holder.itemView.setOnClickListener(view -> onRowClick(holder.getAdapterPosition()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }
}
