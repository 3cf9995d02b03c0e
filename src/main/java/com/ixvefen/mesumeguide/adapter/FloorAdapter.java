/*
 * Turns each floor number into a label and colours the selected row's text. The colour is layered
 * over the row that NameListAdapter has already built and filled.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * The map's floor picker (MapGuideActivity): "F2" for floor 2, "B1" for floor -1; the selected
 * floor is highlighted.
 */
public class FloorAdapter extends NameListAdapter<Integer> {
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called, and the
     * ListView needs notifyDataSetChanged to redraw.
     */
    private int selectedPosition = -1;

    public FloorAdapter(Context context, List<Integer> floors) {
        super(context, floors);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    String name(Integer floor) {
        // Negative floors lose their sign, so -2 becomes "B2"; zero also takes this branch and
        // gives "B0".
        return floor > 0 ? "F" + floor : "B" + -floor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setTextColor(row.getResources().getColor(
                position == selectedPosition ? R.color.shop_color : R.color.fontColorBlank));
        return row;
    }
}
