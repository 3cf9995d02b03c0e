package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Per-museum customisation of the AR screens.
 */
public class CustomConfig extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Label of the back button; the JSON key is upper case as written.
         */
        private String BAK_BTN_LABEL;

        /**
         * The getter keeps the field's spelling; renaming the field changes which key fills it.
         */
        public String getBAK_BTN_LABEL() {
            return BAK_BTN_LABEL;
        }
    }
}
