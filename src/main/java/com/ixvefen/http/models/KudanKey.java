package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Response carrying the Kudan AR licence key.
 */
public class KudanKey extends BaseResponse {

    /**
     * Null unless the response fills it; nothing here assigns it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
