// Stand-in for the header-and-footer wrapper of the base-rvadapter library, which no registry
// here serves: shows header views, then the wrapped adapter's items, then footer views.
package com.zhy.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's wrapper, this stub sets no full-width span for header and footer rows in a
 * GridLayoutManager or StaggeredGridLayoutManager, so in a grid each takes one cell.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE = 100000;
    private static final int FOOTER_TYPE = 200000;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final RecyclerView.Adapter inner;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFootView(View view) {
        footers.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        int innerPosition = position - headers.size();
        if (innerPosition >= inner.getItemCount()) {
            return FOOTER_TYPE + innerPosition - inner.getItemCount();
        }
        return inner.getItemViewType(innerPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE) {
            return new RecyclerView.ViewHolder(footers.get(viewType - FOOTER_TYPE)) { };
        }
        if (viewType >= HEADER_TYPE) {
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) { };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - headers.size();
        if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }
}
