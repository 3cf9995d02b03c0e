/*
 * Shows one map search hit per ListView row, by name, through NameListAdapter's single-line
 * layout.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.MapSearchEntity;

import java.util.List;

/**
 * The map search's hits (SearchActivity), by name.
 */
public class SearchResultAdapter extends NameListAdapter<MapSearchEntity> {
    public SearchResultAdapter(Context context, List<MapSearchEntity> rows) {
        super(context, rows);
    }

    @Override
    String name(MapSearchEntity row) {
        return row.getName();
    }
}
