/*
 * Shows exhibit group names, each with an underline, drawing one selected position in white and
 * the rest in gray. The selected index starts at 0, can be set from outside through setLastSelect,
 * and moves to a tapped row after the click callback has been told about the tap. Colours are
 * decided only when a row is bound.
 */
package com.ixvefen.mesumeguide.arscan.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.ExhibitGroupsBean;
import com.ixvefen.mesumeguide.R;

import java.util.List;

public class ExhibitGroupAdapter extends RecyclerView.Adapter<ExhibitGroupAdapter.ViewHolder> {
    private final List<ExhibitGroupsBean.DataBean.ExhibitGroupBean> mValues;

    public ExhibitGroupAdapter(List<ExhibitGroupsBean.DataBean.ExhibitGroupBean> exhibitTags,
                               RecyclerViewExhibitKindItemClick itemClick) {
        mValues = exhibitTags;
        this.itemClick = itemClick;
    }

    /**
     * Position of the highlighted row; it is not checked against the list, so a value outside it
     * highlights no row.
     */
    private int lastSelect = 0;
    private final RecyclerViewExhibitKindItemClick itemClick;

    @Override
    public int getItemCount() {
        return mValues.size();
    }
    public void setLastSelect(int lastSelect) {
        this.lastSelect = lastSelect;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getName());
        // Text and underline share one colour, white for the selected row and gray otherwise.
        if (position == lastSelect) {
            holder.name.setTextColor(holder.underline.getContext().getResources().getColor(R.color.white));
            holder.underline.setBackgroundColor(holder.underline.getContext().getResources().getColor(R.color.white));
        } else {
            holder.name.setTextColor(holder.underline.getContext().getResources().getColor(R.color.gray));
            holder.underline.setBackgroundColor(holder.underline.getContext().getResources().getColor(R.color.gray));
        }

        // The tap updates lastSelect without notifying the adapter, so old and new rows change
        // colour only when they are bound again.
        holder.mView.setOnClickListener((v) -> {
            // With no callback, taps do nothing and the selection does not move.
            if (null != itemClick) {
                itemClick.onRecyclerViewExhibitKindClick(
                        holder.mItem,holder.getLayoutPosition());
                lastSelect=holder.getLayoutPosition();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_level2_kind, parent, false);

        return new ViewHolder(view);
    }

    public interface RecyclerViewExhibitKindItemClick{
        void onRecyclerViewExhibitKindClick(ExhibitGroupsBean.DataBean.ExhibitGroupBean item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView name;
        public final View underline;
        public ExhibitGroupsBean.DataBean.ExhibitGroupBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The underline view is looked up under the item_image id.
            underline = view.findViewById(R.id.item_image);
            name = view.findViewById(R.id.content);
        }

        @NonNull
        @Override
        public String toString() {
            // Adds the shown name to the default holder description for logging.
            return super.toString() + " '" + name.getText() + "'";
        }
    }
}
