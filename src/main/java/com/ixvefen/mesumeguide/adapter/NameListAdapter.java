/*
 * Base for BaseAdapter lists in which a subclass only supplies each row's text through name. The
 * list given at construction is held by reference and read on every call.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The older screens' ListView lists: one line of text per row.
 */
abstract class NameListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> rows;

    NameListAdapter(Context context, List<T> rows) {
        this.context = context;
        this.rows = rows;
    }

    /**
     * Returns the text placed in the row's text1 view.
     */
    abstract String name(T row);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is reset, so a subclass that styles
        // rows must restyle them on every call, as FloorAdapter does.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name(rows.get(position)));
        return convertView;
    }
}
