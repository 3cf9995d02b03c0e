/*
 * Lists provinces with their museum counts and highlights the row at lastSelected with a light
 * gray background and colorclera text, while other rows are white with black text. A tap records
 * the tapped adapter position as the new selection and passes the province to
 * OnProvinceSelectListener. The highlight is only redrawn when rows are bound again. getLastSelect
 * and setLastSelect let a caller read or restore the highlighted position.
 */
package com.ixvefen.mesumeguide.home.city;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.Province.Province;
import com.ixvefen.mesumeguide.R;

import java.util.List;

public class ProvinceAdapter2 extends RecyclerView.Adapter<
        ProvinceAdapter2.ProvinceViewHolder> {

    private final List<Province.DataBean.RecordsBean> provinces;
    private final OnProvinceSelectListener listener;
    /**
     * Position of the highlighted row. It starts at 0, so the first province is highlighted before
     * any tap.
     */
    private int lastSelected = 0;

    public ProvinceAdapter2(List<Province.DataBean.RecordsBean> provinces, OnProvinceSelectListener listener) {
        this.provinces = provinces;
        this.listener = listener;
    }

    public int getLastSelect() {
        return lastSelected;
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    public void setLastSelect(int lastSelect) {
        this.lastSelected = lastSelect;
    }

    @Override
    public void onBindViewHolder(@NonNull final ProvinceViewHolder holder, final int position) {
        // The holder keeps the province so a tap reports the province bound to that row.
        holder.province = provinces.get(position);
        holder.nameView.setText(provinces.get(position).getProvinceName());
        holder.countView.setText(String.valueOf(provinces.get(position).getMuseumCount()));

        // Every bind sets the background and both text colors, so a recycled row never keeps the
        // highlight of the position it showed before.
        if (position != lastSelected) {
            holder.view.setBackgroundColor(holder.view.getContext().getResources().getColor(R.color.colorWhite));
            holder.nameView.setTextColor(holder.view.getContext().getResources().getColor(R.color.black));
            holder.countView.setTextColor(holder.view.getContext().getResources().getColor(R.color.black));
        } else {
            holder.view.setBackgroundColor(holder.view.getContext().getResources().getColor(R.color.colorLightGray));
            holder.nameView.setTextColor(holder.view.getContext().getResources().getColor(R.color.colorclera));
            holder.countView.setTextColor(holder.view.getContext().getResources().getColor(R.color.colorclera));
        }
        holder.view.setOnClickListener(v -> {
            if (null != listener) {
                // getAdapterPosition reads the row's position at tap time rather than the one
                // captured when it was bound. The selection only changes when a listener is set.
                lastSelected = holder.getAdapterPosition();
                listener.onProvinceSelect(holder.province);
            }
        });
    }

    @Override
    @NonNull
    public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diaglog_province, parent, false);
        return new ProvinceViewHolder(view);
    }


    public interface OnProvinceSelectListener {
        void onProvinceSelect(Province.DataBean.RecordsBean item);
    }

    public class ProvinceViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView nameView;
        public final TextView countView;
        public Province.DataBean.RecordsBean province;

        public ProvinceViewHolder(View view) {
            super(view);
            this.view = view;
            countView = view.findViewById(R.id.number);
            nameView = view.findViewById(R.id.content);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
