/*
 * Shows suggested exhibits by name. A tap calls onSuggestionSelected on the SuggestionListener in
 * place of the inherited OnItemClickListener, and no position is passed.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.IndexSearchMY;

import java.util.List;

/**
 * IndexSearchActivity's suggested exhibits, shown before a search; a tap tells the listener.
 */
public class SuggestionAdapter extends NameRowsAdapter<IndexSearchMY.ResEntity> {

    public interface SuggestionListener {
        void onSuggestionSelected();
    }

    private SuggestionListener listener;

    public SuggestionAdapter(Context context, List<IndexSearchMY.ResEntity> items) {
        super(context, items);
    }

    public void setOnSuggestionListener(SuggestionListener listener) {
        this.listener = listener;
    }

    @Override
    String name(IndexSearchMY.ResEntity row) {
        return row.getName();
    }

    @Override
    void clicked(View row, int position) {
        // Taps are dropped while no listener is set; the row and its position are not passed on.
        if (listener != null) {
            listener.onSuggestionSelected();
        }
    }
}
