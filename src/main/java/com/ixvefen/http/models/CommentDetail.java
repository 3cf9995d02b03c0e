package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Response with the detail of one comment.
 */
public class CommentDetail extends BaseResponse {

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
