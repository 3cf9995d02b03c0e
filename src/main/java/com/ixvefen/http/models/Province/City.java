package com.ixvefen.http.models.Province;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * The cities of one province, or of all provinces.
 */
public class City extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One city; cityId is sent as text, and count is the number of museums in it.
         */
        public static class RecordsBean {

            /**
             * Text, unlike Province's int provinceId; compared as strings, "7" and "07" differ.
             */
            private String cityId;
            private String cityName;
            /**
             * Reads as 0 when absent, the same as a city with no museums.
             */
            private int count;

            public String getCityId() {
                return cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
