package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Page of the exhibits in one group of a treasure-hunt mission.
 */
public class ExhibitsBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ExhibitBean> records;

        public List<ExhibitBean> getRecords() {
            return records;
        }
    }

    /**
     * One exhibit to find; status 1 marks one that is still open.
     */
    public static class ExhibitBean {

        /**
         * MyPackage refers to this type as ExhibitsBean.ExhibitBean, so moving or renaming it
         * breaks that.
         */
        private int id;
        private String name;
        private String exhibitionName;
        private String coverUrl;
        /**
         * Defaults to 0 when absent, which does not count as open.
         */
        private int status;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getExhibitionName() {
            return exhibitionName;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }
    }
}
