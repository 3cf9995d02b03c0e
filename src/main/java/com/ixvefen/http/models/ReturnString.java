package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Response whose data is a single string, such as signed Alipay order info.
 */
public class ReturnString extends BaseResponse {

    /**
     * Null when the response has no data, so check it before use.
     */
    private String data;

    public String getData() {
        return data;
    }
}
