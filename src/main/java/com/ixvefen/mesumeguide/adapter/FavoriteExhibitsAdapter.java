/*
 * Shows one favourite exhibit per ListView row, with its name as the only text in
 * NameListAdapter's single-line layout.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.FavoriteExhibitsEntity;

import java.util.List;

/**
 * The user's favourite exhibits (MyCollectionActivity), by name.
 */
public class FavoriteExhibitsAdapter extends NameListAdapter<FavoriteExhibitsEntity> {
    public FavoriteExhibitsAdapter(Context context, List<FavoriteExhibitsEntity> rows) {
        super(context, rows);
    }

    @Override
    String name(FavoriteExhibitsEntity row) {
        return row.getName();
    }
}
