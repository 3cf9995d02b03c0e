/*
 * Carries one page of exhibit groups. BaseResponse supplies the common envelope, and data wraps
 * the records list, with one ExhibitGroupBean per group.
 */
package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Page of exhibit groups in a treasure-hunt mission's bag.
 */
public class ExhibitGroupsBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The getter returns this list itself rather than a copy, so changes a caller makes are
         * seen by every other holder of this bean.
         */
        private List<ExhibitGroupBean> records;

        public List<ExhibitGroupBean> getRecords() {
            return records;
        }

        public static class ExhibitGroupBean {

            private int id;
            private String name;
            private String remark;
            private String envPicUrl;

            public String getEnvPicUrl() {
                return envPicUrl;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
