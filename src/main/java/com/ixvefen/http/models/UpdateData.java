/*
 * Response bean for the version check. HomeActivity compares versionCode with the installed app's
 * version code and passes force to UpdateDialog when the server's version is higher.
 */
package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Response describing the latest app version.
 */
public class UpdateData extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so a response without it reads as 0.
         */
        private int versionCode;
        private boolean force;

        public int getVersionCode() {
            return versionCode;
        }

        public boolean isForce() {
            return force;
        }
    }
}
