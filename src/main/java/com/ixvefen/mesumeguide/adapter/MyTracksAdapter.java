package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.MyTracksData;

import java.util.List;

/**
 * The exhibits the user has seen (MyTracksActivity).
 */
public class MyTracksAdapter extends NameRowsAdapter<MyTracksData.MyTracksEntity> {
    private OnItemClickListener listener;

    public MyTracksAdapter(Context context, List<MyTracksData.MyTracksEntity> rows) {
        super(context, rows);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(MyTracksData.MyTracksEntity row) {
        return row.getName();
    }

    @Override
    void clicked(View row, int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
