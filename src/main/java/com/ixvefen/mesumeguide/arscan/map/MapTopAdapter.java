/*
 * Binds each exhibit's name into item_map_top and swaps the background to mark the one at
 * currentExhibit. A tap hands both the exhibit and its position to OnItemClickLitener. The list is
 * held by reference, so any change by its owner needs a notify.
 */
package com.ixvefen.mesumeguide.arscan.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.Map.MapTopData;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * The strip of featured exhibits above the map; the one last chosen is highlighted.
 */
public class MapTopAdapter extends RecyclerView.Adapter<MapTopAdapter.ViewHolder> {
    private final List<MapTopData.DataBean.ExhibitsBean> list;
    private OnItemClickLitener onItemClickLitener;
    /**
     * -1 means none is selected. setCurrentExhibit only stores the index, so the highlight moves
     * at the next rebind.
     */
    private int currentExhibit = -1;

    public MapTopAdapter(List<MapTopData.DataBean.ExhibitsBean> exhibits) {
        this.list = exhibits;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public void setCurrentExhibit(int position) {
        currentExhibit = position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        // The background is set on every bind, so a recycled view drops a stale highlight.
        holder.name.setBackgroundResource(position == currentExhibit ? R.drawable.adapter_map_floor : R.drawable.adapter_map_no_select_floor);
        holder.itemView.setOnClickListener((View v) -> {
            if (onItemClickLitener != null) {
                // The position is read at tap time, so it stays correct after moves made since
                // binding.
                onItemClickLitener.onItemClick(list.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_top, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.map_top_name);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(MapTopData.DataBean.ExhibitsBean bean, int position);
    }
}
