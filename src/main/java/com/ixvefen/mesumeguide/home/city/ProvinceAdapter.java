/*
 * Lists cities, each row showing a name and a count, and reports the tapped row's city to the
 * listener supplied by the caller. The adapter reads the caller's list directly, so the caller
 * changes that list and then calls notifyDataSetChanged.
 */
package com.ixvefen.mesumeguide.home.city;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.Province.City;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays cities and reports clicks to the listener.
 */
public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.CityViewHolder> {

    /**
     * The same list object the caller passed in; its size is the row count.
     */
    private final List<City.DataBean.RecordsBean> cities;
    private final OnCityClickListener listener;
    private int selectedPosition = 0;

    public ProvinceAdapter(List<City.DataBean.RecordsBean> cities, OnCityClickListener listener) {
        this.cities = cities;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diaglog_province, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CityViewHolder holder, int position) {
        // The bound city is kept on the holder so the click reports the row's current item even
        // after the holder is reused for another position.
        holder.city = cities.get(position);
        holder.nameView.setText(cities.get(position).getCityName());
        holder.countView.setText(String.valueOf(cities.get(position).getCount()));

        holder.itemView.setOnClickListener(v -> {
            // With a null listener, taps do nothing.
            if (listener != null) {
                selectedPosition = holder.getAdapterPosition();
                listener.onCityClick(holder.city);
            }
        });
    }


    @Override
    public int getItemCount() {
        return cities.size();
    }

    /**
     * CityDialogFragment implements this to receive the chosen city.
     */
    public interface OnCityClickListener {
        void onCityClick(City.DataBean.RecordsBean bean);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView nameView;
        public final TextView countView;
        /**
         * Replaced on each bind; null until the holder is first bound.
         */
        public City.DataBean.RecordsBean city;

        public CityViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = view.findViewById(R.id.content);
            countView = view.findViewById(R.id.number);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
