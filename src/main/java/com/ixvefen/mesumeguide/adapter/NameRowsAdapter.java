/*
 * Base for RecyclerView lists whose subclasses supply only the row text and, optionally, their own
 * tap handling. Positions 0 to rows.size()-1 are rows inflated from simple_list_item_1. Position
 * rows.size() exists only once a footer has been added. The selection and footer are plain fields
 * that take effect at the next bind, so callers follow a change with refresh or another notify.
 */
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
 * The older screens' RecyclerView lists of one name per row: a tap hands the row's position to
 * clicked (by default to the OnItemClickListener), the row at the selected position (none at
 * first) is highlighted, and a footer view, once added, comes after the last row.
 */
public abstract class NameRowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row holders use type 0, the default.
     */
    private static final int FOOTER = 1;
    private final Context context;
    private final List<T> rows;
    /**
     * -1 never equals a bound position, so no row is highlighted at first.
     */
    private int selectedPosition = -1;
    private View footerView;
    private OnItemClickListener listener;

    NameRowsAdapter(Context context, List<T> rows) {
        this.context = context;
        this.rows = rows;
    }

    abstract String name(T row);

    /**
     * Subclasses override this to route taps to their own listener; this default reaches the
     * OnItemClickListener and does nothing when none is set.
     */
    void clicked(View row, int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void addFooterView(View view) {
        footerView = view;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 rows, position 4 is the footer.
        return position == rows.size() ? FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer holder wraps the caller's own view rather than an inflated one.
        View view = viewType == FOOTER ? footerView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The footer has no text to bind and gets no click handler.
        if (position == rows.size()) {
            return;
        }
        TextView name = (TextView) holder.itemView.findViewById(android.R.id.text1);
        name.setText(name(rows.get(position)));
        // The colour is set on every bind, so a recycled row does not keep the highlight of the
        // row it last showed.
        name.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.shop_color : R.color.fontColorBlank));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it reflects
                // inserts and moves made since the bind.
                clicked(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Without a footer the count is just the rows, so getItemViewType is never asked about
        // position rows.size().
        return rows.size() + (footerView == null ? 0 : 1);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
