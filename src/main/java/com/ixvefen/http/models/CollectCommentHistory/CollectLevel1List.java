/*
 * Wraps one page of the user's history as data, then records. Each record holds an mceTopId and a
 * name.
 */
package com.ixvefen.http.models.CollectCommentHistory;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Page of the top-level entries the user has favourited, commented on or visited.
 */
public class CollectLevel1List extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            /**
             * No level has setters, so this code can only read what the response filled in.
             */
            private int mceTopId;
            private String name;

            public int getMceTopId() {
                return mceTopId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
