package com.ixvefen.mesumeguide.home.city;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.p;

import com.ixvefen.http.models.Province.City;
import com.ixvefen.http.models.Province.Province;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds the location choice shared between the city dialog and the list, and caches provinces and
 * per-province city lists.
 */
public class LocationViewModel extends androidx.lifecycle.v {

    private p<Province.DataBean> provinces;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, p<List<City.DataBean.RecordsBean>>> citiesCache = new HashMap<>();
    private p<Integer> cityIdLive = new p<>();
    private p<String> keywordLive = new p<>();
    private p<Integer> provinceIdLive = new p<>();
    private p<String> cityNameLive = new p<>();

    public p<Integer> getProvinceId() {
        return provinceIdLive;
    }

    public p<String> getCityName() {
        return cityNameLive;
    }

    public void setCityName(String cityName) {
        cityNameLive.b(cityName);
    }

    public void setProvinceId(Integer provinceId) {
        provinceIdLive.b(provinceId);
    }

    public p<String> getKeyword() {
        return keywordLive;
    }

    public void setKeyword(String keyword) {
        keywordLive.b(keyword);
    }

    public void setCityId(Integer cityId) {
        cityIdLive.b(cityId);
    }

    public p<Integer> getCityId() {
        return cityIdLive;
    }

    public void loadProvinces(Context context) {
        DisposableSingleObserver<Province> singleObserver = new DisposableSingleObserver<Province>() {
            @Override
            public void onSuccess(Province provinceDataBean) {
                provinces.b(provinceDataBean.getData());
            }

            @Override
            public void onError(Throwable throwable) {
                // Dropping the live data on error lets the next getProvinces call start a new
                // request. Observers of the old instance get nothing.
                provinces = null;
                ErrorToaster.showError(throwable, context);
            }
        };
        ApiRepository.getInstance().getProvinceList(singleObserver);
    }

    public p<Province.DataBean> getProvinces(Context context) {
        if (null == provinces) {
            provinces = new p<>();
            loadProvinces(context);
        }
        return provinces;

    }

    public void loadCities(int provinceId, Context context) {

        DisposableSingleObserver<City> singleObserver = new DisposableSingleObserver<City>() {
            @Override
            public void onSuccess(City city) {
                // The cache entry is put in place before the request starts. It is removed only on
                // error, which also lets a retry happen.
                Objects.requireNonNull(citiesCache.get(provinceId)).b(city.getData().getRecords());
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                ErrorToaster.showError(throwable, context);
                citiesCache.remove(provinceId);
            }
        };
        // -10101011 requests cities without a province filter
        ApiRepository.getInstance().getCityList(singleObserver, provinceId == -10101011 ? null : provinceId);
    }

    p<List<City.DataBean.RecordsBean>> getCities(int provinceId, Context context) {
        // One request per province id. Later calls return the same live data while the load is
        // pending or after it has finished.
        if (citiesCache.get(provinceId) == null) {
            p<List<City.DataBean.RecordsBean>> cities = new p<>();
            citiesCache.put(provinceId, cities);
            loadCities(provinceId, context);
        }
        return citiesCache.get(provinceId);
    }

}
