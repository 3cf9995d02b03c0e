package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The user's treasure-hunt bag: rewards won and exhibits found.
 */
public class MyPackage extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        // the treasures found
        private List<ExhibitsBean.ExhibitBean> thUserBagExhibit;

        /**
         * Items use ExhibitsBean.ExhibitBean, so status 1 still marks an open exhibit here.
         */
        public List<ExhibitsBean.ExhibitBean> getThUserBagExhibit() {
            return thUserBagExhibit;
        }

        /**
         * Serializable because TaskExhibit, which is passed between screens, holds a list of
         * these.
         */
        public static class ThUserBagExhibitBean implements Serializable {
        }
    }
}
