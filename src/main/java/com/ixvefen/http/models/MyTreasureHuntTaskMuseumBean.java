/*
 * Holds a paged list of museums: data carries a total count and records, each with a museum id, a
 * name and a logo string.
 */
package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.util.List;

public class MyTreasureHuntTaskMuseumBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Set independently of records, so it need not equal the list size.
         */
        private int total;
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One museum entry. museumId is 0 and the strings are null until set.
         */
        public static class RecordsBean {

            /**
             * The logo is a plain string here, not the key, URL and expiration media object used
             * elsewhere.
             */
            private String logo;
            private int museumId;
            private String museumName;

            public String getLogo() {
                return logo;
            }

            public int getMuseumId() {
                return museumId;
            }

            public String getMuseumName() {
                return museumName;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setMuseumId(int museumId) {
                this.museumId = museumId;
            }

            public void setMuseumName(String museumName) {
                this.museumName = museumName;
            }
        }
    }
}
