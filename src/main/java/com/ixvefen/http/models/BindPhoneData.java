package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Response to binding a phone number to the member.
 */
public class BindPhoneData extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Empty: nothing in data is read, only code and message.
     */
    public static class DataBean {
    }
}
