package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.SearchInfo;

import java.util.List;

/**
 * IndexSearchActivity's search results; a tap hands the row's position to the listener.
 */
public class SearchResultAdapter2 extends NameRowsAdapter<SearchInfo> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public SearchResultAdapter2(Context context, List<SearchInfo> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(SearchInfo row) {
        return row.getName();
    }

    @Override
    void clicked(View row, int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
