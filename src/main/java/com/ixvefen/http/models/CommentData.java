package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * One page of comments, or of replies to one comment.
 */
public class CommentData extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each record may carry its replies in subComments; null when absent.
         */
        private List<CommentObject> records;

        public List<CommentObject> getRecords() {
            return records;
        }
    }
}
