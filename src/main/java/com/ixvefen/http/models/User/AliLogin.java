/*
 * Response bean carrying Alipay authorisation parameters inside data, with getters only.
 */
package com.ixvefen.http.models.User;

import com.ixvefen.http.BaseResponse;

/**
 * Parameters for starting Alipay authorisation; pid and appid arrive RSA-encrypted.
 */
public class AliLogin extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The getters hand back these strings exactly as received, with no decryption in this
         * class.
         */
        private String pid;
        private String appid;
        private String privateKey;

        public String getAppid() {
            return appid;
        }

        public String getPid() {
            return pid;
        }

        public String getPrivateKey() {
            return privateKey;
        }
    }
}
