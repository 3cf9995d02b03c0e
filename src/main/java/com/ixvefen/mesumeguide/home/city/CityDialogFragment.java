/*
 * Shows a full-screen, bottom-anchored dialog with a province list beside a city list, and passes
 * the user's choice to the LocationViewModel shared by the host activity. When the provinces
 * arrive, a programmatic tap on the all-provinces row loads every city; tapping a province swaps
 * in that province's cities instead. provinceId and cityName track the current province choice,
 * with a null id meaning all provinces. Tapping the all-cities row writes that choice to the view
 * model, tapping a city writes its id and name instead, and both then close the dialog.
 */
package com.ixvefen.mesumeguide.home.city;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.Province.City;
import com.ixvefen.http.models.Province.Province;
import com.ixvefen.mesumeguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CityDialogFragment extends DialogFragment implements ProvinceAdapter2.OnProvinceSelectListener,
        ProvinceAdapter.OnCityClickListener {

    private Context context;

    /**
     * Backing list passed by reference to cityAdapter, so every update clears or appends to this
     * same list and then notifies the adapter; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<City.DataBean.RecordsBean> cities = new ArrayList<>();
    /** The cities shown (a province's or all), the one list of cities that this dialog observes. */
    private LiveData<List<City.DataBean.RecordsBean>> shownCities;
    private ProvinceAdapter cityAdapter;
    private ProvinceAdapter2 provinceAdapter;
    private LocationViewModel viewModel;
    private RelativeLayout allProvince;
    private TextView allCityNumber;
    private String cityName = "";
    /**
     * Null stands for all provinces; this and cityName are what the all-cities row writes to the
     * view model.
     */
    private Integer provinceId = null;
    private TextView contentView;
    private TextView allProvinceNumber;

    public CityDialogFragment() {
    }

    public static CityDialogFragment newInstance() {
        return new CityDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the app dialog theme and no title bar, and lets back or an
        // outside tap dismiss it; requireNonNull fails at once when the fragment has no activity.
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_city, null));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The window can be null, so it is only anchored to the bottom and stretched to full width
        // and height when it exists.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_city, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = view.getContext();
        List<Province.DataBean.RecordsBean> provinces = new ArrayList<>();
        TextView textView = view.findViewById(R.id.back_title);
        textView.setOnClickListener(v -> dismiss());
        allCityNumber = view.findViewById(R.id.all_city_number);
        allProvince = view.findViewById(R.id.all_province);
        contentView = view.findViewById(R.id.content);
        allProvinceNumber = view.findViewById(R.id.all_province_number);
        // Clears the current province and city rows, highlights this row, and switches the
        // observed city list to the all-provinces one.
        allProvince.setOnClickListener(v -> {
            provinceId = null;
            cityName = context.getString(R.string.all);
            cities.clear();
            cityAdapter.notifyDataSetChanged();
            provinceAdapter.notifyDataSetChanged();
            provinceAdapter.setLastSelect(-1);
            view.findViewById(R.id.all_province)
                    .setBackgroundColor(context.getResources().getColor(R.color.colorLightGray));
            TextView content = view.findViewById(R.id.content);
            content.setTextColor(context.getResources().getColor(R.color.colorclera));
            allProvinceNumber.setTextColor(context.getResources().getColor(R.color.colorclera));
            // This constant is the province id passed to request the all-provinces city list; the
            // list observed before is let go, so its late answer adds nothing.
            if (shownCities != null) {
                shownCities.removeObservers(this);
            }
            shownCities = viewModel.getCities(-10101011, context);
            shownCities.observe(this, data -> {
                if (data != null) {
                    cities.addAll(data);
                    // Here the count is the size of the received list, while onProvinceSelect
                    // shows the province's museum count before its cities arrive.
                    allCityNumber.setText(String.valueOf(cities.size()));
                    cityAdapter.notifyDataSetChanged();
                }
            });

        });

        // Confirms the current province choice: a null id with the localized all text, or the
        // selected province's id and name.
        view.findViewById(R.id.all_city).setOnClickListener(v -> {
            viewModel.setProvinceId(provinceId);
            viewModel.setCityName(cityName);
            dismiss();
        });

        RecyclerView cityList = view.findViewById(R.id.recyclerView_shop_item);
        cityList.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new ProvinceAdapter(cities, this);
        cityList.setAdapter(cityAdapter);

        RecyclerView provinceList = view.findViewById(R.id.recyclerView_shopkind_new);
        FragmentActivity hostActivity = Objects.requireNonNull(getActivity());
        // Scoped to the host activity, so values set here reach anything else in that activity
        // using the same view model. It is assigned before any handler above can run, since those
        // fire only on taps or from the provinces observer registered below.
        viewModel = ViewModelProviders.of(hostActivity).get(LocationViewModel.class);
        provinceList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        provinceAdapter = new ProvinceAdapter2(provinces, this);
        provinceList.setAdapter(provinceAdapter);

        // Province rows are appended as they arrive, and the header shows the server's total
        // rather than the list size.
        viewModel.getProvinces(context).observe(this, data -> {
            if (data != null) {
                provinces.addAll(data.getRecords());
                provinceAdapter.notifyDataSetChanged();
                TextView number = view.findViewById(R.id.all_province_number);
                number.setText(String.valueOf(data.getTotal()));
                // Runs the all-provinces handler so the dialog opens with every city listed and
                // the all row highlighted.
                allProvince.performClick();
            }
        });
    }


    /**
     * Writes the tapped city's id and its name, as the keyword, to the shared view model, then
     * closes the dialog.
     */
    @Override
    public void onCityClick(City.DataBean.RecordsBean bean) {
        viewModel.setCityId(Integer.valueOf(bean.getCityId()));
        viewModel.setKeyword(bean.getCityName());
        dismiss();
    }

    /**
     * Clears the old city rows, shows the province's museum count, observes only this province's
     * cities, records its id and name for the all-cities row, and repaints the all-provinces row
     * as unselected.
     */
    @Override
    public void onProvinceSelect(Province.DataBean.RecordsBean bean) {
        cities.clear();
        cityAdapter.notifyDataSetChanged();
        provinceAdapter.notifyDataSetChanged();
        allCityNumber.setText(String.valueOf(bean.getMuseumCount()));
        if (shownCities != null) {
            shownCities.removeObservers(this);
        }
        shownCities = viewModel.getCities(bean.getProvinceId(), context);
        shownCities.observe(this, data -> {
            if (data != null) {
                cities.addAll(data);
                cityAdapter.notifyDataSetChanged();
            }
        });
        provinceId = bean.getProvinceId();
        cityName = bean.getProvinceName();
        allProvince.setBackgroundColor(context.getResources().getColor(R.color.white));
        contentView.setTextColor(context.getResources().getColor(R.color.black));
        allProvinceNumber.setTextColor(context.getResources().getColor(R.color.black));
    }
}
