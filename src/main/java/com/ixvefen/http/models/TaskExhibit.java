/*
 * Wraps a paged list of exhibit records. The element type is reused from MyPackage rather than
 * declared here, and both levels are marked Serializable for Java serialization.
 */
package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TaskExhibit extends BaseResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Total reported by the server, set independently of the records list.
         */
        private int total;
        private List<MyPackage.DataBean.ThUserBagExhibitBean> records;

        public List<MyPackage.DataBean.ThUserBagExhibitBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public void setRecords(List<MyPackage.DataBean.ThUserBagExhibitBean> records) {
            this.records = records;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
