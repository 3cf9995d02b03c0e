package com.ixvefen.http.models.User;

import com.ixvefen.http.BaseResponse;

/**
 * Result of a third-party (QQ, WeChat, Weibo) login. beta sends the app to the beta server.
 */
public class OtherLoginData extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int userId;
        private String accessToken;
        private boolean beta;

        public String getAccessToken() {
            return accessToken;
        }

        public int getUserId() {
            return userId;
        }

        public boolean isBeta() {
            return beta;
        }
    }
}
