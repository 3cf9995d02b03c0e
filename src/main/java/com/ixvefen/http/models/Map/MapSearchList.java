package com.ixvefen.http.models.Map;

import com.ixvefen.http.BaseResponse;

/**
 * Page of exhibits found by a map search.
 */
public class MapSearchList extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
