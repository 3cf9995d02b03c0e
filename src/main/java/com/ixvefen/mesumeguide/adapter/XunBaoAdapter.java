/*
 * Lists shop items by name and sends each tap's position to the OnItemSelectListener. This
 * overrides the default, which would call the inherited OnItemClickListener.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.View;

import com.ixvefen.http.models.XunBaoData;

import java.util.List;

/**
 * The museum's shop items of XunBaoActivity; a tap hands the item's position to the listener.
 */
public class XunBaoAdapter extends NameRowsAdapter<XunBaoData.ResEntity> {

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    private OnItemSelectListener listener;

    public XunBaoAdapter(Context context, List<XunBaoData.ResEntity> items) {
        super(context, items);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    String name(XunBaoData.ResEntity row) {
        return row.getName();
    }

    @Override
    void clicked(View row, int position) {
        // Without a listener the tap does nothing; the position indexes the list passed to the
        // constructor.
        if (listener != null) {
            listener.onItemSelect(position);
        }
    }
}
