/*
 * Binds a list of exhibition entries to rows that show each title, drawing the row at the selected
 * index in white and the rest in gray, and passes taps to a click callback. The selected index is
 * kept in lastSelect. A tap updates it after the callback runs, and setLastSelect lets the owner
 * set it from outside. New colours appear only when rows are bound again.
 */
package com.ixvefen.mesumeguide.arscan.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.Museum.Exhibition;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Exhibition.DataBean.ExhibitionsBean} and makes a call to the
 * specified {@link RecyclerViewExhibitKindItemClick}.
 */
public class Leve2KindRecyclerViewAdapter extends RecyclerView.Adapter<Leve2KindRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept as passed in, without a copy, so getItemCount and each bind read the owner's current
     * list.
     */
    private final List<Exhibition.DataBean.ExhibitionsBean> mValues;
    private final RecyclerViewExhibitKindItemClick itemClick;
    /**
     * Position of the highlighted row, not an item id. Because it starts at 0, the first row is
     * highlighted before any tap.
     */
    private int lastSelect=0;

    public Leve2KindRecyclerViewAdapter(List<Exhibition.DataBean.ExhibitionsBean> items, RecyclerViewExhibitKindItemClick itemClick) {
        mValues = items;
        this.itemClick=itemClick;

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Replaces the highlighted index without notifying the adapter. An index outside the list
     * leaves every row gray.
     */
    public void setLastSelect(int index){
        lastSelect=index;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getTitle());
        // Example: with lastSelect at 2, rows 0, 1 and 3 get gray text and a gray underline, and
        // row 2 gets white. Both branches set both colours, so a reused holder never keeps its
        // previous colours.
        if(position==lastSelect){
            holder.name.setTextColor(holder.underline.getContext().getResources().getColor(R.color.white));
            holder.underline.setBackgroundColor(holder.underline.getContext().getResources().getColor(R.color.white));
        }else {
            holder.name.setTextColor(holder.underline.getContext().getResources().getColor(R.color.gray));
            holder.underline.setBackgroundColor(holder.underline.getContext().getResources().getColor(R.color.gray));
        }

        // The listener reads the holder's layout position at tap time rather than the captured
        // position, so it matches where the row is drawn at that moment.
        holder.mView.setOnClickListener(view -> {
            // With a null callback the tap is ignored entirely, and lastSelect also stays
            // unchanged.
            if (null != itemClick ) {
                itemClick.onRecyclerViewExhibitKindClick(holder.mItem, holder.getLayoutPosition());
                // Set after the callback, so inside onRecyclerViewExhibitKindClick lastSelect
                // still holds the previous selection.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View underline;
        public final TextView name;
        public Exhibition.DataBean.ExhibitionsBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The item_image view acts as the underline, and its background colour marks the
            // selection.
            underline = view.findViewById(R.id.item_image);
            name = view.findViewById(R.id.content);

        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + name.getText() + "'";
        }
    }

    public interface RecyclerViewExhibitKindItemClick {
        void onRecyclerViewExhibitKindClick(Exhibition.DataBean.ExhibitionsBean exhibitionsBean, int position);
    }

}
