/*
 * Carries the provinces that have museums. BaseResponse supplies the common envelope, and data
 * holds a total plus a records list of province id, name and museum count.
 */
package com.ixvefen.http.models.Province;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * The provinces that have museums.
 */
public class Province extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Nothing here ties total to records.size(), so records can hold 10 entries while total
         * reads 34.
         */
        private int total;
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public static class RecordsBean {

            private int provinceId;
            private String provinceName;
            private int museumCount;

            public int getMuseumCount() {
                return museumCount;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public String getProvinceName() {
                return provinceName;
            }
        }
    }
}
