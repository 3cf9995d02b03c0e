/*
 * Shows top exhibits by name and sends taps to an ExhibitClickListener with the tapped row view
 * and its position. The highlight uses NameRowsAdapter's selected position.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.TopExhibitData;

import java.util.List;

/**
 * The map's strip of top exhibits (MapGuideActivity); the selected one is highlighted.
 */
public class ExhibitAdapter extends NameRowsAdapter<TopExhibitData.ExhibitsEntity> {
    private ExhibitClickListener listener;

    public ExhibitAdapter(Context context, List<TopExhibitData.ExhibitsEntity> rows) {
        super(context, rows);
    }

    public void setExhibitClickListener(ExhibitClickListener listener) {
        this.listener = listener;
    }

    public void setSelected(int position) {
        // Only stores the position; old and new rows keep their colours until refreshItem or
        // another rebind redraws them.
        setSelectedPosition(position);
    }

    /**
     * Rebinds a single row, which reapplies its highlight colour from the stored selected
     * position.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    String name(TopExhibitData.ExhibitsEntity row) {
        return row.getName();
    }

    @Override
    void clicked(View row, int position) {
        if (listener != null) {
            listener.onItemClick(row, position);
        }
    }

    public interface ExhibitClickListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }
}
