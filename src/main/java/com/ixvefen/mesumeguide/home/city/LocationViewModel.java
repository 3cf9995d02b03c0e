/*
 * Holds the user's location filters as LiveData, along with province and city lists that are
 * fetched through ApiRepository on first use. The setters use setValue, so they must run on the
 * main thread, and observers of the city id, province id, keyword and city name get each change.
 * getProvinces and getCities create their LiveData before starting the request and return it right
 * away. The value arrives when the request succeeds, and a failure drops the entry so the next
 * call starts a new request.
 */
package com.ixvefen.mesumeguide.home.city;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.ixvefen.http.models.Province.City;
import com.ixvefen.http.models.Province.Province;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class LocationViewModel extends androidx.lifecycle.ViewModel {

    /**
     * Null until getProvinces is first called, and set back to null after a failed load.
     */
    private MutableLiveData<Province.DataBean> provinces;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, MutableLiveData<List<City.DataBean.RecordsBean>>> citiesCache = new HashMap<>();
    private MutableLiveData<Integer> cityIdLive = new MutableLiveData<>();
    private MutableLiveData<String> keywordLive = new MutableLiveData<>();
    private MutableLiveData<Integer> provinceIdLive = new MutableLiveData<>();
    private MutableLiveData<String> cityNameLive = new MutableLiveData<>();

    public MutableLiveData<Integer> getProvinceId() {
        return provinceIdLive;
    }

    public MutableLiveData<String> getCityName() {
        return cityNameLive;
    }

    public void setCityName(String cityName) {
        cityNameLive.setValue(cityName);
    }

    public void setProvinceId(Integer provinceId) {
        provinceIdLive.setValue(provinceId);
    }

    public MutableLiveData<String> getKeyword() {
        return keywordLive;
    }

    public void setKeyword(String keyword) {
        keywordLive.setValue(keyword);
    }

    public void setCityId(Integer cityId) {
        cityIdLive.setValue(cityId);
    }

    public MutableLiveData<Integer> getCityId() {
        return cityIdLive;
    }

    /**
     * onSuccess writes into provinces, so this must only run after getProvinces has created it. A
     * failure resets it to null and shows the error.
     */
    public void loadProvinces(Context context) {
        DisposableSingleObserver<Province> singleObserver = new DisposableSingleObserver<Province>() {
            @Override
            public void onSuccess(Province province) {
                provinces.setValue(province.getData());
            }

            @Override
            public void onError(Throwable throwable) {
                provinces = null;
                ErrorToaster.showError(throwable, context);
            }
        };
        ApiRepository.getInstance().loadProvinces(singleObserver);
    }

    public MutableLiveData<Province.DataBean> getProvinces(Context context) {
        if (null == provinces) {
            provinces = new MutableLiveData<>();
            loadProvinces(context);
        }
        return provinces;

    }

    public void loadCities(int provinceId, Context context) {

        DisposableSingleObserver<City> singleObserver = new DisposableSingleObserver<City>() {
            @Override
            public void onSuccess(City city) {
                // The entry was put in before the request started. requireNonNull throws if the
                // entry for this province has since been removed.
                Objects.requireNonNull(citiesCache.get(provinceId)).setValue(city.getData().getRecords());
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                ErrorToaster.showError(throwable, context);
                // Removing the entry lets the next getCities call for this province send a new
                // request. Observers of the old LiveData get no value.
                citiesCache.remove(provinceId);
            }
        };
        // -10101011 requests cities without a province filter
        ApiRepository.getInstance().loadCity(singleObserver, provinceId == -10101011 ? null : provinceId);
    }

    /**
     * Returns the cached LiveData for the province, creating it and starting a load on first use.
     * It holds no value until loadCities succeeds.
     */
    MutableLiveData<List<City.DataBean.RecordsBean>> getCities(int provinceId, Context context) {
        if (citiesCache.get(provinceId) == null) {
            MutableLiveData<List<City.DataBean.RecordsBean>> cities = new MutableLiveData<>();
            citiesCache.put(provinceId, cities);
            loadCities(provinceId, context);
        }
        return citiesCache.get(provinceId);
    }

}
