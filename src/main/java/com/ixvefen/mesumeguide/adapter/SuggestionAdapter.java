package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.IndexSearchMY;

import java.util.List;

/**
 * IndexSearchActivity's suggested exhibits, shown before a search; a tap tells the listener.
 */
public class SuggestionAdapter extends NameRecyclerAdapter<IndexSearchMY.ResEntity> {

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
    protected String nameOf(IndexSearchMY.ResEntity item) {
        return item.getName();
    }

    @Override
    protected void onRowClick(int position) {
        if (listener != null) {
            listener.onSuggestionSelected();
        }
    }
}
