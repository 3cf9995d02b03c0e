package com.ixvefen.http.models;

import com.google.gson.annotations.SerializedName;
import com.ixvefen.http.BaseResponse;

/**
 * WeChat prepay parameters for a PayReq. The current API wraps them in data; the older API sent
 * them at the top level, so both places are read.
 */
public class WechatPay extends BaseResponse {

    /**
     * When data is non-null, take every field from it. Otherwise fall back to the top-level copies
     * below, which the older API fills.
     */
    private DataBean data;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Every value stays a string so it can be copied into PayReq unchanged. sign was computed over
     * these values as sent.
     */
    private String timestamp;
    /**
     * "package" is a Java keyword, so the field carries a suffix.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public DataBean getData() {
        return data;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * The same mapping as the top-level packageX, for the current API's nested copy.
         */
        @SerializedName("package")
        private String packageX;
        /**
         * Must be copied together with the other six fields of the same level. Mixing levels pairs
         * a sign with other values.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
