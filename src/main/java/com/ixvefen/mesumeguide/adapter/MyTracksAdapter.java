/*
 * Shows each seen exhibit's name in a RecyclerView row; taps are reported by position through
 * NameRowsAdapter's OnItemClickListener.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.MyTracksData;

import java.util.List;

/**
 * The exhibits the user has seen (MyTracksActivity).
 */
public class MyTracksAdapter extends NameRowsAdapter<MyTracksData.MyTracksEntity> {
    public MyTracksAdapter(Context context, List<MyTracksData.MyTracksEntity> rows) {
        super(context, rows);
    }

    @Override
    String name(MyTracksData.MyTracksEntity row) {
        return row.getName();
    }
}
