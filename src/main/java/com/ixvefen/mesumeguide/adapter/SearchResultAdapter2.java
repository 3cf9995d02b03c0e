package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.SearchInfo;

import java.util.List;

/**
 * IndexSearchActivity's search results; a tap hands the row's position to the listener.
 */
public class SearchResultAdapter2 extends NameRowsAdapter<SearchInfo> {
    public SearchResultAdapter2(Context context, List<SearchInfo> items) {
        super(context, items);
    }

    @Override
    String name(SearchInfo row) {
        // Each row shows the result's name only.
        return row.getName();
    }
}
