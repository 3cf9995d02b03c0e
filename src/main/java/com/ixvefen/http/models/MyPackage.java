package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.io.Serializable;

/**
 * The user's treasure-hunt bag: rewards won and exhibits found.
 */
public class MyPackage extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Serializable because TaskExhibit, which is passed between screens, holds a list of
         * these.
         */
        public static class ThUserBagExhibitBean implements Serializable {
        }
    }
}
